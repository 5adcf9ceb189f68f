/*
 * Lets the user filter activities by organization time, activity tag, sort order and city, and the
 * confirm button returns these choices to the caller. init reads the starting values from the
 * intent made by newIntent and fills the time and sort grids. The tag grid is filled only after
 * getActivityTags returns a non-empty list. Each grid's taps go through an ItemClickListener whose
 * index picks the field to update. The city comes from the city chooser result or a city change
 * event on the global event bus, which init registers for and onDestroy leaves.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.adapter.FilterAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetActivityTags;
import cn.obnotra.iov.app.widget.CityAddrChooseBar;
import cn.obnotra.iov.app.widget.FixedGridLayoutManager;
import cn.obnotra.iov.app.widget.GridDividerItemDecoration;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

/**
 * 活动筛选界面
 */

public class FilterActivity extends BaseActivity {

    /**
     * These keys are used by both the start intent and the result intent, so the caller reads back
     * results under the same keys it sent.
     */
    public final static String FILTER_ACTIVITY_TIME = "time";
    public final static String FILTER_ACTIVITY_TYPE = "type";
    public final static String FILTER_ACTIVITY_SORT = "sort";
    public final static String FILTER_ACTIVITY_CITY = "city";

    /**
     * Holds the zero-based position in the time grid, which is also the time value sent back.
     */
    private int mOrgTime = 0;
    /**
     * Holds a tag id, not a grid position; 0 is the id of the leading entry added in
     * getActivityTags.
     */
    private int mActTagId;
    /**
     * Holds a one-based sort value; the sort grid position is this value minus one.
     */
    private int mActSort = 1;
    private String mActivityCity;

    @InjectView(R.id.gv_organization_time)
    RecyclerView mTimeGridView;

    @InjectView(R.id.gv_activity_type)
    RecyclerView mTypeGridView;

    @InjectView(R.id.gv_activity_sort)
    RecyclerView mSortGridView;

    @InjectView(R.id.tv_activity_type)
    TextView mTypeTv;

    @InjectView(R.id.city_filter_layout)
    CityAddrChooseBar mCityAddrChooseBar;
    /**
     * Parallel arrays for the tag grid: index 0 is the extra entry with id 0, followed by the
     * server tags in their order.
     */
    private int[] mTagId;
    private String[] mTagName;

    public static Intent newIntent(Context packageContext, PageInfo preActivityPageInfo) {
        // Defaults are time 0, tag 0, sort 1 and a fixed city name.
        return newIntent(packageContext,preActivityPageInfo,0,0,1,"重庆");
    }

    public static Intent newIntent(Context packageContext,PageInfo preActivityPageInfo,int time,int type,int sort,String city) {
        Intent intent = new Intent(packageContext, FilterActivity.class);
        intent.putExtra("pageInfo", preActivityPageInfo);
        intent.putExtra(FILTER_ACTIVITY_TIME,time);
        intent.putExtra(FILTER_ACTIVITY_TYPE,type);
        intent.putExtra(FILTER_ACTIVITY_SORT,sort);
        intent.putExtra(FILTER_ACTIVITY_CITY,city);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.inject(mActivity);
        setHeaderLeftTextBtn();
        setRightTextBtn();
        setHeaderTitle(getString(R.string.filter));
        init();
        getActivityTags();
    }

    @Override
    protected void setHeaderLeftTextBtn() {
        super.setHeaderLeftTextBtn();
        TextView leftTv = (TextView)findViewById(R.id.header_left_text);
        if(leftTv != null) {
            leftTv.setText(R.string.text_cancel);
            // Removing the compound drawables leaves the left button as plain cancel text.
            leftTv.setCompoundDrawables(null, null, null, null);
        }
    }

