package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;

/**
 * 设置手势密码
 */
public class CreatePatternActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_pattern_act);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.setting_gesturepwd);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(R.string.alp_42447968_msg_draw_an_unlock_pattern);
    }
}
