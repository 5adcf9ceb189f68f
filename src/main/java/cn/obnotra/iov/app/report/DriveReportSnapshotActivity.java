package cn.obnotra.iov.app.report;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;

/**
 * 消息里的驾驶报告快照
 */
public class DriveReportSnapshotActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_snapshot);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.report);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText("");
    }
}
