/*
 * Screen that lets the user choose a city for a violation query. The cities come from the server,
 * asked for all cities or not by the intent's IsShowAllView flag; once they arrive they are sorted
 * by pinyin and laid out with an index row before each new initial. mRows feeds the adapter and
 * mCities holds the city at the same position, or null for an index row. Tapping a city row
 * returns it as the result and closes the screen; tapping an index row does nothing.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetBreakRuleCitiesTask;

/**
 * 选违章查询的城市：服务器给的城市按拼音首字母分组列出，选中的城市连同它的查询要求以
 * BreakRulesCityBean 返回（"RESULT_KEY_CITY_BEAN"）。自定义查询（IsShowAllView）可选全部城市。
 */
public class BreakRulesChooseCityActivity extends BaseActivity {

    /** The list's rows (index rows too) and, at the same position, the city of a city row. */
    private final List<BreakRulesProvinceBean> mRows = new ArrayList<BreakRulesProvinceBean>();
    /**
     * Parallel to mRows: the same length and position, null where the row is an index row.
     */
    private final List<BreakRulesCityBean> mCities = new ArrayList<BreakRulesCityBean>();
    private QueryCityAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_break_rules_custom_query_choose_city);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.choose_city);
        ListView listView = (ListView) findViewById(R.id.navi_list_lv);
        mAdapter = new QueryCityAdapter(mActivity, mRows);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Null marks an index row, which cannot be picked.
                if (mCities.get(position) != null) {
                    onItemPicked(mCities.get(position));
                }
            }
        });
        // The intent's flag decides whether the server returns every city (custom query) or only
        // some.
        CarWebService.getInstance().getBreakRuleCities(true, IntentExtra.getIsShowAllView(getIntent()),
                new MyAppServerGetTaskCallback<GetBreakRuleCitiesTask.QueryParams, GetBreakRuleCitiesTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(GetBreakRuleCitiesTask.QueryParams queryParams, Void body,
                                          GetBreakRuleCitiesTask.ResJO resJO) {
                        // Dropped by acceptResp if the screen was already destroyed, so showCities
                        // never runs on a dead activity.
                        showCities(resJO.result);
                    }

                    @Override
                    public void onFailure(GetBreakRuleCitiesTask.QueryParams queryParams, Void body,
                                          GetBreakRuleCitiesTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    /**
     * The cities in pinyin order, an index row (its acronym) before each initial's first city.
     */
    private void showCities(List<BreakRulesCityBean> cities) {
        if (cities == null) {
            return;
        }
        // Sorted in a copy, so the list from the server keeps its order.
        List<BreakRulesCityBean> sorted = new ArrayList<BreakRulesCityBean>(cities);
        Collections.sort(sorted, new Comparator<BreakRulesCityBean>() {
            @Override
            public int compare(BreakRulesCityBean a, BreakRulesCityBean b) {
                // Cities are compared by uppercased pinyin, so case does not split initials; a
                // missing pinyin sorts first as "".
                return pinyin(a).compareTo(pinyin(b));
            }
        });
        String acronym = null;
        for (BreakRulesCityBean city : sorted) {
            // For example, "beijing", "Baoding" and "chengdu" sort as BAODING, BEIJING, CHENGDU
            // and give rows: index B, Baoding, Beijing, index C, Chengdu. A city with no pinyin
            // falls under "#".
            String initial = pinyin(city).isEmpty() ? "#" : pinyin(city).substring(0, 1);
            // Cities are sorted, so equal initials are adjacent and each initial gets only one
            // index row.
            if (!initial.equals(acronym)) {
                acronym = initial;
                BreakRulesProvinceBean index = new BreakRulesProvinceBean();
                index.acronym = initial;
                mRows.add(index);
                // A null keeps mCities aligned with mRows for the index row just added.
                mCities.add(null);
            }
            BreakRulesProvinceBean row = new BreakRulesProvinceBean();
            row.province = city.city_name;
            row.acronym = initial;
            mRows.add(row);
            mCities.add(city);
        }
        mAdapter.notifyDataSetChanged();
    }

    private static String pinyin(BreakRulesCityBean city) {
        // Locale.ENGLISH keeps the uppercase form the same on every device, whatever the user's
        // language.
        return city.py == null ? "" : city.py.toUpperCase(Locale.ENGLISH);
    }

    private void onItemPicked(BreakRulesCityBean item) {
        Intent data = new Intent();
        // the callers read the city with what its query needs under this key
        data.putExtra("RESULT_KEY_CITY_BEAN", item);
        setResult(RESULT_OK, data);
        finish();
    }
}
