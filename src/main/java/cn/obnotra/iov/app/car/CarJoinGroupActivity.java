package cn.obnotra.iov.app.car;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;

/**
 * 车辆加入的群
 */
public class CarJoinGroupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_join_group);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_car_join_group_title);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(R.string.car_no_join_circle);
    }
}
