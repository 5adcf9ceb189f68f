/*
 * Shows the tracks of one music collection, chosen by a channel id taken from the launching
 * intent, with a player bar on top of the list. `onCreate` checks the id, binds views, builds the
 * list and registers for bus events. `onResume` reloads the collection and refreshes the player
 * bar. Bus events keep the bar and list in step with playback, downloads and refreshes. The share
 * button copies the collection into a request and opens a share dialog with the result, while a
 * download-count notice fades a prompt in and back out.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.events.DownloadNumNoticeEvent;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.Collections;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.share.data.SendKplayCollectionMessage;
import cn.obnotra.iov.app.share.listener.KplayMusicShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ShareRequestTask;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

/**
 * Views are bound by ButterKnife, so `mKplayBar`, `mRecyclerView`, `mCreateDownloadLayout` and
 * `mCreateDownloadText` are only usable after `ButterKnife.inject(this)` in `onCreate`.
 */
public class KplayMusicActivity extends BaseActivity{
    /**
     * Sent as both the third and fourth argument of `shareRequest`.
     */
    private static final int KPLAY_TYPE = 3;

    @InjectView(R.id.music_bar_layout)
    KplayBarLayout mKplayBar;
    @InjectView(R.id.frequencyset_list)
    RecyclerView mRecyclerView;

