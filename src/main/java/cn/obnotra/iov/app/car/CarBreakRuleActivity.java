package cn.obnotra.iov.app.car;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;

/**
 * 一辆车的违章
 */
public class CarBreakRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_break_rule_act);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.break_rule_list);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(R.string.break_rule_tip);
    }
}
