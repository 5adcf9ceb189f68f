package cn.obnotra.iov.app.car;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;

/**
 * 违章地点：地址和违章行为
 */
public class BreakRuleMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.break_rule_map_act);
        setHeaderLeftTextBtn();
        BreakRuleEntity item = (BreakRuleEntity) getIntent().getSerializableExtra(
                ActivityNavCar.EXTRA_DETECTION_DATA);
        setHeaderTitle(R.string.break_rule_list);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(item.getAddress() + "\n" + item.getContent());
    }
}
