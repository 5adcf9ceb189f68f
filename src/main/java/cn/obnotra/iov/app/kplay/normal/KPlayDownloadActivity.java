/*
 * Hosts two pages, downloaded and still downloading, in a tab strip and pager above a mini player
 * bar. The fragments are created once in initFragments, and each time a tab is chosen the matching
 * fragment's refresh reloads its list. The bar is synced with the player on every resume and then
 * updated from playback events on the global bus. The bus registration is made in onCreate and
 * removed in onDestroy.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.home.MainPagerAdapter;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.app.widget.SlidingTabLayout;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class KPlayDownloadActivity extends BaseActivity {

    @InjectView(R.id.kplay_bar_layout)
    KplayBarLayout mKplayBar;
    @InjectView(R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTabLayout;
    @InjectView(R.id.my_download_viewpager)
    ViewPager mDownloadPager;

    /**
     * Page indices; they must match the order in which fragments are added in initFragments and
     * the order of the tab titles.
     */
    private static final int DOWNLAOD_FRAGMENT = 0;
    private static final int DOWNLAOD_ING_FRAGMENT = 1;
    private DownloadAdapter mDownloadAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kplay_download_activity);
        ButterKnife.inject(mActivity);
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
        initView();
    }

    private void initView() {
        mSlidingTabLayout.setDownloadSelectedBmp();
        setHeaderLeftTextBtn();
        initFragments();
    }

    private void initFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(KPlayDownloadFragment.newInstance());
        fragments.add(KPlayDownLoadingFragment.newInstance());
        mDownloadAdapter = new DownloadAdapter(getFragmentManager());
        mDownloadAdapter.setList(fragments);
        mDownloadPager.setAdapter(mDownloadAdapter);
        mSlidingTabLayout.setViewPager(mDownloadPager);

        // Each selection refreshes the fragment at that position and casts it by index, so
        // reordering the fragment list requires changing these cases.
        mSlidingTabLayout.setOnPageChangedListener(new SlidingTabLayout.OnPageChangedListener() {
            @Override
            public void onPageChanged(int position) {
                android.app.Fragment fragment = mDownloadAdapter.getItem(position);
                switch (position) {
                    case DOWNLAOD_FRAGMENT: {
                        ((KPlayDownloadFragment) fragment).refresh();
                        break;
                    }
                    case DOWNLAOD_ING_FRAGMENT: {
                        ((KPlayDownLoadingFragment) fragment).refresh();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setDefaultMusic();
        // Starts the page timer that onPause stops under the same event id.
        KartorStatsCommonAgent.onStartTimeEvent("20070303");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KartorStatsCommonAgent.onEndTimeEvent(mActivity,"20070303");
    }

    /**
     * Shows the current track and adds the playing state only when it is playing. With no current
     * track it falls back to the first element of the account's default-music array, and leaves
     * the bar untouched if that is null.
     */
    public void setDefaultMusic() {
        KMusicPlayer musicPlayer = KMusicPlayer.getInstance();
        if (musicPlayer.getCurrentPlay() != null){
            if(musicPlayer.isPlaying()){
                mKplayBar.setKplayMusicInfo(musicPlayer.getCurrentPlay());
                mKplayBar.setKplayPlayingState();
            }else if(!musicPlayer.isPlaying()){
                mKplayBar.setKplayMusicInfo(musicPlayer.getCurrentPlay());
            }
        }else{
            Object[] objects = KMSourceUtil.getInstance().getDefaultMusicInfo(this.getAccountUserId());
            if(objects != null && objects[0] != null) {
                mKplayBar.setKplayMusicInfo((MusicInfo) objects[0]);
            }
        }
    }

    /**
     * Ignores events without a track; otherwise play state 1 sets the bar to playing and any other
     * value to paused.
     */
    public void onEventMainThread(KplayStateEvent event) {
        if (event != null && event.getMusicInfo() != null) {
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
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }


    /**
     * Inner and not static, so the title array can be filled through the activity's getString when
     * the adapter is built.
     */
    private class DownloadAdapter extends MainPagerAdapter {

        private String[] mTabTitles = {
                getString(R.string.already_download),
                getString(R.string.download_ing)};

        public DownloadAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position must be 0 or 1; the two titles follow the fragment order.
            return mTabTitles[position];
        }

    }
}
