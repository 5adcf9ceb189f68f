package cn.obnotra.iov.app.car.track;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.TimeUtils;

/**
 * 驾驶行为回放：模拟行车
 */
public class ActionRealTimeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_real_time_act);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_action_title);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(TimeUtils.getHM(IntentExtra.getTraceStartTime(getIntent())) + " - "
                + TimeUtils.getHM(IntentExtra.getTraceEndTime(getIntent())));
    }
}
