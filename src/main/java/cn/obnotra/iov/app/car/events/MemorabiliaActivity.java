/*
 * Lists a car's events loaded from the local database and, if the intent carries an event time,
 * scrolls to the matching entry. Tapping an event opens its URL through `KartorDataUtils`.
 * `onCreate` injects views and runs `init`, which disables pulling and builds the adapter. It then
 * runs `getParameter`, which reads the intent and loads the events. `onResume` and `onPause` start
 * and end a timed statistics event under the same id.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.report.bean.Event;
import cn.obnotra.iov.app.report.presenter.ReportService;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webview.data.KartorDataUtils;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MemorabiliaActivity extends BaseActivity {

    @InjectView(R.id.car_account_list_lv)
    PullToRefreshRecyclerView listView;

    @InjectView(R.id.common_list_empty_layout)
    RelativeLayout mMainLayout;

    /**
     * Replaced wholesale by the list the database callback delivers.
     */
    private List<Event> mEventList = new ArrayList<>();
    private MemorabiliaAdapter eventListAdapter;

    String mCarId;
    private CarInfo mInfo;

    /**
     * Event time taken from the intent. Zero means no event to scroll to.
     */
    private long time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memorabilia_act);
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.car_account_title));

        // `init` must run first: the database callback in `getParameter` calls `setResultData` on
        // `eventListAdapter`, which `init` creates.
        init();
        getParameter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KartorStatsCommonAgent.onStartTimeEvent("120101");
    }

    private void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        // Car details are looked up by account user id and car id, then passed to the adapter
        // together with the events.
        mInfo = getAppHelper().getCarData().getCarInfo(getAccountUserId(), mCarId);
        time = IntentExtra.getEventTime(intent);

        ReportService.getEventSFromDB(mCarId, new Action1<List<Event>>() {
            @Override
            public void call(List<Event> events) {
                if (null != events && events.size() > 0) {
                    ViewUtils.visible(listView);
                    ViewUtils.gone(mMainLayout);
                    mEventList = events;
                    eventListAdapter.setResultData(mInfo, mEventList);
                    // The loop does not stop at a match, so if several events share the time, the
                    // last one decides the scroll. It scrolls to the event's index plus one; for
                    // example, a match at index 3 scrolls to position 4.
                    if (time != 0 && mEventList != null) {
                        for (int i = 0; i < mEventList.size(); i++) {
                            if (time == mEventList.get(i).time) {
                                listView.scrollToPosition(i + 1);
                            }
                        }
                    }
                } else {
                    ViewUtils.visible(mMainLayout);
                    ViewUtils.gone(listView);
                }
            }
        });
    }

    private void init() {
        initView();
        setAdapter();
    }

    private void initView() {
        mBlockDialog = new BlockDialog(mActivity);

        // Pull gestures are turned off, so the list never triggers a refresh.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void setAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);
        eventListAdapter = new MemorabiliaAdapter(this, new MemorabiliaHolder.onEventClickListener() {
            @Override
            public void onEventClick(String url) {
                // Each event's URL is opened with mode "jump_mode_normal".
                KartorDataUtils.openUrl(mActivity, url, "jump_mode_normal");
            }
        });
        listView.setAdapter(eventListAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the timed event "120101" begun in `onResume`. The two ids must match for the timing
        // to pair up.
        KartorStatsCommonAgent.onEndTimeEvent(mActivity, "120101");
    }
}
