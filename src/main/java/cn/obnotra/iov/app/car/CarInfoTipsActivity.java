/*
 * Shows one help text for filling in a licence, choosing its title and text from the
 * DrivingLicenseType extra it was started with.
 */
package cn.obnotra.iov.app.car;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;

/**
 * 驾照、行驶证填写的图示：按打开它的地方说明要填的证件上的哪一项
 */
public class CarInfoTipsActivity extends BaseActivity {

    /**
     * 从哪里打开：驾照提示，或添加车辆、车辆事件、编辑车辆时的行驶证提示
     */
    public enum DrivingLicenseType {
        DRIVER_LICENCE_HINT, ADD_CAR_SETTING, SET_CAR_EVENT, EDIT_CAR_INFO
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info_tips);
        setHeaderLeftTextBtn();
        DrivingLicenseType type = (DrivingLicenseType) getIntent().getSerializableExtra(
                ActivityNavCar.EXTRA_DRIVING_LICENSE_TYPE);
        TextView tipsTv = (TextView) findViewById(R.id.navi_content_tv);
        // A missing extra gives null. Null and every type except DRIVER_LICENCE_HINT fall to the
        // vehicle-licence tips, so ADD_CAR_SETTING, SET_CAR_EVENT and EDIT_CAR_INFO all show the
        // same screen.
        if (type == DrivingLicenseType.DRIVER_LICENCE_HINT) {
            setHeaderTitle(R.string.navi_driver_license_tips_title);
            tipsTv.setText(R.string.navi_driver_license_tips);
        } else {
            setHeaderTitle(R.string.complete_car_info_license_info);
            tipsTv.setText(R.string.navi_car_license_tips);
        }
    }
}
