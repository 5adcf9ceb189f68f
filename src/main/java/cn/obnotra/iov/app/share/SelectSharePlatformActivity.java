package cn.obnotra.iov.app.share;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.ForwardMessage;

/**
 * 选择转发/分享的去处；显示要转发的消息
 */
public class SelectSharePlatformActivity extends BaseActivity {

    public static final String INTENT_KEY_FORWARD_MESSAGE = "intent_key_forward_message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_share_platform);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.share_kator_friend);
        ForwardMessage message = (ForwardMessage) getIntent().getSerializableExtra(
                INTENT_KEY_FORWARD_MESSAGE);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(message.msgBody);
    }
}
