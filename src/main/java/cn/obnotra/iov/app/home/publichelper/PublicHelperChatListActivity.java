package cn.obnotra.iov.app.home.publichelper;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;

/**
 * 公众号助手的会话列表
 */
public class PublicHelperChatListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_helper_chat_list);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_public_helper_title);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText("");
    }
}
