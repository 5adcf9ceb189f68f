/*
 * Stands in for the command-channel (cmd) server, which commands other machines (test code, not
 * shipped): a loopback TCP listener that takes the app's connect, checks its login against the
 * users of the app-server replacement and answers logins and heartbeats.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The cmd server's side of the app's line protocol: one JSON object per line. A login
 * {"cmd":"login","uid","sid"} is answered {"cmd":"login","error":0} when sid is the user's, else
 * {"cmd":"login","error":1003,"msg":...}; a heartbeat is echoed once the connection is logged in.
 */
public class CmdChannelServerStub {

    /** The app server's code for a token that does not check out. */
    private static final int ERROR_TOKEN_INVALID = 1003;

    private final StubState mState;
    private final ServerSocket mServerSocket;

    private CmdChannelServerStub(StubState state) throws IOException {
        mState = state;
        mServerSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /** Listens on a free loopback port; logins are checked against state's users. */
    public static CmdChannelServerStub start(StubState state) throws IOException {
        final CmdChannelServerStub server = new CmdChannelServerStub(state);
        Thread acceptor = new Thread(server::acceptLoop, "CmdChannelServerStub");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public String host() {
        return mServerSocket.getInetAddress().getHostAddress();
    }

    public int port() {
        return mServerSocket.getLocalPort();
    }

    public void stop() throws IOException {
        mServerSocket.close();
    }

    private void acceptLoop() {
        while (!mServerSocket.isClosed()) {
            try {
                final Socket socket = mServerSocket.accept();
                Thread session = new Thread(() -> serve(socket), "CmdChannelServerStub-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        boolean loggedIn = false;
        try (Socket s = socket) {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            String line;
            while ((line = reader.readLine()) != null) {
                JsonObject packet = JsonParser.parseString(line).getAsJsonObject();
                String cmd = packet.get("cmd").getAsString();
                JsonObject answer = new JsonObject();
                answer.addProperty("cmd", cmd);
                if ("login".equals(cmd)) {
                    String uid = packet.has("uid") ? packet.get("uid").getAsString() : null;
                    String sid = packet.has("sid") ? packet.get("sid").getAsString() : null;
                    String userSid;
                    synchronized (mState) {
                        userSid = uid == null ? null : mState.sidOf(uid);
                    }
                    loggedIn = userSid != null && userSid.equals(sid);
                    answer.addProperty("error", loggedIn ? 0 : ERROR_TOKEN_INVALID);
                    if (!loggedIn) {
                        answer.addProperty("msg", "token invalid");
                    }
                } else if (!"heartbeat".equals(cmd) || !loggedIn) {
                    // Anything but a heartbeat of a logged-in app ends the session.
                    return;
                }
                out.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            // The app closed the line or sent something unreadable: the session ends.
        }
    }
}
