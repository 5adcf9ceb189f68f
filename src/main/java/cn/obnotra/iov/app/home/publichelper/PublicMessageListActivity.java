package cn.obnotra.iov.app.home.publichelper;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;

/**
 * 一个公众号的消息
 */
public class PublicMessageListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_helper_chat_activity);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_public_helper_title);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(IntentExtra.getPublicId(getIntent()));
    }
}