    private KplayMusicAdapter mKplayMusicAdapter;
    @InjectView(R.id.create_download_layout)
    RelativeLayout mCreateDownloadLayout;
    @InjectView(R.id.create_download_tip_text)
    TextView mCreateDownloadText;
    /**
     * Channel id from the intent. It is the key for the collection lookup and the extra value sent
     * when the timed stats event ends.
     */
    private String mIntentStr;
    /**
     * Stays null until `getMusicData` finds the collection, and `share` does nothing while it is
     * null.
     */
    private KMusicLst.Collection mKCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequencyset);
        // Must run before `getIntentData`'s check can lead to `initView`, which uses the bound
        // fields.
        ButterKnife.inject(this);
        getIntentData();
        // With an empty channel id, the activity shows an error toast and finishes before
        // `initView` and bus registration, so the adapter is never created.
        if (TextUtils.isEmpty(mIntentStr)) {
            ToastUtils.show(mActivity, "参数错误");
            finish();
            return;
        }
        initView();
        // Registers only when not already registered, so a second `register` for the same
        // subscriber is never attempted.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        mKplayBar.setUserId(getAccountUserId());
    }


    private void getIntentData() {
        Intent intent = getIntent();
        mIntentStr = IntentExtra.getChannelId(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderRightImageBtn(R.drawable.head_share_btn);
        // The block dialog is shown while the share request runs and dismissed by each of its
        // callbacks.
        mBlockDialog = new BlockDialog(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mKplayMusicAdapter = new KplayMusicAdapter(mActivity);
        mRecyclerView.setAdapter(mKplayMusicAdapter);
    }

    /**
     * Reads the collection for the channel id from `KMSourceUtil`. When the lookup returns null,
     * the adapter keeps whatever it showed before. Called on every resume and on each refresh
     * event.
     */
    public void getMusicData() {
        mKCollection = KMSourceUtil.getInstance().getCollectionByid(mIntentStr);
        if (mKCollection != null) {
            mKplayMusicAdapter.setData(mKCollection);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not just once in `onCreate`, so the list and bar pick up
        // changes made while another screen was in front.
        getMusicData();
        setDefaultMusicFromChannel();
        // The timed stats event starts here and ends in `onPause` with the channel id attached, so
        // each foreground stretch is timed separately.
        KartorStatsCommonAgent.onStartTimeEvent("20070304");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KartorStatsCommonAgent.onEndTimeEvent(mActivity, false, "20070304", new String[]{mIntentStr});
    }

    /**
     * Prefers the player's current track and marks the bar as playing only when the player is
     * playing. With no current track, it falls back to the account's default music.
     */
    public void setDefaultMusicFromChannel() {
        KMusicPlayer musicPlayer = KMusicPlayer.getInstance();
        MusicInfo musicInfo = musicPlayer.getCurrentPlay();
        if (musicInfo != null) {
            mKplayBar.setKplayMusicInfo(musicInfo);
            if (musicPlayer.isPlaying()) {
                mKplayBar.setKplayPlayingState();
            }
        } else {
            Object[] obj = KMSourceUtil.getInstance().getDefaultMusicInfo(getAccountUserId());
            // Only the first element of the returned array is used, and only when both the array
            // and that element are non-null.
            if (obj != null && obj[0] != null) mKplayBar.setKplayMusicInfo((MusicInfo) obj[0]);
        }
    }

    @OnClick(R.id.header_right_btn)
    void share() {
        if (mKCollection != null) {
            KartorStatsCommonAgent.onADEvent(mActivity, "ad3006", mKCollection.channelId, mKCollection.playid);
            Collections collection = new Collections();
            collection.playid = mKCollection.playid;
            collection.pubtime = mKCollection.pubtime;
            collection.playname = mKCollection.playname;
            collection.pnum = mKCollection.pnum;
            collection.ppath = mKCollection.ppath;
            collection.znum = mKCollection.znum;
            collection.author = mKCollection.author;
            // Copies the collection's track list field by field into the request model. Null
            // entries are skipped, and a null list leaves an empty one.
            collection.audioes = new ArrayList<>();
            if (mKCollection.audioes != null) {
                for (MusicInfo info : mKCollection.audioes) {
                    if (info != null) {
                        Collections.Audioes audioes = collection.new Audioes();
                        audioes.adid = info.adid;
                        audioes.adname = info.adname;
                        audioes.adurl = info.adurl;
                        audioes.adpath = info.adpath;
                        audioes.author = info.author;
                        audioes.download = info.download;
                        collection.audioes.add(audioes);
                    }
                }
            }
            // The dialog is shown before the request, and each of the three callbacks dismisses it
            // first.
            mBlockDialog.show();
            DiscoveryWebService.getInstance().shareRequest(true, mKCollection.playid, KPLAY_TYPE, KPLAY_TYPE, collection,
                    new MyAppServerTaskCallback<ShareRequestTask.QueryParams, ShareRequestTask.BodyJO, ShareRequestTask.ResJO>() {
                        @Override
                        public void onSuccess(ShareRequestTask.QueryParams params, ShareRequestTask.BodyJO bodyJO,
                                              ShareRequestTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            if (resJO != null && resJO.result != null) {
                                String targetUrl = resJO.result.url;
                                String pictureUrl = resJO.result.pic;
                                String title = resJO.result.title;
                                String content = resJO.result.content;
                                SendKplayCollectionMessage mMessage =
                                        new SendKplayCollectionMessage(title, pictureUrl, mKCollection.playid, content, targetUrl, mKCollection.ppath);
                                KplayMusicShareListener listener = new KplayMusicShareListener(mActivity, mMessage);
                                ShareUtils.showSharePlatformDialog(mActivity, 204, listener);
                            }
                        }

                        @Override
                        public void onFailure(ShareRequestTask.QueryParams queryParams, ShareRequestTask.BodyJO bodyJO,
                                              ShareRequestTask.ResJO resBodyJO) {
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, resBodyJO);
                        }

                        @Override
                        public void onError(Throwable x) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }

                        @Override
                        public boolean acceptResp() {
                            // Returns false once the activity is destroyed.
                            return !isDestroyedCompat();
                        }
                    });
        }
    }

    /**
     * 更新播放状态回调
     * @param event
     */
    public void onEventMainThread(KplayStateEvent event) {
        if (event != null) {
            mKplayBar.setKplayMusicInfo(event.getMusicInfo());
            // Play state 1 switches the bar to playing; any other value switches it to paused. The
            // event is then kept by the adapter and all rows are redrawn.
            switch (event.getPlayState()) {
                case 1:
                    mKplayBar.setKplayPlayingState();
                    break;
                default:
                    mKplayBar.setKplayPauseState();
                    break;
            }
            mKplayMusicAdapter.notifyData(event);
        }
    }
    //更改下载状态刷新列表
    public void onEventMainThread(UpdateDownloadStatusEvent event) {
        // Only status 6 is handled. The event's id is converted through
        // `KMDownloadUtil.getAudioId` before being matched against track ids, so only the row for
        // that track and the header are redrawn.
        if (event != null && 6 == event.getStatus()) {
            String audioId = KMDownloadUtil.getInstance().getAudioId(event.getAudioId());
            mKplayMusicAdapter.update(audioId);
        }
    }

    public void onEventMainThread(KplayRefershEvent event) {
        // Reloads the collection from `KMSourceUtil`, resetting the adapter's stored play-state
        // event.
        getMusicData();
    }

    //下载数字服务反馈刷新
    public void onEventMainThread(DownloadNumNoticeEvent event) {
        if (event != null) {
            // Always puts the new count into the text, but starts the fade-in only when the prompt
            // is gone, so notices arriving while it shows just update the number.
            String informDesc = String.format(getString(R.string.kplay_create_download_already_create), event.getNumber());
            mCreateDownloadText.setText(informDesc);
            if (mCreateDownloadLayout.getVisibility() == View.GONE) {
                showDownloadPrompt();
            }
        }
    }

    @OnClick(R.id.create_download_layout)
    void startDownloadActivty() {
        ActivityNavKPlay.getInstance().startKPlayDownload(mActivity, getPageInfo());
    }

    /**
     * 当有创建下载通知时，界面淡入一个提示
     */
    public void showDownloadPrompt() {
        // Makes the prompt visible, then fades alpha from 0.4 to 1 over 300 ms. Its end starts
        // `hideDownloadPrompt`, so one notice keeps the prompt up for about 300 + 3000 + 300 =
        // 3600 ms.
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
     * 延时后淡出并隐藏创建下载提示
     */
    public void hideDownloadPrompt() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCreateDownloadLayout, "alpha", 1f, 0.4f);
        // Waits 3000 ms, then fades from 1 to 0.4 over 300 ms. On end, it clears the text and sets
        // the layout to GONE, which lets the next download notice start the prompt again.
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
        // Unregisters from the bus that `onCreate` registered with.
        EventBusManager.global().unregister(this);
    }
}
