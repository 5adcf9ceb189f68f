/*
 * Shows one ranking's detail, passed in through the launching Intent. The ranking result, rank
 * type, car and share identifiers are read first, the header title is picked from the rank type,
 * and the result is handed to the embedded RankDetailFragment. Two tab clicks switch that fragment
 * between list mode true (friends) and false. When the ranking's friend is the signed-in user, a
 * share button is added; pressing it saves a snapshot of the main layout and opens a platform
 * picker carrying a rank message.
 */
package cn.obnotra.iov.app.ranking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.share.data.SendRankMsg;
import cn.obnotra.iov.app.share.listener.RankShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.mitenix.kartor3.R;

public class SnapshootRankDetailActivity extends BaseActivity {
    RankDetailFragment mFragment;
    @InjectView(R.id.header_right_btn) ImageButton mButton;
    @InjectView(R.id.rank_mileage_main_layout) FrameLayout mMainlayout;
    private String mRankType;
    private String carId;
    private String mUserId;
    private String mShareId;
    private String mShareUrl;
    GetRankingDetailTask.ResJO.RankingDetailResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rankings);
        ButterKnife.inject(this);
        // Order matters: init() reads mUserId and mRankType set by getParameter(), and
        // tranksmitData() uses the fragment that init() finds.
        getParameter();
        init();
        tranksmitData();
    }

    /**
     * The result may be absent from the Intent; mUserId then stays null, so init() adds no share
     * button.
     */
    void getParameter() {
        Intent intent = getIntent();
        mRankType = IntentExtra.getRankType(intent);
        result = IntentExtra.getRankDetailResult(intent);
        carId = IntentExtra.getCarId(intent);
        mShareId = IntentExtra.getShareId(intent);
        mShareUrl = IntentExtra.getShareUrl(intent);
        if (result != null) {
            mUserId = result.friend.uid;
        }
    }

    private void init() {
        setHeaderLeftTextBtn();
        if (mUserId != null && mUserId.equals(AppHelper.getInstance().getUserId())) {
            setHeaderRightImageBtn(R.drawable.head_share_btn);
        }
        mFragment = (RankDetailFragment) getFragmentManager().findFragmentById(
                R.id.ranking_fragment);
        if (mRankType != null) {
            // Types "1" to "5" map to the oil, mileage, time, speed and comfort titles; any other
            // value, or null, sets no title here.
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

    void tranksmitData() {
        // Without a result the fragment receives no data and no list-mode change from this method.
        if (result != null) {
            mFragment.setListView(true);
            mFragment.updateView(result, mRankType);
        }
    }

    @OnClick(R.id.friend_rank)
    public void lookFriendRanking() {
        mFragment.setListView(true);
    }

    @OnClick(R.id.kator_rank)
    public void lookKatorRanking() {
        mFragment.setListView(false);
    }

    @OnClick(R.id.header_right_btn)
    public void share() {
        // The snapshot is saved before the share dialog opens.
        captureImage();
        BaseSendMessage baseSendMessage = new SendRankMsg(carId, mShareId, mShareUrl, mRankType);
        RankShareListener listener = new RankShareListener(mActivity, baseSendMessage);
        ShareUtils.showSharePlatformDialog(mActivity, 200, listener);
    }

    public boolean captureImage() {
        // The width is passed for both sizes, so the capture is square: a 720-pixel-wide layout
        // yields a 720×720 bitmap whatever its height.
        Bitmap bitmap = ViewUtils.getBitmapFromView(mMainlayout, mMainlayout.getWidth(),
                mMainlayout.getWidth());
        return ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
    }

}
