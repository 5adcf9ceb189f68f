package cn.obnotra.iov.app.discovery.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;

/**
 * 用户的活动
 */
public class UserActivitiesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_activity);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_user_activities_title);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(R.string.navi_user_activities_empty);
    }
}
