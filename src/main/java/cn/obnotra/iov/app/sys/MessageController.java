/*
 * Writes chat-message changes to the local database through DbHelperMessage and, only when a write
 * reports success, posts a matching event on the global EventBusManager bus. Sending runs
 * sendMessage, then send, then post: the message is stored and announced, a voice or image message
 * whose body is still empty first has its local file uploaded, and the body becomes JSON holding
 * the returned url. Every outcome of the upload or of ChatWebService ends in setSendResult, which
 * stores sent or failed and posts a change event. Deletions share deleted() for their event, and
 * setMessageOpened rereads the message through the shared MessageData.
 */
package cn.obnotra.iov.app.sys;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.SendMessageTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;

/**
 * 聊天消息的写操作：写本地数据库（DbHelperMessage）并发出相应的事件
 */
public class MessageController {

    /** msgLocalType of the user's message once the server took it. */
    public static final String LOCAL_TYPE_SENT = "1";
    /** msgLocalType of the user's message while it is being sent. */
    public static final String LOCAL_TYPE_SENDING = "2";
    /** msgLocalType of the user's message whose sending failed. */
    public static final String LOCAL_TYPE_SEND_FAILED = "3";

    /**
     * Used only to reload a message after it is marked opened, so its change event carries the
     * stored row.
     */
    private final MessageData mMessageData;

    MessageController(MessageData messageData) {
        mMessageData = messageData;
    }

    /**
     * 保存一条待发送的消息并发到服务器：图片、语音先上传文件（图片到文件服务器，语音到聊天服务器），
     * 文件地址写进消息体；发送的结果（已发送/发送失败）记在本地消息上
     */
    public boolean sendMessage(String userId, Message message) {
        // The insert comes first: if it fails, nothing is sent, no event is posted and false is
        // returned.
        boolean result = DbHelperMessage.insertMessage(userId, message);
        if (result) {
            // The event maps the single message id to its group id and is posted before any
            // network work starts.
            EventBusManager.global().post(new MessageSendEvent(
                    Collections.singletonMap(message.msgId, message.groupId)));
            // Returns at once, since the outcome arrives later through callbacks; a true result
            // means stored, not delivered.
            send(userId, message);
        }
        return result;
    }

    private void send(final String userId, final Message message) {
        boolean voice = Message.MSG_TYPE_VOICE.equals(message.msgType);
        // A text message goes straight to post, as does an image or voice message whose body is
        // already filled in; only an image or voice message with an empty body uploads first.
        if ((!voice && !Message.MSG_TYPE_IMAGE.equals(message.msgType)) || !TextUtils.isEmpty(message.msgBody)) {
            post(userId, message);
            return;
        }
        CommonDataWebService.getInstance().uploadFile(true,
                voice ? UploadFileTask.FileType.VOICE : UploadFileTask.FileType.IMAGE,
                message.msgExtraLocalUri, new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String url) {
                        // The body becomes {"url": <uploaded url>}; setSendResult writes msgBody
                        // back too, so the url stays stored even if the later post fails.
                        JSONObject body = new JSONObject();
                        try {
                            body.put("url", url);
                        } catch (JSONException e) {
                            // JSONObject.put fails only for a null name or a non-finite number,
                            // neither of which can occur with this constant key and String value.
                            throw new IllegalStateException(e);
                        }
                        message.msgBody = body.toString();
                        post(userId, message);
                    }

                    @Override
                    public void onFailure() {
                        // A failed or cancelled upload marks the message failed without contacting
                        // the chat server; msgBody stays empty, so a later send uploads again.
                        setSendResult(userId, message, false);
                    }

                    @Override
                    public void onCancelled() {
                        setSendResult(userId, message, false);
                    }
                });
    }

    private void post(final String userId, final Message message) {
        ChatWebService.getInstance().sendMessage(true, message,
                new MyAppServerTaskCallback<SendMessageTask.QueryParams, SendMessageTask.BodyJO, SendMessageTask.ResJO>() {
                    @Override
                    public void onSuccess(SendMessageTask.QueryParams queryParams, SendMessageTask.BodyJO bodyJO,
                                          SendMessageTask.ResJO resJO) {
                        // A server-side failure response and a thrown error both count as failed;
                        // only onSuccess marks the message sent.
                        setSendResult(userId, message, true);
                    }

                    @Override
                    public void onFailure(SendMessageTask.QueryParams queryParams, SendMessageTask.BodyJO bodyJO,
                                          SendMessageTask.ResJO resJO) {
                        setSendResult(userId, message, false);
                    }

                    @Override
                    public void onError(Throwable error) {
                        setSendResult(userId, message, false);
                    }
                });
    }

    private void setSendResult(String userId, Message message, boolean sent) {
        // Set on the in-memory object as well, so the event below carries the new state.
        message.msgLocalType = sent ? LOCAL_TYPE_SENT : LOCAL_TYPE_SEND_FAILED;
        // Status and body are written together; the change event is posted only if the row was
        // updated.
        if (DbHelperMessage.setMessageSendResult(userId, message.msgId, message.msgLocalType, message.msgBody)) {
            EventBusManager.global().post(new MessageChangeEvent(message));
        }
    }

    public boolean setMessageOpened(String userId, String msgId, boolean opened) {
        boolean result = DbHelperMessage.setMessageOpened(userId, msgId, opened);
        if (result) {
            // The message is reread after the update, so listeners see the stored opened state.
            EventBusManager.global().post(new MessageChangeEvent(
                    mMessageData.getMessage(userId, msgId)));
        }
        return result;
    }

    public boolean setGroupMessageRead(String userId, String groupId) {
        // No event is posted here, unlike the other writes.
        return DbHelperMessage.setGroupMessageRead(userId, groupId);
    }

    public boolean deleteGroupMessage(String userId, String groupId, String msgId) {
        return deleted(groupId, DbHelperMessage.deleteGroupMessage(userId, groupId, msgId));
    }

    public boolean deleteGroupAllMessage(String userId, String groupId) {
        return deleted(groupId, DbHelperMessage.deleteGroupAllMessage(userId, groupId));
    }

    /**
     * 删除会话（含其全部消息）
     */
    public boolean deleteGroupChat(String userId, String groupId) {
        return deleted(groupId, DbHelperMessage.deleteGroupChat(userId, groupId));
    }

    /**
     * 删除与某辆车的会话
     */
    public boolean deletePersonToCarGroupChat(String userId, String carId) {
        // The group is found by car id here, so the delete event carries a null group id.
        return deleted(null, DbHelperMessage.deletePersonToCarGroupChat(userId, carId));
    }

    /**
     * 删除与某个好友的会话
     */
    public boolean deletePersonToPersonGroupChat(String userId, String friendId) {
        return deleted(null, DbHelperMessage.deletePersonToPersonGroupChat(userId, friendId));
    }

    /**
     * Shared tail of the deletions: it posts MessageDeleteEvent only on success and returns the
     * result unchanged.
     */
    private boolean deleted(String groupId, boolean result) {
        if (result) {
            EventBusManager.global().post(new MessageDeleteEvent(groupId));
        }
        return result;
    }
}
