package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;

/**
 * 新消息通知
 */
public class NewsNotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_news_notification);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.setting_news_notification_all_title);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText("");
    }
}
