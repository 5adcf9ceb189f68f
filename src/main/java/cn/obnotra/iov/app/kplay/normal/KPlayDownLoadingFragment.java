/*
 * Lists the tracks still downloading and offers a header control that pauses or resumes them all.
 * The tracks are copied from KMDownloadUtil into a list shared with the adapter. Views are bound
 * and the bus registered in onViewCreated. After that, progress, status and deletion events patch
 * single rows, and refresh reloads the whole list when its tab is selected. After each change, the
 * header control's label and tag are recomputed from the count of active downloads, and an
 * empty-state view replaces the list once nothing is left.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.events.DownloadListDeleteEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadProgressEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class KPlayDownLoadingFragment extends BaseFragment {

    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.content_layout)
    LinearLayout mDataLayout;

    @InjectView(R.id.downloading_list_view)
    RecyclerView mDownlaodingList;
    @InjectView(R.id.left_tip_icon)
    ImageView mLeftTipIcon;
    @InjectView(R.id.left_tip_text)
    TextView mLeftTipText;

    /**
     * Tags stored on mLeftTipText: ALL_PAUSE_TAG means at least one item is downloading, so a
     * click pauses all; ALL_START_TAG means none is, so a click resumes them.
     */
    private static final int ALL_PAUSE_TAG = 0;
    private static final int ALL_START_TAG = 1;
    private ViewTipModule mViewTipModule;
    private KPlayDownloadAdapter mDownloadAdapter;
    /**
     * The same list object is given to the adapter and to the pause/resume-all calls; refresh
     * mutates it in place rather than replacing it.
     */
    private ArrayList<MusicInfo> mMusicInfoList = new ArrayList<>();
    private KMDownloadUtil mDownloadUtil = KMDownloadUtil.getInstance();

    public static KPlayDownLoadingFragment newInstance() {
        return new KPlayDownLoadingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kplay_downloading, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        initView();
        // Skips registering again if this instance is already on the bus; onDestroy unregisters.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    private void initView() {
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, null);
        // Starts in the content state; the empty state is swapped in below only when nothing is
        // downloading.
        mViewTipModule.showSuccessState();

        ArrayList<MusicInfo> musicInfoList = mDownloadUtil.getKPlayDownloadingData();
        mMusicInfoList.addAll(musicInfoList);
        mDownlaodingList.setLayoutManager(new LinearLayoutManager(mActivity));
        mDownloadAdapter = new KPlayDownloadAdapter(mActivity);
        mDownloadAdapter.setList(mMusicInfoList, 2);
        mDownlaodingList.setAdapter(mDownloadAdapter);

        // Sets the tag before any click can reach allDownload, which unboxes it.
        setLeftTip();

        if(musicInfoList.isEmpty()) {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        mViewTipModule.showNoDataStateWithImgAndTwoText(R.drawable.ic_tip_image_04,
                mActivity.getString(R.string.no_download),
                mActivity.getString(R.string.no_download_tip));
    }

    @OnClick({R.id.left_tip_icon, R.id.left_tip_text})
    void allDownload() {
       //无下载项时不操作
        if(mDownloadUtil.getKPlayDownloadingData().size() != 0) {
            // The tag reflects the state at the last setLeftTip call; the label is recomputed
            // right after the bulk action.
            if(((Integer)mLeftTipText.getTag()) == ALL_PAUSE_TAG) {
                mDownloadUtil.pauseAllDownload(mActivity, mMusicInfoList, false);
            }else {
                mDownloadUtil.startAllDownloadFromPause(mActivity, mMusicInfoList);
            }
            setLeftTip();
        }
    }

    private void setLeftTip() {
        if(mDownloadUtil.getDownloadingNumFromList() > 0) {
            mLeftTipIcon.setImageResource(R.drawable.kplay_download_all_pause_selector);
            mLeftTipText.setText(R.string.kplay_download_all_pause);
            mLeftTipText.setTag(ALL_PAUSE_TAG);
        }else {
            mLeftTipIcon.setImageResource(R.drawable.kplay_download_all_play_selector);
            mLeftTipText.setText(R.string.kplay_download_all_play);
            mLeftTipText.setTag(ALL_START_TAG);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    /**
     * Clears and refills the shared list from KMDownloadUtil, then rebinds the adapter and
     * recomputes the header control.
     */
    public void refresh() {
        mMusicInfoList.clear();
        mMusicInfoList.addAll(mDownloadUtil.getKPlayDownloadingData());

        mDownloadAdapter.setList(mMusicInfoList, 2);
        setLeftTip();
    }

    /**
     * Progress is applied only while the list is idle; updates that arrive during a drag or fling
     * are dropped, not queued.
     */
    public void onEventMainThread(UpdateDownloadProgressEvent event) {
        if (event != null && mDownlaodingList.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING
                && mDownlaodingList.getScrollState() != RecyclerView.SCROLL_STATE_SETTLING) {
            mDownloadAdapter.setProgress(event.getAudioId(), event.getCount(), event.getCurrent());
        }
    }

    /**
     * After a row's status changes, the empty state appears once KMDownloadUtil reports no
     * downloading items, and the header control is recomputed in either case.
     */
    public void onEventMainThread(UpdateDownloadStatusEvent event) {
        if (event != null) {
            mDownloadAdapter.update(event.getAudioId(), event.getStatus());
            if(mDownloadUtil.getKPlayDownloadingData().size() < 1) {
                showEmptyView();
            }
            setLeftTip();
        }
    }

    /**
     * Removes the row; the header control is recomputed only while items remain, otherwise the
     * empty state is shown.
     */
    public void onEventMainThread(DownloadListDeleteEvent event) {
        if (event != null) {
            mDownloadAdapter.delete(event.getAudioId());
            if(mDownloadUtil.getKPlayDownloadingData().size() < 1) {
                showEmptyView();
            }else {
                setLeftTip();
            }
        }
    }

    /**
     * Shows the delete-failure alert only when the event's activity info is 1, its show-dialog
     * flag is set and the failure is not a play/pause one.
     */
    public void onEventMainThread(DeleteDownloadFailShowDialogEvent event) {
        if (event != null && event.getActivityInfo() == 1
                && event.isShowDialog() && !event.isPlayOrPauseFail()) {
            DialogUtils.showAlertDialog(mActivity, getResources().getString(R.string.tip),
                    getResources().getString(R.string.kplay_delete_download_fail_normal), getResources().getString(R.string.know),null );
        }
    }

    @OnClick(R.id.delete_text)
    void delete() {
        ActivityNavKPlay.getInstance().startKPlayDeleteDownload(mActivity, 2, ((BaseActivity) mActivity).getPageInfo());
    }


}
