package cn.obnotra.iov.app.car.condition;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;

/**
 * 车况详情
 */
public class ConditionDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_in_car_condition);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_car_detection_title);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(R.string.car_condition_no_error);
    }
}
