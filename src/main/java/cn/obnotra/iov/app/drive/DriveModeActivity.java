package cn.obnotra.iov.app.drive;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.Constans;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;

/**
 * 驾驶模式：记住进入时的车（首页再次进入时直接用它），标题下显示这辆车；
 * 停车位按钮打开停车场页面（带上这辆车，地图上显示它的位置）
 */
public class DriveModeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_mode);
        setHeaderTitle(R.string.drive_mode);
        setHeaderLeftTextBtn();
        String carId = IntentExtra.getCarId(getIntent());
        Constans.sEnterDriveModeCarId = carId;
        CarInfo car = getAppHelper().getCarData().getCarInfo(getUserId_2(), carId);
        ((TextView) findViewById(R.id.car_plate_num)).setText(car == null ? "" : car.getDisplayName());
        findViewById(R.id.drive_mode_parking_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.car().startParking(mActivity, Constans.sEnterDriveModeCarId, getPageInfo());
            }
        });
    }
}
