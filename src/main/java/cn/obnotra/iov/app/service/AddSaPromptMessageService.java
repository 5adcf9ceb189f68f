/*
 * Adds a local prompt message from the secretary account to the user's conversation with it.
 * actionDo starts the service with a MessageType name. onHandleIntent checks for a logged-in
 * account, then fetches app init data to learn the secretary's group and identity. toMessage then
 * builds a read text message, which is inserted into the message database. Only a successful
 * insert posts a MessageReceiverEvent on the global event bus.
 */
package cn.obnotra.iov.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.GetAppInitDataCallback;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * 小秘书提示消息：在用户和小秘书（客服公众号）的会话里加一条本地的提示消息，
 * 例如用户点「意见反馈」时告诉他如何描述问题。小秘书的会话由 init data 得知。
 */
public class AddSaPromptMessageService extends IntentService {

    private static final String TAG = AddSaPromptMessageService.class.getSimpleName();
    private static final String EXTRA_MESSAGE_TYPE = "messageType";
    /** Group type of a chat with a public account. */
    private static final String GROUP_TYPE_PUBLIC = "8";

    /**
     * The kinds of prompt, each with the text the secretary says.
     */
    public enum MessageType {
        /**
         * The text is written into the message body under the key txt.
         */
        HELP("你好，请在这里描述你遇到的问题或建议，我们会尽快回复你。");

        final String text;

        MessageType(String text) {
            this.text = text;
        }
    }

    public AddSaPromptMessageService() {
        super(TAG);
    }

    public static void actionDo(Context context, MessageType type) {
        Intent intent = new Intent(context, AddSaPromptMessageService.class);
        // The enum's name is the extra because onHandleIntent rebuilds the type with valueOf, so
        // both ends agree as long as the constant names exist.
        intent.putExtra(EXTRA_MESSAGE_TYPE, type.name());
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final AppHelper appHelper = AppHelper.getInstance();
        // Without a logged-in account, nothing is fetched or stored and the intent is dropped.
        if (!appHelper.existLoggedInAccount()) {
            return;
        }
        // Enum.valueOf throws if the extra is missing or names no constant.
        final MessageType type = MessageType.valueOf(intent.getStringExtra(EXTRA_MESSAGE_TYPE));
        CommonDataWebService.getInstance().getAppInitData(false, new GetAppInitDataCallback() {
            @Override
            public void onSuccess(GetAppInitDataTask.QueryParams queryParams, Void bodyParams,
                                  GetAppInitDataTask.ResJO resJO) {
                super.onSuccess(queryParams, bodyParams, resJO);
                // The message needs the secretary's gid as its group, so a missing result,
                // secretary or empty gid ends the work with nothing stored.
                if (resJO.result == null || resJO.result.secretary == null
                        || TextUtils.isEmpty(resJO.result.secretary.gid)) {
                    return;
                }
                Message message = toMessage(resJO.result.secretary, type);
                // The event maps the new message id to its group id.
                if (DbHelperMessage.insertMessage(appHelper.getUserId(), message)) {
                    // An open chat with the secretary shows the new prompt.
                    EventBusManager.global().post(new MessageReceiverEvent(
                            Collections.singletonMap(message.msgId, message.groupId)));
                }
            }
        });
    }

    private static Message toMessage(GetAppInitDataTask.ResJO.Secretary secretary, MessageType type) {
        long now = System.currentTimeMillis();
        Message message = new Message();
        // The id joins sa_, the lower-cased type name and the current milliseconds. The same
        // timestamp also becomes the send time.
        message.msgId = "sa_" + type.name().toLowerCase() + "_" + now;
        message.msgType = Message.MSG_TYPE_TEXT;
        JSONObject body = new JSONObject();
        try {
            body.put("txt", type.text);
        } catch (JSONException e) {
            // JSONObject.put with a string value fails only for a null key, so this is rethrown
            // unchecked rather than handled.
            throw new IllegalStateException(e);
        }
        message.msgBody = body.toString();
        message.msgSendTime = String.valueOf(now);
        // The prompt is stored as already read, in a public-account group, with the secretary as
        // sender and its name as both name and nickname.
        message.msgReadStatus = Message.MSG_READ_STATUS_READ;
        message.groupId = secretary.gid;
        message.groupType = GROUP_TYPE_PUBLIC;
        message.senderId = secretary.id;
        message.senderName = secretary.name;
        message.senderNickname = secretary.name;
        return message;
    }
}
