/*
 * Keeps one TCP command connection for the whole process. start() builds a Connection thread that
 * connects, sends the login with the account's ids and reads newline-separated JSON until the
 * socket ends, reporting back through onConnected, onReceive and onClosed. mStatus, mConnection
 * and the two time stamps are shared with that thread and touched only under the manager's
 * monitor. Status runs from NOT_CONNECTED through CONNECTING, CONNECTED and LOGINING to
 * LOGIN_SUCCESS or LOGIN_FAILED, and any close returns it to NOT_CONNECTED; timeouts are only
 * reported, leaving the restart to the caller.
 */
package cn.obnotra.iov.app.webapi.cmdchannel;

import android.content.Context;
import android.os.SystemClock;

import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CmdChannelStatusChangeEvent;
import cn.obnotra.iov.app.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The command channel: a TCP connection to the cmd server (CmdChannelConfigs.cmdHost / cmdPort)
 * over which the app logs in with the user's token and then keeps the line alive with heartbeats.
 * CmdChannelWatchService drives it by its status; each change of status is posted as a
 * CmdChannelStatusChangeEvent.
 *
 * <p>Packets are one JSON object per line (UTF-8), named by "cmd":
 * {"cmd":"login","uid":..,"sid":..} answered by {"cmd":"login","error":0} (another error refuses
 * the token), and {"cmd":"heartbeat"} answered by the same. Every line the server sends counts as a
 * sign of life.
 */
public class CmdChannelManager {

    private static final String TAG = CmdChannelManager.class.getSimpleName();

    public static final int STATUS_NOT_CONNECTED = 1;
    public static final int STATUS_CONNECTING = 2;
    public static final int STATUS_CONNECTED = 10;
    public static final int STATUS_LOGINING = 20;
    public static final int STATUS_LOGIN_SUCCESS = 21;
    public static final int STATUS_LOGIN_FAILED = 22;

    private static final String CMD_LOGIN = "login";
    private static final String CMD_HEARTBEAT = "heartbeat";

    private static final int CONNECT_TIMEOUT = 10 * 1000;
    /**
     * A login not answered within this time is given up (the watch service restarts the channel).
     */
    private static final long LOGIN_TIMEOUT = 15 * 1000;
    /**
     * Three heartbeat periods (15 s) without a line from the server mean the line is dead.
     */
    private static final long RECEIVE_TIMEOUT = 45 * 1000;

    /**
     * Created lazily under the class lock; the Context argument is never used, so all callers
     * share one instance.
     */
    private static CmdChannelManager sInstance;

    private int mStatus = STATUS_NOT_CONNECTED;
    private Connection mConnection;
    private long mLoginTime;
    /**
     * Stays 0 until a line arrives, which does no harm because isReceiveTimeout reads it only
     * after LOGIN_SUCCESS, and that status itself needs a received line.
     */
    private long mLastReceiveTime;

