/*
 * Menu action that copies a text message's body to the clipboard and confirms with a toast.
 */
package cn.obnotra.iov.app.event;

import android.content.Context;

import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.kartor3.R;

public class CopyClickEvent extends ClickEvent {

    @Override
    public String getTitle() {
        return KartorApplication.getInstance().getString(R.string.copy);
    }

    @Override
    public void click(Context context, Message message) {
        // Only type "1" is parsed as text; for any other type nothing is copied, but the toast
        // below still appears.
        if ("1".equals(message.msgType)) {
            MessageBody.Text body = MessageBody.parseTextMsgBody(message.msgBody);
            String text = body.txt;
            MyTextUtils.setClipboard(context, text);
        }
        ToastUtils.show(context, KartorApplication.getInstance().getString(R.string.already_copy));
    }
}
