package cn.obnotra.iov.app.car.condition;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;

/**
 * 消息里的车况快照
 */
public class CarDetectionSnapshotActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_condition_snapshot_act);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_car_detection_title);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(IntentExtra.getTitle(getIntent()));
    }
}
