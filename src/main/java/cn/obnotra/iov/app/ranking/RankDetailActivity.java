/*
 * Shows a ranking detail screen for one car and one rank type, both read from the launching
 * Intent. onCreate binds the views, reads the extras and starts the detail request. It then sets
 * up the header and the embedded RankDetailFragment, and wires a ViewTipModule whose retry runs
 * requestData again. A successful response fills the fragment, stores the ranking date and may
 * show the share button. Sharing captures the main layout as an image, logs stats events and asks
 * the server for share data before opening a platform picker.
 */
package cn.obnotra.iov.app.ranking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.share.data.SendRankMsg;
import cn.obnotra.iov.app.share.listener.RankShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.UserRankShareTask;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

public class RankDetailActivity extends BaseActivity {

    @InjectView(R.id.rank_mileage_main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.rank_mileage_data_layout)
    LinearLayout mDataLayout;
    /**
     * Rank type code from the Intent, handled as "1" to "5". It selects the header title and the
     * stats events, and both server calls receive it.
     */
    private String mRankType;
    /**
     * Ranking date from the last successful detail response. It stays 0 until one arrives, and the
     * share request sends it.
     */
    private long mRankTime;
    private String carId;
    // UI
    RankDetailFragment mFragment;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rankings);
        ButterKnife.inject(this);
        getParameter();
        // The request starts before init and before mViewTipModule is assigned, so its callbacks
        // rely on mFragment and mViewTipModule being set by the time a response is delivered.
        requestData();
        init();
        // The getData callback re-runs requestData, so a retry from the failure view repeats the
        // same query with the same carId and rank type.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
    }


    void getParameter() {
        Intent intent = getIntent();
        mRankType = IntentExtra.getRankType(intent);
        carId = IntentExtra.getCarId(intent);
    }

    private void init() {
        // view
        setHeaderLeftTextBtn();
        mBlockDialog = new BlockDialog(mActivity);
        // The click handlers and the detail response all call into this fragment, so the layout
        // must contain ranking_fragment.
        mFragment = (RankDetailFragment) getFragmentManager().findFragmentById(R.id.ranking_fragment);
        // A null or unknown type leaves the header title unset; for example "2" picks
        // R.string.pk_mile.
        if (mRankType != null) {
            switch (mRankType) {
                case "1":
                    setHeaderTitle(R.string.pk_oil);
                    break;
                case "2":
                    setHeaderTitle(R.string.pk_mile);
                    break;
                case "3":
                    setHeaderTitle(R.string.pk_time);
                    break;
                case "4":
                    setHeaderTitle(R.string.pk_speed);
                    break;
                case "5":
                    setHeaderTitle(R.string.pk_comfort);
                    break;
            }
        }
    }

    @OnClick(R.id.friend_rank)
    public void lookFriendRanking() {
        // The boolean passed to setListView selects the friend list (true) or the kator_rank list
        // (false); each successful detail response also sets it back to true.
        mFragment.setListView(true);
    }

    @OnClick(R.id.kator_rank)
    public void lookKatorRanking() {
        mFragment.setListView(false);
    }

    @OnClick(R.id.header_right_btn)
    public void share() {
        // Captures the screen before the network call, so the shared picture matches what was
        // shown at the tap.
        captureImage();
        // Each known type logs its own event plus the common event with the type code as its
        // value; any other type logs nothing.
        if (mRankType != null) {
            switch (mRankType) {
                case "1":
                    KartorStatsCommonAgent.onEvent(mActivity, "230404");
                    KartorStatsCommonAgent.onEvent(mActivity, "1802", "1");
                    break;
                case "2":
                    KartorStatsCommonAgent.onEvent(mActivity, "230604");
                    KartorStatsCommonAgent.onEvent(mActivity, "1802", "2");
                    break;
                case "3":
                    KartorStatsCommonAgent.onEvent(mActivity, "230804");
                    KartorStatsCommonAgent.onEvent(mActivity, "1802", "3");
                    break;
                case "4":
                    KartorStatsCommonAgent.onEvent(mActivity, "231004");
                    KartorStatsCommonAgent.onEvent(mActivity, "1802", "4");
                    break;
                case "5":
                    KartorStatsCommonAgent.onEvent(mActivity, "231204");
                    KartorStatsCommonAgent.onEvent(mActivity, "1802", "5");
                    break;
            }
        }
        // The blocking dialog stays up until the share request ends, and each of the three outcome
        // callbacks dismisses it.
        mBlockDialog.show();
        RankWebService.getInstance().getRankShareData(true, carId, mRankTime, mRankType, new
                MyAppServerTaskCallback<UserRankShareTask.QueryParams, UserRankShareTask.BodyJO, UserRankShareTask
                        .ResJO>() {
                    @Override
                    public void onSuccess(UserRankShareTask.QueryParams params, UserRankShareTask.BodyJO body, UserRankShareTask
                            .ResJO res) {
                        mBlockDialog.dismiss();
                        // A response without a result is treated like a failure and shows the same
                        // toast.
                        if (res.result != null) {
                            // The returned id and url, together with carId and the type, form the
                            // message that the chosen share platform sends.
                            BaseSendMessage msg = new SendRankMsg(carId, res.result.id, res.result.url, mRankType);
                            RankShareListener listener = new RankShareListener(mActivity, msg);
                            ShareUtils.showSharePlatformDialog(mActivity, 200, listener);
                        } else {
                            ToastUtils.show(mActivity, getString(R.string.rangking_ToastUtils_string_01));
                        }
                    }

                    @Override
                    public void onFailure(UserRankShareTask.QueryParams params, UserRankShareTask.BodyJO body, UserRankShareTask
                            .ResJO res) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, getString(R.string.rangking_ToastUtils_string_01));
                    }

                    @Override
                    public void onError(Throwable t) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, getString(R.string.rangking_ToastUtils_string_01));
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports whether the activity is still alive; it answers false once the
                        // activity has been destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }


    void requestData() {

        RankWebService.getInstance().getRankDetail(true, carId, mRankType,
                new MyAppServerGetTaskCallback<GetRankingDetailTask.QueryParams, GetRankingDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetRankingDetailTask.QueryParams params, Void body, GetRankingDetailTask
                            .ResJO res) {
                        // The success state is shown even when result is null, and in that case
                        // the fragment and mRankTime keep their previous values.
                        mViewTipModule.showSuccessState();
                        GetRankingDetailTask.ResJO.RankingDetailResult result = res.result;
                        if (result != null) {
                            mFragment.setListView(true);
                            mFragment.updateView(result, mRankType);
                            mRankTime = result.date;
                            // Share is offered only when the friend entry has a positive rank and
                            // a non-negative value1. For example, rank 3 with value1 0 shows the
                            // button, while rank 0 or value1 -1 leaves the header unchanged.
                            if (result.friend.rank > 0 && !(result.friend.values.value1 < 0)) {
                                setHeaderRightImageBtn(R.drawable.head_share_btn);
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetRankingDetailTask.QueryParams params, Void body, GetRankingDetailTask.ResJO res) {
                        // Server failure and transport error pass different codes to the failure
                        // view: "1001" here and "1002" in onError.
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable t) {
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });

    }

    public boolean captureImage() {
        // Draws mMainLayout into a bitmap, passing its current width for both size arguments, then
        // saves it as a temporary image and returns what the save reports.
        Bitmap bmp = ViewUtils.getBitmapFromView(mMainLayout, mMainLayout.getWidth(), mMainLayout.getWidth());
        return ImageUtils.saveQuoteImageTempFilePath(mActivity, bmp);
    }

}
