package cn.obnotra.iov.app.chat;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;

/**
 * 车辆在圈子里的权限
 */
public class CircleCarPermissionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_permission_activity);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.car_permission_model_name);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText("");
    }
}
