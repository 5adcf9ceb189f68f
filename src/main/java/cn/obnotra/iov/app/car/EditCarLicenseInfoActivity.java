package cn.obnotra.iov.app.car;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;

/**
 * 行驶证资料（车架号、发动机号）
 */
public class EditCarLicenseInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_edit_license_info);
        setHeaderLeftTextBtn();
        CarEntity car = IntentExtra.getCarinfo(getIntent());
        setHeaderTitle(R.string.complete_car_info_license_info);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(car == null ? "" : car.getCarFrameNo() + "\n" + car.getEngine());
    }
}
