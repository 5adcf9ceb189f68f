package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;

/**
 * 车载音乐的版权声明
 */
public class CopyrightStatementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kplay_copyright_statement);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.copyright_statement);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(R.string.navi_copyright_text);
    }
}
