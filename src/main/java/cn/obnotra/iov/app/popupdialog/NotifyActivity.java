package cn.obnotra.iov.app.popupdialog;

import android.os.Bundle;
import android.view.View;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;

/**
 * 弹出式消息的弹窗页面：提示有新的弹出消息，关闭后其它页面才能再弹出
 */
public class NotifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_notify);
        findViewById(R.id.popup_notify_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        getAppHelper().getPopupMsgData().setPopupTag(null);
        super.onDestroy();
    }
}
