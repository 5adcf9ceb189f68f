/*
 * Lists the cars passed in the intent by their display names. A tap stores the chosen car's id in
 * the quote preferences, keyed by the current user's id, and closes the screen. No result is
 * returned, so the caller learns the choice only by reading those preferences.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.QuoteSharedPreferencesUtils;

/**
 * 发话题时选车：选中的车记为引用的车，话题页回来时读它
 */
public class TopicSelectCarActivity extends BaseActivity {

    private final List<CarInfo> mItems = new ArrayList<CarInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_select_car);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.select_car);
        // The intent must carry the car list under EXTRA_DETECTION_DATA; without it, addAll
        // receives null and throws.
        mItems.addAll((ArrayList<CarInfo>) getIntent().getSerializableExtra(
                ActivityNavCar.EXTRA_DETECTION_DATA));
        List<String> labels = new ArrayList<String>();
        for (CarInfo item : mItems) {
            labels.add(item.getDisplayName());
        }
        ListView listView = (ListView) findViewById(R.id.navi_list_lv);
        listView.setAdapter(new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions match mItems indexes, because the labels were built from mItems
                // in the same order.
                onItemPicked(mItems.get(position));
            }
        });
    }

    private void onItemPicked(CarInfo item) {
        QuoteSharedPreferencesUtils.setQuoteCarId(mActivity, getAppHelper().getUserId(),
                item.carId);
        finish();
    }
}
