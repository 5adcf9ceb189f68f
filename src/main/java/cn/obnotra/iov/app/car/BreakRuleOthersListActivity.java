/*
 * Screen that lists a set of violations passed in the intent, one line of text each, under the
 * title given by the intent; tapping a line opens the map screen for that violation.
 */
package cn.obnotra.iov.app.car;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;

/**
 * 别人（或自定义查询）的违章列表
 */
public class BreakRuleOthersListActivity extends BaseActivity {

    /**
     * Kept in the same order as the labels, so a row position indexes both.
     */
    private final List<BreakRuleEntity> mItems = new ArrayList<BreakRuleEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.break_rule_others_list_act);
        setHeaderLeftTextBtn();
        setHeaderTitle(IntentExtra.getTitle(getIntent()));
        // The extra must be an ArrayList of violations; the cast is unchecked.
        mItems.addAll((ArrayList<BreakRuleEntity>) getIntent().getSerializableExtra(
                ActivityNavCar.EXTRA_DETECTION_DATA));
        List<String> labels = new ArrayList<String>();
        for (BreakRuleEntity item : mItems) {
            // Each label joins address, act and fine/points; for example fine 200 and points 3 end
            // the line with "200/3".
            labels.add(item.getAddress() + " " + item.getContent() + " " + item.getMoney() + "/"
                    + item.getScore());
        }
        ListView listView = (ListView) findViewById(R.id.navi_list_lv);
        listView.setAdapter(new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid because labels were built from mItems in order.
                onItemPicked(mItems.get(position));
            }
        });
    }

    /**
     * 点一条违章看它的地点
     */
    private void onItemPicked(BreakRuleEntity item) {
        // Only the violation is passed; the two nulls leave the map screen's other data unset.
        ActivityNav.car().startCarBreakRuleMap(mActivity, item, null, null, getPageInfo());
    }
}
