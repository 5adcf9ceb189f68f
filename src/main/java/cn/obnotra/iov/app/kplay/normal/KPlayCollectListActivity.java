/*
 * Shows the collections of one channel in a list, next to a mini player bar and a short-lived
 * download prompt. The channel is looked up from the id in the launch intent. onCreate resolves
 * the channel and builds the views, or finishes when the channel is unknown; onResume reloads the
 * collections and syncs the player bar. Global event-bus events keep the bar and list in step with
 * playback and flash a count of created downloads. The header's right button opens a popup menu
 * built on first use, and time on the page is reported between onResume and onPause.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.DownloadNumNoticeEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class KPlayCollectListActivity extends BaseActivity {
    @InjectView(R.id.special_list)
    RecyclerView mRecyclerView;
    @InjectView(R.id.collect_bar_layout)
    KplayBarLayout mKplayBar;
    @InjectView(R.id.create_download_layout)
    RelativeLayout mCreateDownloadLayout;
    @InjectView(R.id.create_download_tip_text)
    TextView mCreateDownloadText;
    @InjectView(R.id.header_right_text)
    TextView headerRightView;


    private List<KMusicLst.Collection> conList = new ArrayList<>();
    private KPlayCollectListAdapter sAdapter;
    private Context mContext;
    private KMusicLst.BaseInfo mChannelInfo;

    private ListPopupWindow kPlayMinePopup;
    private KplayMinePopAdapter mKplayMinePopAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first so mContext is non-null when initView and getCollectionData use it later.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_list);
        ButterKnife.inject(this);
        getIntentData();
        // An unknown channel id leaves mChannelInfo null; the page then shows an error toast and
        // closes without registering for events or building the adapter.
        if(mChannelInfo == null){
            ToastUtils.show(mActivity, "参数错误");
            finish();
        }else{
            initView();
            // Guards against registering twice on the global bus; onDestroy removes the
            // registration.
            if (!EventBusManager.global().isRegistered(this)) {
                EventBusManager.global().register(this);
            }
            mKplayBar.setUserId(getAccountUserId());
            KartorStatsCommonAgent.onEvent(mActivity,"20070302",mChannelInfo.channelid);
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        String channelId = IntentExtra.getChannelId(intent);
        // onCreate treats a null result here as an invalid parameter.
        mChannelInfo = KMSourceUtil.getInstance().getChannelByid(channelId);
    }

    public String getChannelId(){
        return mChannelInfo.channelid;
    }

    private void initView() {
        setHeaderTitle(mChannelInfo.cname);
        setHeaderLeftTextBtn();
        setHeaderRightTextBtn(getString(R.string.kplay_mine));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        sAdapter = new KPlayCollectListAdapter(mActivity);
        mRecyclerView.setAdapter(sAdapter);
    }

    /**
     * Replaces conList with the channel's current collections and hands them to the adapter; does
     * nothing while no channel is resolved.
     */
    public void getCollectionData(){
        if(mChannelInfo != null) {
            conList = KMSourceUtil.getInstance().getCollectionById(mChannelInfo.channelid);
            sAdapter.setData(conList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume so changes made while the page was hidden show up.
        getCollectionData();
        setDefaultMusicFromChannel();
        // Starts the page timer; onPause ends it under the same id with the channel id attached.
        KartorStatsCommonAgent.onStartTimeEvent("20070302");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KartorStatsCommonAgent.onEndTimeEvent(mActivity,false,"20070302",new String[]{mChannelInfo.channelid});
    }

    /**
     * Prefers the player's current track and adds the playing state only if it is playing.
     * Otherwise it falls back to the account's default track, the first element of the returned
     * array, and leaves the bar unchanged when that is absent.
     */
    public void setDefaultMusicFromChannel() {
        KMusicPlayer musicPlayer = KMusicPlayer.getInstance();
        MusicInfo musicInfo = musicPlayer.getCurrentPlay();
        if (musicInfo != null) {
            mKplayBar.setKplayMusicInfo(musicInfo);
            if (musicPlayer.isPlaying()) {
                mKplayBar.setKplayPlayingState();
            }
            // Returning here keeps the default track from overwriting the live one.
            return;
        }

        Object[] obj = KMSourceUtil.getInstance().getDefaultMusicInfo(getAccountUserId());
        if (obj != null && obj[0] != null) {
            mKplayBar.setKplayMusicInfo((MusicInfo) obj[0]);
        }
    }

    @OnClick(R.id.header_right_text)
    void startMyDownloader() {
        showCarMoreMenuPopup(headerRightView);
    }

    @OnClick(R.id.create_download_layout)
    void startDownloadActivty() {
        ActivityNavKPlay.getInstance().startKPlayDownload(mContext, getPageInfo());
    }

    /**
     * Play state 1 marks the bar as playing and any other value as paused; the same event is then
     * passed to the adapter's notifyData.
     */
    public void onEventMainThread(KplayStateEvent event) {
        if (event != null) {
            mKplayBar.setKplayMusicInfo(event.getMusicInfo());
            switch (event.getPlayState()){
                case 1: {
                    mKplayBar.setKplayPlayingState();
                    break;
                }
                default: {
                    mKplayBar.setKplayPauseState();
                    break;
                }
            }
            sAdapter.notifyData(event);
        }
    }

    /**
     * Fills the prompt text with the event's number and starts the fade only when the prompt is
     * GONE, so events that arrive while it is on screen only update the text.
     */
    public void onEventMainThread(DownloadNumNoticeEvent event) {
        if (event != null) {
            String informDesc = String.format(getString(R.string.kplay_create_download_already_create), event.getNumber());
            mCreateDownloadText.setText(informDesc);
            if (mCreateDownloadLayout.getVisibility() == View.GONE) {
                showDownloadPrompt();
            }
        }
    }

    /**
     * Makes the prompt visible and fades it from 0.4 to full opacity over 300 ms; when that ends,
     * hideDownloadPrompt begins.
     */
    public void showDownloadPrompt() {
        ViewUtils.visible(mCreateDownloadLayout);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCreateDownloadLayout, "alpha", 0.4f, 1f);
        animator.removeAllListeners();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideDownloadPrompt();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(300).start();
    }

    /**
     * Waits 3000 ms, fades the prompt back to 0.4 over 300 ms, then clears its text and sets it
     * GONE, which lets the next DownloadNumNoticeEvent show it again.
     */
    public void hideDownloadPrompt() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCreateDownloadLayout, "alpha", 1f, 0.4f);
        animator.setStartDelay(3000);
        animator.removeAllListeners();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCreateDownloadText.setText("");
                ViewUtils.gone(mCreateDownloadLayout);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(300).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    /**
     * Builds the popup once: a modal list 126 dp wide that never needs the keyboard, backed by
     * KplayMinePopAdapter.
     */
    private void initCarMoreMenuPopup() {
        kPlayMinePopup = new ListPopupWindow(mActivity);
        mKplayMinePopAdapter = new KplayMinePopAdapter(mActivity, kPlayMinePopup);

        kPlayMinePopup.setAdapter(mKplayMinePopAdapter);
        kPlayMinePopup.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.kplay_mine_bg));
        kPlayMinePopup.setModal(true);
        kPlayMinePopup.setWidth(ViewUtils.dip2px(mActivity, 126));
        kPlayMinePopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    private void showCarMoreMenuPopup(View anchorView) {
        // Created on first use and reused afterwards.
        if (kPlayMinePopup == null) {
            initCarMoreMenuPopup();
        }
        kPlayMinePopup.setAnchorView(anchorView);
        // Shifts the popup left by its 126 dp width minus the anchor's width so their right edges
        // line up; for a 60 dp anchor the offset is 60 − 126 = −66 dp.
        kPlayMinePopup.setHorizontalOffset(ViewUtils.dip2px(mActivity, ImageUtils.px2dip(mActivity, anchorView.getWidth()) - 126));
        kPlayMinePopup.setVerticalOffset(ViewUtils.dip2px(mActivity, 2));
        kPlayMinePopup.show();

        // The list view exists only after the first show, so the divider, scrollbar and selector
        // styling come after it, and the second show applies them.
        ListView popListView = kPlayMinePopup.getListView();
        popListView.setDivider(mActivity.getResources().getDrawable(R.drawable.kplay_item_line));
        popListView.setDividerHeight(ViewUtils.dip2px(mActivity, 0.5f));
        popListView.setVerticalScrollBarEnabled(false);
        popListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        kPlayMinePopup.show();
    }
}
