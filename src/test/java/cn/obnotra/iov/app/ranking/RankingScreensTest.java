/*
 * Checks the ranking screens against the AppServerStub. The live board is reached the way a user
 * reaches it, through the home car card's more menu. Its rows are read back through the list
 * adapters, using the recursive text collectors rowTexts and texts. The snapshot screen and the PK
 * detail screen are instead built from hand-made Intents with serialized results. Sharing is
 * followed from the header button, through the stub's recorded share, to the platform dialog and
 * the forwarded message Intent.
 */
package cn.obnotra.iov.app.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.share.SelectSharePlatformActivity;
import cn.obnotra.iov.app.share.data.ForwardMessage;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask.ResJO.RankingDetailResult;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/**
 * The rankings: a car's board among friends and among all cars, its snapshot, and a PK's history.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingScreensTest {

    /**
     * Started before and stopped after each test; tests read its state() to see the shares the app
     * created.
     */
    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /** The ranking screen as the home car card's "more" menu opens it. */
    private RankDetailActivity openRanking() throws Exception {
        // The more menu's entry at position 2 starts RankDetailActivity, which open then builds
        // from the main activity's recorded Intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignedInApp.carCardMoreMenu(main, 2);
        RankDetailActivity screen = SignedInApp.open(main, RankDetailActivity.class);
        // The friend list's adapter is set only once the board has loaded, so the screen is
        // returned only after that.
        SignedInApp.idleUntil(() -> screen.mFragment.friendRankListView.getAdapter() != null);
        return screen;
    }

    /**
     * Adapter position 0 is the header row, whose current_ranking view holds the car's own place.
     */
    private static String headerRank(ListView list) {
        View header = list.getAdapter().getView(0, null, list);
        return ((TextView) header.findViewById(R.id.current_ranking)).getText().toString();
    }

    /** The texts of the list's rows as its adapter makes them. */
    private static String rowTexts(ListView list) {
        // Each row's texts are joined and followed by '|'; for example, a row with TextViews "2"
        // and "Wang" gives "2 Wang |".
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.append(texts(list.getAdapter().getView(i, null, list))).append('|');
        }
        return texts.toString();
    }

    /**
     * Depth-first walk: a TextView yields its text plus a space, a ViewGroup yields its children's
     * texts in order, and any other view yields "".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.append(texts(group.getChildAt(i)));
            }
        }
        return texts.toString();
    }

    @Test
    public void rankingShowsTheFriendRankAndSharesIt() throws Exception {
        RankDetailActivity screen = openRanking();
        // the car card's ranking is the mileage board
        assertEquals(screen.getString(R.string.pk_mile),
                ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
        // Lin's 1260.5 km leads Wang's 980 km among friends, one place up from last month
        assertEquals("1", headerRank(screen.mFragment.friendRankListView));
        // The friend rows must include the other friend the stub seeds.
        assertTrue(rowTexts(screen.mFragment.friendRankListView).contains("Wang"));

        // The header's right button shares the board; the stub records the share under id rank-1.
        screen.findViewById(R.id.header_right_btn).performClick();
        SignedInApp.idleUntil(() -> mStub.state().object("shares").has("rank-1"));

        // the share goes into a chat of the app as a text with the share's link
        SignedInApp.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // ShareUtils.PLATFORM_KARTOR is used as the list position of the in-app chat choice in the
        // platform dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(ShareUtils.PLATFORM_KARTOR);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectSharePlatformActivity.class.getName(), pick.getComponent().getClassName());
        ForwardMessage message = (ForwardMessage) pick.getSerializableExtra(
                SelectSharePlatformActivity.INTENT_KEY_FORWARD_MESSAGE);
        assertEquals(Message.MSG_TYPE_TEXT, message.msgType);
        // The message text is rank_share, a space, then the share path built from the stub's share
        // id rank-1.
        assertEquals(screen.getString(R.string.rank_share) + " /share/rank/rank-1",
                new JSONObject(message.msgBody).getString("txt"));
    }

    @Test
    public void fragmentSwitchesToTheBoardOfAllCars() throws Exception {
        RankDetailActivity screen = openRanking();
        // The kator_rank tab swaps the fragment to the board of all cars, hiding the friend list.
        screen.findViewById(R.id.kator_rank).performClick();
        RankDetailFragment fragment = screen.mFragment;
        // isShown is false when the view or any of its ancestors is not visible.
        assertFalse(fragment.friendRankListView.isShown());
        // Zhou's 1530.2 km is ahead of Lin among all cars
        assertEquals("2", headerRank(fragment.katorRankListView));
        assertTrue(rowTexts(fragment.katorRankListView).contains("Zhou"));
    }

    @Test
    public void snapshotShowsTheRankingItWasGiven() {
        // No server is involved here; the result is built by hand, with empty values and an empty
        // top list, so the header can only show friend.rank, 3.
        RankingDetailResult result = new RankingDetailResult();
        result.friend = new RankingDetailResult.Friend();
        result.friend.uid = SignedInApp.UID;
        result.friend.rank = 3;
        result.friend.values = new RankingDetailResult.Friend.FriendValue();
        result.friend.top = new ArrayList<>();
        // Both extra keys are literals and must match what SnapshootRankDetailActivity reads.
        Intent intent = new Intent().putExtra("intent_key_rank_detail_result", result)
                .putExtra("intent_key_rank_type", "2");
        intent.setClassName("cn.mitenix.kartor3", SnapshootRankDetailActivity.class.getName());
        SnapshootRankDetailActivity screen = Robolectric.buildActivity(SnapshootRankDetailActivity.class, intent)
                .setup().get();
        assertEquals("3", headerRank(screen.mFragment.friendRankListView));
        // The snapshot screen still offers its share button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.header_right_btn).getVisibility());
    }

    @Test
    public void pkDetailListsTheBatchHistory() throws Exception {
        // PK result with the signed-in user as champion and u1002 as defier, for pk id pk1 and
        // batch b1.
        MessageBody.CntCarReceivePkResult pk = new MessageBody.CntCarReceivePkResult();
        pk.pkid = "pk1";
        pk.pkbatch = "b1";
        pk.champion = new MessageBody.CntCarReceivePkResult.PkCar();
        pk.champion.uid = SignedInApp.UID;
        pk.defier = new MessageBody.CntCarReceivePkResult.PkCar();
        pk.defier.uid = "u1002";
        Intent intent = new Intent().putExtra("intent_key_pk_result", pk);
        cn.obnotra.iov.app.sys.IntentExtra.setCarId(intent, "c2001");
        PKDetailActivity screen = Robolectric.buildActivity(PKDetailActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.pk_history_list);
        // The stub serves three history entries for this PK, and the none-history placeholder
        // stays hidden once the list has rows.
        SignedInApp.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertFalse(screen.findViewById(R.id.pk_none_history).isShown());
    }

    @Test
    public void pkDetailWithoutAResultCloses() {
        // The Intent has a car id but no PK result, and setup alone leaves the activity finishing.
        Intent intent = new Intent();
        cn.obnotra.iov.app.sys.IntentExtra.setCarId(intent, "c2001");
        PKDetailActivity screen = Robolectric.buildActivity(PKDetailActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
    }
}