    public static synchronized CmdChannelManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CmdChannelManager();
        }
        return sInstance;
    }

    private CmdChannelManager() {
    }

    public synchronized int getStatus() {
        return mStatus;
    }

    /**
     * Connects and logs in, in the background; does nothing unless the channel is closed.
     */
    public synchronized void start() {
        // Connecting, logging in, logged in and refused all block a new start; only close() or
        // restart() brings the status back to NOT_CONNECTED.
        if (mStatus != STATUS_NOT_CONNECTED) {
            return;
        }
        AccountData account = AppHelper.getInstance().getAccountData();
        mConnection = new Connection(CmdChannelConfigs.cmdHost, CmdChannelConfigs.cmdPort,
                account.getUserId(), account.getSessionId());
        setStatus(STATUS_CONNECTING);
        mConnection.start();
    }

    public synchronized void restart() {
        close();
        start();
    }

    public synchronized void close() {
        if (mConnection != null) {
            // Closing the socket ends the old reader thread; its later onClosed finds mConnection
            // replaced or null and changes nothing.
            mConnection.close();
            mConnection = null;
        }
        setStatus(STATUS_NOT_CONNECTED);
    }

    public synchronized void sendHeartBeat() {
        if (mStatus == STATUS_LOGIN_SUCCESS) {
            JsonObject packet = new JsonObject();
            packet.addProperty("cmd", CMD_HEARTBEAT);
            mConnection.send(packet);
        }
    }

    public synchronized boolean isLoginTimeout() {
        // Example: login sent at 100000 ms; at 115001 ms the gap 15001 exceeds LOGIN_TIMEOUT and
        // this returns true, at exactly 115000 it does not.
        return mStatus == STATUS_LOGINING
                && SystemClock.elapsedRealtime() - mLoginTime > LOGIN_TIMEOUT;
    }

    public synchronized boolean isReceiveTimeout() {
        return mStatus == STATUS_LOGIN_SUCCESS
                && SystemClock.elapsedRealtime() - mLastReceiveTime > RECEIVE_TIMEOUT;
    }

    private void setStatus(int status) {
        if (mStatus != status) {
            mStatus = status;
            Log.i(TAG, "status " + status);
            EventBusManager.global().post(new CmdChannelStatusChangeEvent(status));
        }
    }

    private synchronized void onConnected(Connection connection) {
        // An old Connection's thread may still report after close() or restart(); such calls are
        // ignored so it cannot move the new connection's status.
        if (connection != mConnection) {
            return;
        }
        setStatus(STATUS_CONNECTED);
        JsonObject packet = new JsonObject();
        packet.addProperty("cmd", CMD_LOGIN);
        packet.addProperty("uid", connection.mUserId);
        packet.addProperty("sid", connection.mSessionId);
        mLoginTime = SystemClock.elapsedRealtime();
        setStatus(STATUS_LOGINING);
        connection.send(packet);
    }

    private synchronized void onReceive(Connection connection, JsonObject packet) {
        if (connection != mConnection) {
            return;
        }
        // Any parsed line refreshes the stamp, heartbeat answers included; lines that fail to
        // parse never reach here and do not count.
        mLastReceiveTime = SystemClock.elapsedRealtime();
        if (mStatus == STATUS_LOGINING && packet.has("cmd")
                && CMD_LOGIN.equals(packet.get("cmd").getAsString())) {
            // A missing error field counts as refusal: {"cmd":"login","error":0} gives
            // LOGIN_SUCCESS, while {"cmd":"login","error":3} or no error at all gives
            // LOGIN_FAILED.
            boolean success = packet.has("error") && packet.get("error").getAsInt() == 0;
            setStatus(success ? STATUS_LOGIN_SUCCESS : STATUS_LOGIN_FAILED);
        }
    }

    /**
     * The line broke or the server closed it.
     */
    private synchronized void onClosed(Connection connection) {
        // Only the current connection may reset the manager, so an old connection ending late
        // leaves a newer one running.
        if (connection == mConnection) {
            close();
        }
    }

    /**
     * One connection: connects and reads on its own thread; sends from the caller's.
     */
    private final class Connection extends Thread {

        private final String mHost;
        private final int mPort;
        private final String mUserId;
        private final String mSessionId;
        private final Socket mSocket = new Socket();

        Connection(String host, int port, String userId, String sessionId) {
            super("CmdChannel");
            setDaemon(true);
            mHost = host;
            mPort = port;
            mUserId = userId;
            mSessionId = sessionId;
        }

        @Override
        public void run() {
            try {
                // Blocks for at most CONNECT_TIMEOUT (10 s); a close() from another thread
                // meanwhile makes it throw.
                mSocket.connect(new InetSocketAddress(mHost, mPort), CONNECT_TIMEOUT);
                onConnected(this);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(mSocket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    try {
                        // A bad line is logged and skipped without closing the channel;
                        // IllegalStateException covers valid JSON that is not an object.
                        onReceive(this, JsonParser.parseString(line).getAsJsonObject());
                    } catch (JsonParseException | IllegalStateException e) {
                        Log.w(TAG, "bad packet: " + line);
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                // IllegalArgumentException comes from InetSocketAddress, for instance a port
                // outside 0 to 65535, and ends the connection like an I/O failure.
                Log.w(TAG, "channel closed: " + e);
            }
            // Reached on every exit path, including a failed connect, so the manager always learns
            // that the thread has ended.
            onClosed(this);
        }

        void send(JsonObject packet) {
            try {
                OutputStream out = mSocket.getOutputStream();
                out.write((packet + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                Log.w(TAG, "send failed: " + e);
                // This is the Connection's own close(), not the manager's: it shuts the socket,
                // and the reader thread then reaches onClosed, which resets the status.
                close();
            }
        }

        void close() {
            try {
                mSocket.close();
            } catch (IOException e) {
                Log.w(TAG, "close: " + e);
            }
        }
    }
}
