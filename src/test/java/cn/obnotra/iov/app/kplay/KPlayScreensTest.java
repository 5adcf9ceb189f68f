package cn.obnotra.iov.app.kplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.kplay.events.DownloadNumNoticeEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.kplay.normal.KPlayCollectListActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayDownloadActivity;
import cn.obnotra.iov.app.kplay.normal.KplayMusicActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * The music screens, signed in as u1001. The player's music source and downloads hold nothing
 * (nothing in the app fills them), so the screens run on empty data.
 */
@RunWith(RobolectricTestRunner.class)
public class KPlayScreensTest {

    private AppServerStub mStub;
    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    private KPlayDownloadActivity openDownloads() {
        ActivityNavKPlay.getInstance().startKPlayDownload(mFrom, null);
        return Robolectric.buildActivity(KPlayDownloadActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
    }

    @Test
    public void collectListOfAnUnknownChannelSaysSoAndCloses() {
        Intent intent = new Intent(mFrom, KPlayCollectListActivity.class);
        IntentExtra.setChannelId(intent, "no-such-channel");
        Activity list = Robolectric.buildActivity(KPlayCollectListActivity.class, intent).setup().get();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
    }

    @Test
    public void musicListShowsTheDownloadNoticeThatLeadsToTheDownloads() {
        ActivityNavKPlay.getInstance().startKplayMusic(mFrom, "p1", null);
        Intent intent = shadowOf(mFrom).getNextStartedActivity();
        KplayMusicActivity music = Robolectric.buildActivity(KplayMusicActivity.class, intent).setup().get();
        EventBusManager.global().post(new DownloadNumNoticeEvent(3));
        assertEquals(View.VISIBLE, music.findViewById(R.id.create_download_layout).getVisibility());
        assertEquals(music.getString(R.string.kplay_create_download_already_create, 3),
                ((TextView) music.findViewById(R.id.create_download_tip_text)).getText().toString());
        music.findViewById(R.id.create_download_layout).performClick();
        assertEquals(KPlayDownloadActivity.class.getName(),
                shadowOf(music).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadsHostTheFinishedAndInProgressTabsAboveThePlayerBar() {
        KPlayDownloadActivity downloads = openDownloads();
        assertTrue(SignedInApp.shownTexts(downloads.findViewById(R.id.sliding_tab_layout)).containsAll(
                java.util.Arrays.asList(downloads.getString(R.string.already_download),
                        downloads.getString(R.string.download_ing))));
        MusicInfo track = new MusicInfo();
        track.adname = "Night Drive";
        EventBusManager.global().post(new KplayStateEvent(track, 1));
        assertTrue(SignedInApp.shownTexts(downloads.findViewById(R.id.kplay_bar_layout))
                .contains("Night Drive"));
    }

    @Test
    public void downloadingTabWithNothingInProgressShowsTheEmptyTipAndStartAll() {
        KPlayDownloadActivity downloads = openDownloads();
        ViewPager pager = downloads.findViewById(R.id.my_download_viewpager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View tip = downloads.findViewById(R.id.left_tip_text);
        tip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SignedInApp.shownTexts(pager).contains(downloads.getString(R.string.no_download)));
        assertEquals(downloads.getString(R.string.kplay_download_all_play),
                ((TextView) tip).getText().toString());
    }
}
