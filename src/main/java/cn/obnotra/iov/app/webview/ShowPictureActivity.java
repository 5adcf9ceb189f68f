package cn.obnotra.iov.app.webview;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;

/**
 * 查看网页里的图片
 */
public class ShowPictureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_picture);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.photo_detail);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(IntentExtra.getContent(getIntent()));
    }
}
