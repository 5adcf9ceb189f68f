/*
 * Menu action that deletes one message for the current user, choosing the notification store or
 * the group-message store by message type.
 */
package cn.obnotra.iov.app.event;

import android.content.Context;

import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.kartor3.R;

public class DeleteClickEvent extends ClickEvent {

    @Override
    public String getTitle() {
        return KartorApplication.getInstance().getString(R.string.delete);
    }

    @Override
    public void click(Context context, Message message) {
        AppHelper appHelper = AppHelper.getInstance();
        // Notification types are removed by type and message id; every other message is treated as
        // a group message and removed by group id and message id. A false result shows no toast.
        if (Message.MSG_TYPES_NOTIFY.contains(message.msgType)) {
            boolean result = appHelper.getNotifyMessageController().deleteMessage(appHelper.getUserId(),message.msgType, message.msgId);
            if (result)
                ToastUtils.show(context, KartorApplication.getInstance().getString(R.string.already_delete));
        } else {
            boolean result = appHelper.getMessageController().deleteGroupMessage(appHelper.getUserId(), message.groupId, message.msgId);
            if (result)
                ToastUtils.show(context, KartorApplication.getInstance().getString(R.string.already_delete));
        }
    }
}
