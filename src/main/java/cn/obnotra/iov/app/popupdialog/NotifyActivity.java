/*
 * Reads the current user's unread popup from the popup data held by getAppHelper. The popup is
 * marked read only when the close control is tapped, so leaving the screen any other way keeps it
 * unread.
 */
package cn.obnotra.iov.app.popupdialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.webapi.task.ReceivePopupTask;

/**
 * 弹出式消息的弹窗页面：显示最早的一条未读弹窗消息，关闭时标为已读；关闭后其它页面才能再弹出
 */
public class NotifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_notify);
        final String userId = getAppHelper().getUserId();
        final ReceivePopupTask.ResJO.PopupMsg popup = getAppHelper().getPopupMsgData().getUnreadPopupMsg(userId);
        // With no unread popup the activity closes at once, and onDestroy still runs and clears
        // the popup tag.
        if (popup == null) {
            finish();
            return;
        }
        // An empty or null title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(popup.title)) {
            ((TextView) findViewById(R.id.popup_notify_title)).setText(popup.title);
        }
        ((TextView) findViewById(R.id.popup_notify_content)).setText(popup.content);
        findViewById(R.id.popup_notify_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAppHelper().getPopupMsgData().setPopupMsgRead(userId, popup.msgid);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared on every exit, including the early finish when nothing was unread.
        getAppHelper().getPopupMsgData().setPopupTag(null);
        super.onDestroy();
    }
}
