/*
 * Shows the details of one PK result passed in the Intent: a header view built from that result
 * sits above a list of PK history loaded from RankWebService. onCreate reads the extras and builds
 * the screen, or shows a toast and closes when the result or car id is missing. The history
 * request, whatever its outcome, posts a runnable that switches ViewTipModule to its success state
 * and adds the share button for the champion or the defier. Sharing captures the data layout as an
 * image and opens a platform picker. If the Intent did not supply both a share id and URL, they
 * are fetched and cached first.
 */
package cn.obnotra.iov.app.ranking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.ranking.ui.ListHeaderView;
import cn.obnotra.iov.app.share.data.SendPKMsg;
import cn.obnotra.iov.app.share.listener.PkDetailShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.RankWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPKHistoryTask;
import cn.obnotra.iov.app.webapi.task.PkResultTask;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class PKDetailActivity extends BaseActivity {

    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainlayout;
    @InjectView(R.id.activity_data_layout)
    LinearLayout mDatalayout;
    @InjectView(R.id.pk_history_list)
    ListView mListView;

    private String mShareId;
    private String mShareUrl;
    private ListHeaderView mListHeaderView;
    private MessageBody.CntCarReceivePkResult mPkResult;
    private ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> mDataList;
    private PKHistoryListAdapter mListAdapter;
    private String mCarId;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_pk_detail_activity);
        // Binds the @InjectView fields and the share click; it must come after setContentView so
        // the ids can be found.
        ButterKnife.inject(mActivity);

        getIntentData();
        if (mPkResult != null && !MyTextUtils.isEmpty(mCarId)) {
            initView();
        } else {
            ToastUtils.show(mActivity, getString(R.string.rangking_ToastUtils_string_02));
            finish();
        }
    }

    /**
     * 获取intent中的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mPkResult = IntentExtra.getPkResult(intent);
        mShareId = IntentExtra.getShareId(intent);
        mShareUrl = IntentExtra.getShareUrl(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("PK详情");
        setPageInfoStatic();
        // mBlockDialog is inherited; onShareClick shows it while share data is being fetched.
        mBlockDialog = new BlockDialog(mActivity);

        // The header view is built from the passed PK result, and it is later told to hide its
        // no-history view when rows arrive.
        mListHeaderView = new ListHeaderView(mActivity, mPkResult);
        mListView.addHeaderView(mListHeaderView);

        // The adapter starts with an empty list, and rows reach it through setData.
        mDataList = new ArrayList<>();
        mListAdapter = new PKHistoryListAdapter(mActivity, mDataList);
        mListView.setAdapter(mListAdapter);

        // The request starts before mViewTipModule is assigned. Its completion runnable reads that
        // field, but because the runnable is posted to mHandler it runs in a later main-thread
        // message, after initView has returned.
        loadPKHistoryData();

        // The retry callback repeats the same history request.
        mViewTipModule = new ViewTipModule(mActivity, mMainlayout, mDatalayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadPKHistoryData();
            }
        });
    }

    //获取PK历史数据
    private void loadPKHistoryData() {
        // The request is keyed by the PK result's pkbatch value.
        RankWebService.getInstance().getPKHistoryData(true, mPkResult.pkbatch, new MyAppServerTaskCallback<GetPKHistoryTask.QueryParams, GetPKHistoryTask.BodyJO, GetPKHistoryTask.ResJO>() {
            @Override
            public void onSuccess(GetPKHistoryTask.QueryParams queryParams, GetPKHistoryTask.BodyJO bodyJO, GetPKHistoryTask.ResJO resJO) {
                mHandler.post(mRunnable);
                if (resJO.result != null) {
                    ArrayList<GetPKHistoryTask.ResJO.Result.ResultItem> pkhistory = resJO.result.pkhistory;
                    // Only a non-empty history hides the header's no-history view and fills the
                    // adapter; a null result or an empty list leaves that view in place.
                    if (pkhistory != null && pkhistory.size() > 0) {
                        mListHeaderView.hideNoneHistoryView();
                        mListAdapter.setData(resJO.result.pkhistory);
                    }
                }
            }

            @Override
            public void onFailure(GetPKHistoryTask.QueryParams queryParams, GetPKHistoryTask.BodyJO bodyJO, GetPKHistoryTask.ResJO resJO) {
                // Failure and error still post mRunnable, so the tip module reaches its success
                // state and the share-button check runs whatever the outcome.
                mHandler.post(mRunnable);
            }

            @Override
            public void onError(Throwable throwable) {
                mHandler.post(mRunnable);
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, so a late response is not accepted
                // for a closed screen.
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mViewTipModule.showSuccessState();
            // getAccountUserId must not be null. The share button is added only when the current user
            // is the champion or the defier.
            if (getAccountUserId().equals(mPkResult.champion.uid)
                    || getAccountUserId().equals(mPkResult.defier.uid)) {
                setHeaderRightImageBtn(R.drawable.head_share_btn);
            }
        }
    };

    @OnClick(R.id.header_right_btn)
    void onShareClick() {
        KartorStatsCommonAgent.onEvent(mActivity, "251003");
        KartorStatsCommonAgent.onEvent(mActivity, "030805", String.valueOf(mPkResult.type));
        // Both the share id and the URL must be non-empty, whether they came from the Intent or an
        // earlier fetch, to skip the request.
        if (MyTextUtils.isNotEmpty(mShareId) && MyTextUtils.isNotEmpty(mShareUrl)) {
            startNextAct();
        } else {
            // The blocking dialog stays up until one of the callbacks below dismisses it.
            mBlockDialog.show();
            RankWebService.getInstance().getPKShareData(true, mPkResult.pkid, new MyAppServerTaskCallback<PkResultTask.QueryParams, PkResultTask.BodyJO, PkResultTask.ResJO>() {
                @Override
                public void onSuccess(PkResultTask.QueryParams queryParams, PkResultTask.BodyJO bodyJO, PkResultTask.ResJO resJO) {
                    mBlockDialog.dismiss();
                    if (resJO.result != null) {
                        // Stores the returned id and URL so that later taps share without another
                        // request.
                        mShareId = resJO.result.id;
                        mShareUrl = resJO.result.url;
                        startNextAct();
                    } else {
                        ToastUtils.show(mActivity, getString(R.string.rangking_ToastUtils_string_01));
                    }
                }

                @Override
                public void onFailure(PkResultTask.QueryParams queryParams, PkResultTask.BodyJO bodyJO, PkResultTask.ResJO resJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.show(mActivity, getString(R.string.rangking_ToastUtils_string_01));
                }

                @Override
                public void onError(Throwable throwable) {
                    mBlockDialog.dismiss();
                    ToastUtils.show(mActivity, getString(R.string.rangking_ToastUtils_string_01));
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }

    private void startNextAct() {
        captureImage();
        // The share payload carries the car id, the share id and URL, and the PK type that is also
        // reported in onShareClick.
        final SendPKMsg mSendPKMsg = new SendPKMsg(mCarId, mShareId, mShareUrl,
                mPkResult.type);
        PkDetailShareListener l = new PkDetailShareListener(mActivity, mSendPKMsg);
        ShareUtils.showSharePlatformDialog(mActivity, 200,
                l);
    }

    public boolean captureImage() {
        // Renders mDatalayout to a bitmap, passing its current width for both size arguments, then
        // saves it through ImageUtils and returns that call's result.
        Bitmap bitmap = ViewUtils.getBitmapFromView(mDatalayout, mDatalayout.getWidth(), mDatalayout.getWidth());
        return ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
    }
}
