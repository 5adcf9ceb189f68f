/*
 * Runs the KPlay screens as u1001 against the stub: channels, collections, track lists, playback,
 * favourites and downloads. Robolectric's media player reports a 2000 ms duration for every
 * source, and the provider records each source in order. KMusicPlayer, KMSourceUtil and
 * KMDownloadUtil are singletons kept across tests. tearDown pauses the player, openCollection
 * waits until the source names this test's stub, and the download test deletes what it leaves
 * behind.
 */
package cn.obnotra.iov.app.kplay;

import static cn.obnotra.iov.app.testsupport.SignedInApp.click;
import static cn.obnotra.iov.app.testsupport.SignedInApp.open;
import static cn.obnotra.iov.app.testsupport.SignedInApp.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.drive.DriveModeActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.kplay.normal.KPlayCollectListActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayDeleteDownloadActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayDownloadActivity;
import cn.obnotra.iov.app.kplay.normal.KplayMusicActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * KPlay, signed in as u1001: its channels, collections and tracks from the replacement, playing a
 * track, favourites and downloads. The phone's media player plays each source it is given for 2 s.
 */
@RunWith(RobolectricTestRunner.class)
public class KPlayScreensTest {

    private AppServerStub mStub;
    private Activity mFrom;
    /**
     * Each data source handed to the media player, in order, so index 0 is the first thing played
     * in a test.
     */
    private final List<DataSource> mPlayedSources = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
        // Called for each new data source. It returns a 2000 ms duration with no preparation
        // delay, so playback starts without waiting.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            mPlayedSources.add(source);
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
    }

    @After
    public void tearDown() {
        // The player is a singleton, so it is paused here; otherwise the next test would start
        // with a track still playing.
        KMusicPlayer.getInstance().pause();
        SignedInApp.stop(mStub);
    }

    /** A collection's tracks, as the collection list opens them once the source is loaded. */
    private KplayMusicActivity openCollection(String playId) throws Exception {
        // Loads the source, then waits until the collection exists with audio URLs on this stub.
        // It also waits for every answer in flight before opening the collection the way its list
        // does. Returning means the list has more than one row.
        KMSourceUtil.getInstance().loadSource();
        // this test's source (an earlier test's names another server)
        SignedInApp.idleUntil(() -> KMSourceUtil.getInstance().getCollectionByid(playId) != null
                && KMSourceUtil.getInstance().getCollectionByid(playId).audioes.get(0).adurl.startsWith(mStub.baseUrl()));
        SignedInApp.idleUntilAnswered(); // the favourites too, whose late answer could undo a tap's
        // Opened through ActivityNavKPlay, as the collection list does, with no extras beyond the
        // id.
        ActivityNavKPlay.getInstance().startKplayMusic(mFrom, playId, null);
        KplayMusicActivity music = open(mFrom, KplayMusicActivity.class);
        // More than one row: in the tests below the first row carries the collection's name and
        // its collect and download buttons, and tracks follow.
        SignedInApp.idleUntil(() -> ((RecyclerView) music.findViewById(R.id.frequencyset_list)).getChildCount() > 1);
        return music;
    }

    /** The row of the collection's list that shows text. */
    private static View row(KplayMusicActivity music, String text) {
        // Searches only the rows laid out on screen and returns the first whose shown texts
        // contain text. It throws with every shown text when none matches.
        RecyclerView list = music.findViewById(R.id.frequencyset_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + shownTexts(list));
    }

    @Test
    public void driveModeFromTheHomeListsTheChannelsThenACollectionsTracks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The header's left button of the home screen opens drive mode.
        click(main.findViewById(R.id.header_left_btn));
        DriveModeActivity drive = open(main, DriveModeActivity.class);
        View channels = drive.findViewById(R.id.kplay_channel_layout);
        SignedInApp.idleUntil(() -> shownTexts(channels).contains("音乐"));
        click(((android.view.ViewGroup) channels).getChildAt(0));

        KPlayCollectListActivity collections = open(drive, KPlayCollectListActivity.class);
        RecyclerView list = collections.findViewById(R.id.special_list);
        SignedInApp.idleUntil(() -> shownTexts(list).containsAll(List.of("夜路电台", "城市早高峰")));
        click(list.getChildAt(0));

        KplayMusicActivity music = open(collections, KplayMusicActivity.class);
        RecyclerView tracks = music.findViewById(R.id.frequencyset_list);
        // Track rows show position/total, two spaces, then the name, so the first and third of
        // three tracks read 1/3 and 3/3.
        SignedInApp.idleUntil(() -> shownTexts(tracks).contains("1/3  Night Drive"));
        assertTrue(shownTexts(tracks).contains("3/3  Last Exit"));
    }

    @Test
    public void aTappedTrackPlaysIsCountedAndShowsOnTheHomeBarAndASecondTapPausesIt() throws Exception {
        // Slow Lane stands in p1 too: the play counts for the collection played
        mStub.state().object("kplayCollections").getAsJsonObject("p2").getAsJsonArray("tracks").add("a2");
        // With a2 appended, p2 holds Slow Lane, so tapping it plays a2 from p2's list and the play
        // counts for p2.
        KplayMusicActivity music = openCollection("p2");
        click(row(music, "Slow Lane"));
        SignedInApp.idleUntil(() -> KMusicPlayer.getInstance().isPlaying());
        assertEquals("a2", KMusicPlayer.getInstance().getCurrentPlay().adid);
        // Not downloaded, so the player gets the stub's audio URL for a2.
        assertEquals(DataSource.toDataSource(mStub.baseUrl() + "/kplay/audio/a2.wav"), mPlayedSources.get(0));
        // Waits for the play report to reach the stub's count for p2.
        SignedInApp.idleUntil(() -> mStub.state().object("kplayPlays").get("p2").getAsInt() == 8);

        // A new home screen shows the bar for the player singleton's current track.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bar = main.findViewById(R.id.kplay_bar_layout);
        assertTrue(shownTexts(bar).contains("Slow Lane"));

        // Tapping the playing row again pauses it, and the home bar then hides.
        click(row(music, "Slow Lane"));
        assertFalse(KMusicPlayer.getInstance().isPlaying());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void aFavouriteIsSavedOnTheServerAndTheHeaderThenOffersToTakeItOut() throws Exception {
        KplayMusicActivity music = openCollection("p2");
        TextView collect = (TextView) row(music, "城市早高峰").findViewById(R.id.btn_collect);
        // Before saving, the header's button offers to collect; after the stub records p2 under
        // the user's favourites, it offers to cancel.
        assertEquals(music.getString(R.string.kplay_collect), collect.getText().toString());
        click(collect);
        SignedInApp.idleUntil(() -> mStub.state().object("kplayFavourites").getAsJsonArray(SignedInApp.UID)
                .toString().contains("p2"));
        SignedInApp.idleUntil(() -> music.getString(R.string.cancel_collect).equals(
                ((TextView) row(music, "城市早高峰").findViewById(R.id.btn_collect)).getText().toString()));
    }

    @Test
    public void aCollectionsDownloadComesInAndItsTracksThenPlayFromTheFiles() throws Exception {
        KplayMusicActivity music = openCollection("p1");
        row(music, "夜路电台").findViewById(R.id.volume_download_btn).performClick();
        // Starting the collection's download reports that 3 tracks were added.
        assertEquals(music.getString(R.string.kplay_create_download_already_create, 3),
                ((TextView) music.findViewById(R.id.create_download_tip_text)).getText().toString());
        SignedInApp.idleUntil(() -> KMDownloadUtil.getInstance().getKPlayDownloadedData().size() == 3);
        File file = KMDownloadUtil.getInstance().getDownloadedFile("a1");
        // 44 header bytes plus 8000 × 3 = 24000 data bytes, 24044 in all, is the length the stub's
        // a1 file is expected to have.
        assertEquals(44 + 8000 * 3, file.length());
        // A track's download icon hides once its file is downloaded.
        SignedInApp.idleUntil(() -> row(music, "Night Drive").findViewById(R.id.btn_download).getVisibility() == View.GONE);

        click(row(music, "Night Drive"));
        // A downloaded track plays from its local file path, not from the stub's URL.
        assertEquals(DataSource.toDataSource(file.getPath()), mPlayedSources.get(0));

        click(music.findViewById(R.id.create_download_layout));
        KPlayDownloadActivity downloads = open(music, KPlayDownloadActivity.class);
        SignedInApp.idleUntil(() -> shownTexts(downloads.findViewById(R.id.my_download_viewpager))
                .containsAll(List.of("Night Drive", "Slow Lane", "Last Exit")));
        assertTrue(shownTexts(downloads.findViewById(R.id.kplay_bar_layout)).contains("Night Drive"));
    }

    @Test
    public void downloadsInProgressArePausedTogetherAndTickedOnesDeleted() throws Exception {
        KplayMusicActivity music = openCollection("p1");
        KPlayDownloadActivity downloads;
        ViewPager pager;
        // the file server holds its answers until the downloads are paused
        try (AutoCloseable held = mStub.holdFiles()) {
            click(row(music, "夜路电台").findViewById(R.id.volume_download_btn));
            ActivityNavKPlay.getInstance().startKPlayDownload(music, null);
            downloads = open(music, KPlayDownloadActivity.class);
            pager = downloads.findViewById(R.id.my_download_viewpager);
            pager.setCurrentItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            TextView tip = downloads.findViewById(R.id.left_tip_text);
            assertEquals(downloads.getString(R.string.kplay_download_all_pause), tip.getText().toString());
            click(tip);
            assertEquals(downloads.getString(R.string.kplay_download_all_play), tip.getText().toString());
        }
        // The downloads were paused before the files came, so all 3 are still listed as
        // downloading and none are running.
        assertEquals(3, KMDownloadUtil.getInstance().getKPlayDownloadingData().size());
        assertEquals(0, KMDownloadUtil.getInstance().getDownloadingNumFromList());

        click(downloads.findViewById(R.id.delete_text));
        KPlayDeleteDownloadActivity delete = open(downloads, KPlayDeleteDownloadActivity.class);
        ListView ticks = delete.findViewById(R.id.delete_download_list);
        // Ticks the first row, Night Drive, and confirms with the header button, which deletes it
        // and finishes the screen.
        ticks.setItemChecked(0, true);
        click(delete.findViewById(R.id.header_right_text));
        assertTrue(delete.isFinishing());
        List<String> left = new ArrayList<>();
        for (MusicInfo info : KMDownloadUtil.getInstance().getKPlayDownloadingData()) {
            left.add(info.adname);
        }
        assertEquals("[Slow Lane, Last Exit]", left.toString());
        assertFalse(shownTexts(pager).contains("Night Drive"));
        // what is left is deleted too, so no later test meets it
        KMDownloadUtil.getInstance().deleteDownloads(KMDownloadUtil.getInstance().getKPlayDownloadingData());
    }

    @Test
    public void collectListOfAnUnknownChannelSaysSoAndCloses() {
        // An unknown channel id shows 参数错误 and finishes the list at once.
        Intent intent = new Intent(mFrom, KPlayCollectListActivity.class);
        IntentExtra.setChannelId(intent, "no-such-channel");
        Activity list = Robolectric.buildActivity(KPlayCollectListActivity.class, intent).setup().get();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
    }

    @Test
    public void downloadingTabWithNothingInProgressShowsTheEmptyTipAndStartAll() {
        // With nothing downloading, the tab shows the no_download tip. Clicking the tip leaves it
        // offering play all, because there is nothing to start.
        ActivityNavKPlay.getInstance().startKPlayDownload(mFrom, null);
        KPlayDownloadActivity downloads = open(mFrom, KPlayDownloadActivity.class);
        ViewPager pager = downloads.findViewById(R.id.my_download_viewpager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View tip = downloads.findViewById(R.id.left_tip_text);
        tip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTexts(pager).contains(downloads.getString(R.string.no_download)));
        assertEquals(downloads.getString(R.string.kplay_download_all_play),
                ((TextView) tip).getText().toString());
    }
}
