package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.sys.IntentExtra;

/**
 * 选违章查询的城市，结果以 IntentExtra.getCityName / getCityCode 返回
 */
public class BreakRulesChooseCityActivity extends BaseActivity {

    private final List<CityBean> mItems = new ArrayList<CityBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break_rules_custom_query_choose_city);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.choose_city);
        mItems.addAll(getAppHelper().getCityData().getCities());
        List<String> labels = new ArrayList<String>();
        for (CityBean item : mItems) {
            labels.add(item.city_name);
        }
        ListView listView = (ListView) findViewById(R.id.navi_list_lv);
        listView.setAdapter(new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemPicked(mItems.get(position));
            }
        });
    }

    private void onItemPicked(CityBean item) {
        Intent data = new Intent();
        IntentExtra.setCityName(data, item.city_name);
        IntentExtra.setCityCode(data, item.city_code);
        setResult(RESULT_OK, data);
        finish();
    }
}
