/*
 * Builds and starts the chat requests of the app server. Each public method reads the signed-in
 * user's id and session id from the shared account data at call time, fills a task's query (and
 * body, where the call sends one) and runs that task with the caller's flag and callback. Results
 * reach the caller only through that callback. The class keeps no state besides its single
 * instance.
 */
package cn.obnotra.iov.app.webapi;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.webapi.task.RequestOrderTask;
import cn.obnotra.iov.app.webapi.task.SendMessageTask;

/**
 * The chat calls: pulling new messages, sending one and ordering a service from a chat.
 */
public class ChatWebService {

    /**
     * The most messages pulled at once; a full page means more are waiting.
     */
    private static final int RECEIVE_MESSAGE_SIZE = 20;

    /**
     * The one instance, made on the first getInstance call and then reused.
     */
    private static ChatWebService sInstance;

    /**
     * Synchronized so that two threads making the first call at the same moment still get the same
     * object.
     */
    public static synchronized ChatWebService getInstance() {
        if (sInstance == null) {
            sInstance = new ChatWebService();
        }
        return sInstance;
    }

    private ChatWebService() {
    }

    /**
     * Read anew on every call, never cached here, so a request always carries the token of whoever
     * is signed in when it is built.
     */
    private static AccountData account() {
        return AppHelper.getInstance().getAccountData();
    }

    public void receiveMessage(boolean isAsyncMode, ReceiveMessageTaskCallback taskCallback) {
        ReceiveMessageTask.QueryParams queryParams = new ReceiveMessageTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.size = RECEIVE_MESSAGE_SIZE;
        // The flag goes to the task unchanged, and this method never waits for the answer itself.
        new ReceiveMessageTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Sends the user's message (its body carries the address of an uploaded file) into its group.
     */
    public void sendMessage(boolean isAsyncMode, Message message,
                            AppServerTaskCallback<SendMessageTask.QueryParams, SendMessageTask.BodyJO, SendMessageTask.ResJO> taskCallback) {
        SendMessageTask.QueryParams queryParams = new SendMessageTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // Maps the message's fields one to one onto the body, so groupId, groupType, msgId,
        // msgType and msgBody must all be set before the call; nothing here checks or fills them.
        SendMessageTask.BodyJO bodyJO = new SendMessageTask.BodyJO();
        bodyJO.gid = message.groupId;
        bodyJO.gtype = message.groupType;
        bodyJO.msgid = message.msgId;
        bodyJO.msgtype = message.msgType;
        bodyJO.body = message.msgBody;
        new SendMessageTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * Orders the service an instruct of a chat partner (id and type) asked for.
     */
    public void requestOrder(boolean isAsyncMode, String senderId, String senderType, String instruct,
                             String content, String remark,
                             AppServerTaskCallback<RequestOrderTask.QueryParams, RequestOrderTask.BodyJO, AppServerResJO> taskCallback) {
        RequestOrderTask.QueryParams queryParams = new RequestOrderTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        RequestOrderTask.BodyJO bodyJO = new RequestOrderTask.BodyJO();
        bodyJO.senderid = senderId;
        bodyJO.sendertype = senderType;
        bodyJO.instruct = instruct;
        bodyJO.content = content;
        bodyJO.remark = remark;
        new RequestOrderTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }
}
