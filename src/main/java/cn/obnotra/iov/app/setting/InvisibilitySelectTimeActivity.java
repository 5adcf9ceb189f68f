/*
 * Lets the user choose an invisibility duration on a circular selector and submit it for one car.
 * Each selector change stores the chosen seconds in intervalTime and refreshes both the duration
 * text and the projected end clock time. Tapping start builds a single entry holding the car id
 * and an absolute end time in epoch seconds, then posts it through CarWebService while a blocking
 * dialog is shown. On success the app moves to privacy settings; on failure or error it only
 * dismisses the dialog and shows a toast.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarInvisibilityTask;
import cn.mitenix.kartor3.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class InvisibilitySelectTimeActivity extends BaseActivity {


    @InjectView(R.id.track_share_time_send_btn)
    Button ensureButton;
    @InjectView(R.id.track_share_time_star_btn)
    Button mStarBtn;
    @InjectView(R.id.time_selector)
    CircularTimeSelector mTimeSelector;
    @InjectView(R.id.time_stop_share)
    TextView mTimeStopShare;
    @InjectView(R.id.time_value)
    TextView mTimeValue;
    @InjectView(R.id.time_unit_min)
    TextView mTimeUnitMin;
    @InjectView(R.id.time_unit_hour)
    TextView mTimeUnitHour;

    /**
     * Formats only the hour and minute of the end moment, followed by the word for end.
     */
    private static final SimpleDateFormat DATA_FORMAT_TIME_STOP_SHARE = new SimpleDateFormat(
            "HH时mm分  结束", Locale.getDefault());

    private String mCarId;
    /**
     * Duration in seconds. It stays 0 until updateTime() first runs, and it feeds both the labels
     * and the request.
     */
    private int intervalTime;
    /**
     * Rebuilt on every start tap, so it holds exactly one entry when the request is sent.
     */
    private ArrayList<CarInvisibilityTask.BodyJO.Set> mSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invisibility_select_time);
        ButterKnife.inject(this);

        // Uses the minute and angle arrays from resources plus the drag-handle and background
        // drawables, in the share-circle style.
        mTimeSelector.setInitCircularTimer(
                getResources().getIntArray(R.array.minute_old_list),
                getResources().getIntArray(R.array.angle_list),
                R.drawable.set_share_time_drag_btn,
                R.drawable.set_share_time_down_bg,
                R.drawable.set_share_time_up_bg,
                CircularTimeSelector.circleType.SHARE_CIRCLE);
        // mCarId is read before init(). init() creates mSet and mBlockDialog, which
        // starInvisibility() relies on.
        getParameter();
        init();

        mTimeSelector.setSeekBarChangeListener(new CircularTimeSelector.OnSeekChangeListener() {
            @Override
            public void onProgressChange(CircularTimeSelector view, int newProgress) {
                updateTime();
            }
        });
        // The listener is attached first, so if this call reports a progress change, the labels
        // are filled in for the initial 45 minutes.
        mTimeSelector.setInitMinute(45, false);
    }

    void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
    }

    void init() {
        setHeaderLeftTextBtn();
        mSet = new ArrayList<>();
        setHeaderTitle("隐身时间");

        setPageInfoStatic();

        ViewUtils.gone(ensureButton);
        ViewUtils.visible(mStarBtn);
        mBlockDialog = new BlockDialog(mActivity);
    }

    private void updateTime() {
        intervalTime = mTimeSelector.getNowSeconds();
        String showTimeStr = TimeUtils.formatTimeToStr(intervalTime);
        mTimeValue.setText(showTimeStr);
        // Both unit labels are always hidden here, leaving the formatted string in mTimeValue as
        // the only display of the duration.
        mTimeUnitHour.setVisibility(View.GONE);
        mTimeUnitMin.setVisibility(View.GONE);
        updateStopShareTime();
    }

    private void updateStopShareTime() {
        // The end moment is the current time plus intervalTime converted to milliseconds. For
        // example, with intervalTime 2700 at 14:30, the label shows 15:15.
        mTimeStopShare.setText(DATA_FORMAT_TIME_STOP_SHARE.format(new Date(new Date().getTime() + intervalTime * 1000)));
    }

    /**
     * 开始隐身
     */
    @OnClick(R.id.track_share_time_star_btn)
    void starInvisibility() {
        // Dismissed in onSuccess, onFailure and onError of the request below.
        mBlockDialog.show();
        // Cleared first so that a repeated tap never sends an earlier entry along with the new
        // one.
        mSet.clear();
        CarInvisibilityTask.BodyJO.Set set = new CarInvisibilityTask.BodyJO.Set();
        set.cid = mCarId;
        // Addition happens before the string concatenation, so the value is absolute epoch
        // seconds. At 1,700,000,000 seconds with intervalTime 2700, the value is "1700002700".
        set.end = System.currentTimeMillis() / 1000 + intervalTime + "";
        mSet.add(set);
        getShareLink();
    }

    /**
     * 提交隐身设置
     */
    private void getShareLink() {
        CarInvisibilityTask.BodyJO bodyJO = new CarInvisibilityTask.BodyJO();
        bodyJO.set = mSet;
        CarWebService.getInstance().carInvisibility(true, bodyJO, new MyAppServerTaskCallback<CarInvisibilityTask.QueryParams, CarInvisibilityTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(CarInvisibilityTask.QueryParams queryParams, CarInvisibilityTask.BodyJO bodyJO, AppServerResJO result) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, "隐身成功");
                //跳转到用户隐私设置
                ActivityNav.user().starPrivacyClearTop(mActivity, mPageInfo);
            }

            @Override
            public void onFailure(CarInvisibilityTask.QueryParams queryParams, CarInvisibilityTask.BodyJO bodyJO, AppServerResJO result) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, result);
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, marking the response as no longer
                // wanted.
                return !isDestroyedCompat();
            }
        });
    }


}
