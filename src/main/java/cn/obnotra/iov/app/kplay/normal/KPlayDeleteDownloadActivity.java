package cn.obnotra.iov.app.kplay.normal;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;

/**
 * 批量删除下载
 */
public class KPlayDeleteDownloadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kplay_delete_download_activity);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.delete);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText("");
    }
}
