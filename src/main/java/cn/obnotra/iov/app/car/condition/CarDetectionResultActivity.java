package cn.obnotra.iov.app.car.condition;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;

/**
 * 车况检测项的结果：标题和说明
 */
public class CarDetectionResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detection_result);
        setHeaderLeftTextBtn();
        setHeaderTitle(IntentExtra.getDetectionTitle(getIntent()));
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(IntentExtra.getDetectionDes(getIntent()));
    }
}
