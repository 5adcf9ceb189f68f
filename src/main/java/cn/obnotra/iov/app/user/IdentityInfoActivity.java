package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;

/**
 * 身份信息
 */
public class IdentityInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_info_activity);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.setting_identity_info);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(getAppHelper().getUserId());
    }
}
