/*
 * Sets up the header and, on a fresh start, adds the violation list fragment. The fragment is
 * built from the intent's car id, with quote mode and null for every other argument.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.os.Bundle;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.BreakRuleListFragment;
import cn.obnotra.iov.app.sys.IntentExtra;

/**
 * 引用违章: the car's violations (BreakRuleListFragment, quote type); quoting one returns it as
 * the "data" and "breakRuleData" extras.
 */
public class QuoteBreakRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_break_rule_layout);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.break_rule_list);
        // Skipped on recreation, because the fragment manager restores the fragment already added.
        // Adding it again would stack a second list on top.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.lin_detection_content, BreakRuleListFragment.newIntent(
                            IntentExtra.getCarId(getIntent()), null,
                            BreakRuleListFragment.BreakType.DETECT_QUOTE, null, null, null))
                    .commit();
        }
    }
}
