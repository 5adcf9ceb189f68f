/*
 * Handles a message pull by turning every item into an unread received Message for the signed-in
 * user. Non-voice messages are inserted at once; voice messages are inserted only once their sound
 * download ends, whether it succeeded or failed. After the loop, one MessageReceiverEvent names
 * the newly inserted non-voice messages with their groups, and one NotifyMsgAddEvent names their
 * notify types. Each voice message gets its own event later. Every outcome is logged, and also
 * written to the service log when a tag was given.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgAddEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;

import com.cylemex.android.util.LogUtils;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stores the chat messages a pull brought in as unread messages of the signed-in user. Subclasses
 * call super first and then react to the outcome.
 */
public class ReceiveMessageTaskCallback
        extends MyAppServerGetTaskCallback<ReceiveMessageTask.QueryParams, ReceiveMessageTask.ResJO> {

    private static final String TAG = ReceiveMessageTaskCallback.class.getSimpleName();

    /**
     * The tag of the service log the outcome is written to; null writes none.
     */
    private final String mLoggerTag;

    /**
     * Pass null to log only to the app log.
     */
    public ReceiveMessageTaskCallback(String loggerTag) {
        mLoggerTag = loggerTag;
    }

    @Override
    public void onSuccess(ReceiveMessageTask.QueryParams queryParams, Void bodyJO,
                          ReceiveMessageTask.ResJO resJO) {
        // A null result posts no events and logs nothing.
        if (resJO.result == null) {
            return;
        }
        String userId = AppHelper.getInstance().getUserId();
        // Maps message id to group id for the event. Only messages whose insert returned true go
        // in, so the event names just what was newly stored.
        Map<String, String> msgIdToGroupId = new HashMap<String, String>();
        // A set, so many messages of one notify type yield that type once.
        Set<String> notifyTypes = new HashSet<String>();
        for (ReceiveMessageTask.MessageItem item : resJO.result) {
            if (Message.MSG_TYPE_VOICE.equals(item.msgtype)) {
                // stored (and told) once its sound is fetched, so what plays voices finds it
                fetchVoiceAndStore(userId, toMessage(item));
            } else if (DbHelperMessage.insertMessage(userId, toMessage(item))) {
                msgIdToGroupId.put(item.msgid, item.gid);
                if (Message.MSG_TYPES_NOTIFY.contains(item.msgtype)) {
                    notifyTypes.add(item.msgtype);
                }
            }
        }
        if (!msgIdToGroupId.isEmpty()) {
            // the home cards and an open chat show what came in
            EventBusManager.global().post(new MessageReceiverEvent(msgIdToGroupId));
        }
        if (!notifyTypes.isEmpty()) {
            // the notify lists (read through the notify message controller) reload their types
            EventBusManager.global().post(new NotifyMsgAddEvent(notifyTypes));
        }
        // The count covers all items in the answer, including voice messages still downloading and
        // any insert that returned false.
        log("received " + resJO.result.size() + " messages");
    }

    @Override
    public void onFailure(ReceiveMessageTask.QueryParams queryParams, Void bodyJO,
                          ReceiveMessageTask.ResJO resJO) {
        log("receive failed: " + resJO.error + " " + resJO.msg);
    }

    @Override
    public void onError(Throwable error) {
        log("receive error: " + error);
    }

    /**
     * Every pulled item is marked received and unread here, whatever its type.
     */
    private static Message toMessage(ReceiveMessageTask.MessageItem item) {
        Message message = new Message();
        message.msgId = item.msgid;
        message.msgType = item.msgtype;
        message.msgBody = item.body;
        message.msgSendTime = item.sendtime;
        message.msgSource = Message.MSG_SOURCE_RECEIVED;
        message.msgReadStatus = Message.MSG_READ_STATUS_UNREAD;
        message.groupId = item.gid;
        message.groupType = item.gtype;
        message.senderId = item.senderid;
        message.senderType = item.sendertype;
        message.senderName = item.sendername;
        message.senderNickname = item.sendernickname;
        message.senderAvatarPath = item.senderpath;
        // Only items of type "98" get the waiting status; all others keep the field's default.
        if ("98".equals(item.msgtype)) {
            // a friend request waits for an answer in the friend request list
            message.addFriendsMsgStatus = Message.ADD_FRIENDS_STATUS_WAITING;
        }
        return message;
    }

    /**
     * Fetches the sound the voice message's body names into the cache, then stores the message
     * with it (without it when the fetch failed) and tells the screens.
     */
    private static void fetchVoiceAndStore(final String userId, final Message message) {
        // The file is named after the message id with an .amr ending, so a second fetch of the
        // same message writes to the same cache file.
        File file = new File(AppHelper.getInstance().getContext().getCacheDir(), message.msgId + ".amr");
        // The download is asynchronous, so this returns before the message is stored and the
        // caller's loop goes on.
        AsyncHttpClientFactory.create(true).get(MessageUtils.getImageUrl(message),
                new FileAsyncHttpResponseHandler(file) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File response) {
                        // Only a finished download sets the fetched status and the local path; on
                        // failure both keep their defaults.
                        message.msgExtraStatus = Message.MSG_EXTRA_STATUS_FETCHED;
                        message.msgExtraLocalUri = response.getAbsolutePath();
                        store(userId, message);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                        // The partial file is removed, and the message is still stored, with no
                        // local sound.
                        file.delete();
                        store(userId, message);
                    }
                });
    }

    private static void store(String userId, Message message) {
        // The event is posted only when the insert succeeded: one per voice message, each with a
        // single id-to-group entry.
        if (DbHelperMessage.insertMessage(userId, message)) {
            EventBusManager.global().post(new MessageReceiverEvent(
                    Collections.singletonMap(message.msgId, message.groupId)));
        }
    }

    private void log(String msg) {
        Log.i(TAG, msg);
        if (mLoggerTag != null) {
            LogUtils.writeServicesLog(mLoggerTag, msg);
        }
    }
}
