/*
 * Shows a car's medals under two tabs, day and month, which share one RecyclerView by swapping
 * adapters. When the chosen list is empty, an empty-state layout replaces the list. `onCreate`
 * inflates the layout, injects views and runs `init`. `init` loads day medals asynchronously
 * through `ReportService` and month medals directly from `CarReportData`, then attaches the day
 * adapter. Button clicks go through `showView`, which picks the data, the adapter and the button
 * colours for the chosen tab.
 */
package cn.obnotra.iov.app.car.events;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.report.presenter.ReportService;
import cn.obnotra.iov.app.sys.CarReportData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MedalSpecificActivity extends BaseActivity {
    /**
     * Day medals, appended by the `ReportService` callback with `addAll`. A second callback would
     * add to, not replace, the earlier entries.
     */
    private List<ReportDataBean.CommonMedal> CommonMedal = new ArrayList<>();
    /**
     * Replaced in `init` by the database result, which may be null, so `showView` checks it before
     * use.
     */
    private List<ReportDataBean.CommonMedal> MothMedal = new ArrayList<>();

    private MedalSpecificAdapter mDaySpecificAdapter;
    private MedalSpecificAdapter mMothSpecificAdapter;

    /** 车辆ID */
    private String mCarId;

    @InjectView(R.id.day_medal_specific_list)
    RecyclerView mDayView;

    @InjectView(R.id.moth_medal)
    Button mMothBtn;

    @InjectView(R.id.day_medal)
    Button mDayBtn;

    @InjectView(R.id.common_list_empty_layout)
    RelativeLayout mLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_specific_list);
        // Must follow `setContentView`, because injection looks up the views in the content just
        // set.
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();
        setHeaderTitle("勋章明细");

        setPageInfoStatic();
        init();
    }

    @OnClick(R.id.moth_medal)
    void startMothMedalList() {
        showView(false);
    }

    @OnClick(R.id.day_medal)
    void startDayMedalList(){
        showView(true);
    }

    private void init(){

        mCarId = IntentExtra.getCarId(getIntent());

        // A null or empty result hides the list and shows the empty layout. Otherwise the medals
        // are stored and handed to the day adapter with flag false; the month tab passes true.
        ReportService.getDayMedalsFromDB(mCarId, new Action1<List<ReportDataBean.CommonMedal>>() {
            @Override
            public void call(List<ReportDataBean.CommonMedal> commonMedals) {
                if (commonMedals != null && commonMedals.size() > 0){
                    CommonMedal.addAll(commonMedals);
                    mDaySpecificAdapter.setData(CommonMedal, false);
                } else {
                    ViewUtils.gone(mDayView);
                    ViewUtils.visible(mLayout);
                }
            }
        });

        // Month medals are read at once, keyed by the account user id and the car id from the
        // intent.
        MothMedal = CarReportData.getInstance(mActivity).getMonthMedalsFromDB(getAccountUserId(), mCarId);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mDaySpecificAdapter = new MedalSpecificAdapter(this);
        mMothSpecificAdapter = new MedalSpecificAdapter(this);
        mDayView.setLayoutManager(manager);
        // The day adapter is attached first, so the day list is what the screen shows before any
        // button is pressed.
        mDayView.setAdapter(mDaySpecificAdapter);
    }

    /**
     * `isDay` true uses `CommonMedal` with the day adapter; false uses `MothMedal` with the month
     * adapter. Both branches fall back to the empty layout when their list is null or empty. The
     * chosen tab's button turns `left_orange` and the other turns `black_666`.
     */
    private void showView(boolean isDay){
        if (isDay) {
            if(CommonMedal != null && CommonMedal.size() > 0){
                ViewUtils.visible(mDayView);
                ViewUtils.gone(mLayout);
                // Resetting the adapter on each switch is what moves the single RecyclerView
                // between the day and month lists.
                mDayView.setAdapter(mDaySpecificAdapter);
                mDaySpecificAdapter.setData(CommonMedal, false);
            } else{
                ViewUtils.gone(mDayView);
                ViewUtils.visible(mLayout);
            }

            mDayBtn.setTextColor(getResources().getColor(R.color.left_orange));
            mMothBtn.setTextColor(getResources().getColor(R.color.black_666));

        } else {
            if(MothMedal != null && MothMedal.size() > 0){
                ViewUtils.visible(mDayView);
                ViewUtils.gone(mLayout);
                mDayView.setAdapter(mMothSpecificAdapter);
                mMothSpecificAdapter.setData(MothMedal, true);
            } else{
                ViewUtils.gone(mDayView);
                ViewUtils.visible(mLayout);
            }

            mMothBtn.setTextColor(getResources().getColor(R.color.left_orange));
            mDayBtn.setTextColor(getResources().getColor(R.color.black_666));

        }
    }
}