    protected void setRightTextBtn() {
        super.setHeaderRightTextBtn(getString(R.string.text_determine));
        TextView rightTv = (TextView)findViewById(R.id.header_right_text);
        if(rightTv != null) {
            // This listener is attached after the header text is set, so confirm sends back
            // whatever the fields hold at the moment of the click.
            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records a statistics event, then packs the four current choices under the
                    // keys used in newIntent.
                    KartorStatsCommonAgent.onEvent(mActivity, "050611");

                    Intent data = new Intent();
                    data.putExtra(FILTER_ACTIVITY_TIME,mOrgTime);
                    data.putExtra(FILTER_ACTIVITY_TYPE,mActTagId);
                    data.putExtra(FILTER_ACTIVITY_SORT,mActSort);
                    data.putExtra(FILTER_ACTIVITY_CITY,mActivityCity);
                    setResult(RESULT_OK,data);
                    finish();
                }
            });
        }
    }

    private void getActivityTags() {
        DiscoveryWebService.getInstance().getActivityTags(true, new MyAppServerGetTaskCallback<GetActivityTags.QueryParams, GetActivityTags.ResJO>() {
            @Override
            public void onSuccess(GetActivityTags.QueryParams taskParams, Void taskExtras, GetActivityTags.ResJO resJO) {
                if (resJO == null || resJO.result == null || resJO.result.items == null || resJO.result.items.isEmpty()) {
                    return;
                }
                // The preselected tag id is also read here, since it can only be matched once the
                // tag list is known.
                if(getIntent() != null) {
                    mActTagId = getIntent().getIntExtra(FILTER_ACTIVITY_TYPE, 0);
                }
                // The label and grid are shown only once tags arrive. On failure, error or an
                // empty list they keep whatever the layout gives them.
                ViewUtils.visible(mTypeTv,mTypeGridView);
                mTypeGridView.setLayoutManager(new FixedGridLayoutManager(mActivity,4));
                mTypeGridView.addItemDecoration(new GridDividerItemDecoration(getApplicationContext(), R.drawable.recycler_view_1px_divider_shape,true));
                mTypeGridView.setHasFixedSize(true);
                // Makes room for one more slot than there are tags, for the leading entry. For
                // example, 3 tags give arrays of length 4, with server tag k at index k+1.
                mTagName = new String[ resJO.result.items.size() + 1];
                mTagId = new int[mTagName.length];
                mTagName[0] = "不限";
                mTagId[0] = 0;
                // If the passed tag id matches no server tag, curType stays 0 and the leading
                // entry is preselected. mActTagId keeps the passed value until the user taps a
                // tag.
                int curType = 0;
                for(int i=1; i < mTagName.length; ++i) {
                    mTagName[i] = resJO.result.items.get(i-1).tagname;
                    mTagId[i] = resJO.result.items.get(i-1).tagid;
                    if(mActTagId == mTagId[i]) {
                        curType = i;
                    }
                }
                // Listener index 1 makes a tap store mTagId[position] into mActTagId.
                mTypeGridView.setAdapter(new FilterAdapter(getApplicationContext(), mTagName, curType,new ItemClickListener(1)));
            }

            @Override
            public void onFailure(GetActivityTags.QueryParams taskParams, Void taskExtras, GetActivityTags.ResJO resJO) {

            }

            @Override
            public void onError(Throwable tr) {

            }

            @Override
            public boolean acceptResp() {
                // Returning false once the activity is destroyed declines the response, so the
                // views of a finished screen are not filled.
                return !isDestroyedCompat();
            }
        });

    }

    private void init() {
        if(getIntent() != null) {
            // When an extra is absent, time and tag default to 0 and sort to 1; a missing city
            // leaves mActivityCity null.
            mOrgTime = getIntent().getIntExtra(FILTER_ACTIVITY_TIME, 0);
            mActTagId = getIntent().getIntExtra(FILTER_ACTIVITY_TYPE, 0);
            mActSort = getIntent().getIntExtra(FILTER_ACTIVITY_SORT, 1);
            mActivityCity = getIntent().getStringExtra(FILTER_ACTIVITY_CITY);
        }
        mTimeGridView.setLayoutManager(new FixedGridLayoutManager(mActivity,4));
        mTimeGridView.addItemDecoration(new GridDividerItemDecoration(getApplicationContext(), R.drawable.recycler_view_1px_divider_shape,true));
        mTimeGridView.setHasFixedSize(true);
        mTimeGridView.setAdapter(new FilterAdapter(getApplicationContext(), getResources().getStringArray(R.array.organization_time_array),mOrgTime,
                new ItemClickListener(0)));
        mSortGridView.setLayoutManager(new FixedGridLayoutManager(mActivity,3));
        mSortGridView.addItemDecoration(new GridDividerItemDecoration(getApplicationContext(), R.drawable.recycler_view_1px_divider_shape,true));
        mSortGridView.setHasFixedSize(true);
        // mActSort is one-based, so sort 1 selects grid position 0. The listener with index 2 adds
        // the one back when a cell is tapped.
        mSortGridView.setAdapter(new FilterAdapter(getApplicationContext(), getResources().getStringArray(R.array.activity_sort_array),mActSort-1,
                new ItemClickListener(2)));
        mCityAddrChooseBar.updateChoosedCity(mActivityCity);

        // The isRegistered check avoids registering twice. The registration lets onEventMainThread
        // receive city change events.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // 城市选择页返回
        if (requestCode == 16776976) {
            // Only an OK result with a non-null city updates both the stored city and the bar; any
            // other result keeps the earlier choice.
            if (resultCode == RESULT_OK && data != null) {
                String city = IntentExtra.getCityName(data);
                Log.d(tag, "chooseCity() curr#{city=" + city + "}");
                if (city != null) {
                    mActivityCity = city;
                    mCityAddrChooseBar.updateChoosedCity(city);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }

    /**
     * Reads the city from shared preferences rather than from the event, so the confirm result
     * carries the last city stored there.
     */
    public void onEventMainThread(CityAddrChooseBar.CityChangeEvent event){
        mActivityCity = SharedPreferencesUtils.getLastActivityCity(mActivity);
    }


    class ItemClickListener implements RecyclerItemClickListener {
        /**
         * Selects which field a tap updates: 0 for time, 1 for tag, 2 for sort. Any other value
         * ignores taps.
         */
        int index = -1;
        public ItemClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onRecyclerItemClick(int position) {

            switch (index) {
                case 0:
                    mOrgTime = position;
                    break;
                case 1:
                    // position indexes mTagId, which matches only because the tag grid was built
                    // from the same arrays.
                    mActTagId = mTagId[position];
                    break;
                case 2:
                    mActSort = position + 1;
                    break;
                default:
                    break;
            }

        }
    }
}
