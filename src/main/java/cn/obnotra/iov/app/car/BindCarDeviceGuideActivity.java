package cn.obnotra.iov.app.car;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;

/**
 * 绑定车载设备的引导：说明如何把设备装到车上并绑定
 */
public class BindCarDeviceGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_car_device_guide_act);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_bind_device_title);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(R.string.navi_bind_device_guide);
    }
}
