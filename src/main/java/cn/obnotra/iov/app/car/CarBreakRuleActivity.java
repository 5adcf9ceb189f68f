/*
 * Shows one car's violation list by hosting a BreakRuleListFragment in HOME mode, given the car id
 * from the intent and null for every other argument.
 */
package cn.obnotra.iov.app.car;

import android.os.Bundle;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;

/**
 * 一辆车的违章: the car's violation list (BreakRuleListFragment, home type).
 */
public class CarBreakRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_break_rule_act);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.break_rule_list);
        // Added only on a fresh start, because after recreation the fragment manager restores the
        // fragment that is already there, and adding it again would stack a second list.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.lin_detection_content, BreakRuleListFragment.newIntent(
                            IntentExtra.getCarId(getIntent()), null,
                            BreakRuleListFragment.BreakType.HOME, null, null, null))
                    .commit();
        }
    }
}
