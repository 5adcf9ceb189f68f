/*
 * Exercises the topic area against the stub server as the signed-in u1001: the user's topic lists,
 * the publish screen and the quote screens that fill its quote panel. setUp first loads the user's
 * car list into the local database, so car c2001 is there before any screen asks for it. Screens
 * that return a result are built from the intent their caller started, and their result intent is
 * handed back with receiveResult, since Robolectric does neither by itself. Each test then checks
 * what the stub stored under topics or pks, or what the panel or a dialog shows.
 */
package cn.obnotra.iov.app.discovery.topic;

import static cn.obnotra.iov.app.testsupport.SignedInApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.albumpicker.SinglepickActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.car.track.TrackDetailActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The user's topics, publishing one with its quote panel, and the quote screens of the topic area
 * against the replacement, as u1001 (whose one car, c2001, has a device).
 */
@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {

    /**
     * Its state() holds the topics, pks and cars that tests change and read back.
     */
    private AppServerStub mStub;
    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
        // Goes through the real web service; the fetch is asynchronous, hence the wait until the
        // database holds u1001's cars.
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
        SignedInApp.idleUntil(() -> !DbHelperCarInfo.getMyCarList(SignedInApp.UID).isEmpty());
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    private MyTopicActivity openMyTopics() {
        // The navigator's recorded intent is then built into the activity, so it gets the same
        // extras.
        ActivityNav.user().startMyTopic(mFrom, null);
        return Robolectric.buildActivity(MyTopicActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
    }

    @Test
    public void myTopicsOpensOnPublishedAndTheSecondTabShowsComments() throws Exception {
        MyTopicActivity screen = openMyTopics();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.my_topic_viewpager);
        // The pager opens on the published tab, index 0; the comment tab button moves it to index
        // 1.
        assertEquals(0, pager.getCurrentItem());
        click(screen.findViewById(R.id.my_comment_topic));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void thePublishedTabListsOnlyTheUsersTopics() throws Exception {
        MyTopicActivity screen = openMyTopics();
        View pager = screen.findViewById(R.id.my_topic_viewpager);
        // Waits for the texts 7 and 19 from the user's topics, then checks that Wang is absent,
        // which is how the test tells the list keeps to the user's own topics.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(pager).containsAll(Arrays.asList("7", "19")));
        assertFalse(SignedInApp.shownTexts(pager).contains("Wang"));
    }

    @Test
    public void theCommentedTabListsTheUsersComments() throws Exception {
        MyTopicActivity screen = openMyTopics();
        click(screen.findViewById(R.id.my_comment_topic));
        View pager = screen.findViewById(R.id.my_topic_viewpager);
        // All three texts are waited for together, since the tab fills only after it is switched
        // to.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(pager).containsAll(
                Arrays.asList("Count me in", "Nice photos", "Night run on Friday")));
    }

    /** The publish screen as the discovery tab's publish button (a long press) opens it. */
    private static PublishTopicActivity openPublish() throws Exception {
        // Goes through MainActivity as the app does: the discovery tab must be selected before
        // publish_topic_btn is shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_tab_discovery_bar));
        View publish = main.findViewById(R.id.publish_topic_btn);
        SignedInApp.idleUntil(publish::isShown);
        // A long press, not a plain click, opens the publish screen on this path.
        publish.performLongClick();
        return SignedInApp.open(main, PublishTopicActivity.class);
    }

    private static String quoteShown(Activity publish) {
        return ((TextView) publish.findViewById(R.id.topic_quote_content)).getText().toString();
    }

    @Test
    public void aTopicPublishedWithAConditionQuoteIsListedInMyTopics() throws Exception {
        PublishTopicActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.topic_content)).setText("Snow on the pass");
        // The condition button starts the quote page for a result with request code 2047; the page
        // is then built from that exact intent.
        click(publish.findViewById(R.id.car_condition_btn));
        ShadowActivity.IntentForResult started = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(2047, started.requestCode);
        QuoteCarConditionWebViewActivity page = Robolectric.buildActivity(QuoteCarConditionWebViewActivity.class,
                started.intent).setup().get();
        View quote = page.findViewById(R.id.header_right_text);
        // The quote button becomes visible once the page has the car's condition; clicking it sets
        // the result handed back to publish.
        SignedInApp.idleUntil(quote::isShown);
        click(quote);
        shadowOf(publish).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        // The panel shows the quote's text, built from car c2001 and its three items.
        assertEquals("Condition of c2001: 3 items", quoteShown(publish));

        click(publish.findViewById(R.id.header_right_text));
        SignedInApp.idleUntil(publish::isFinishing);
        // The newest topic sits at index 0 of the stub's topics; its first quote carries type
        // condition.
        JsonObject topic = mStub.state().array("topics").get(0).getAsJsonObject();
        assertEquals("condition", topic.getAsJsonArray("quotes").get(0).getAsJsonObject()
                .getAsJsonObject("data").get("type").getAsString());
        View pager = openMyTopics().findViewById(R.id.my_topic_viewpager);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(pager).contains("Snow on the pass"));
    }

    @Test
    public void aTopicStartedFromTheAlbumCarriesItsUploadedPicture() throws Exception {
        // Started with 2 as the third argument, publish starts a picture picker for a result as
        // soon as it opens, taken here as album.
        ActivityNav.discovery().startPublishTopic(mFrom, null, 2, null);
        PublishTopicActivity publish = SignedInApp.open(mFrom, PublishTopicActivity.class);
        ShadowActivity.IntentForResult album = shadowOf(publish).getNextStartedActivityForResult();
        java.io.File picture = new java.io.File(publish.getCacheDir(), "lake.jpg");
        // Writes a three-byte file in the cache directory so the picked path exists and the upload
        // has bytes to send.
        java.nio.file.Files.write(picture.toPath(), new byte[] {1, 2, 3});
        // The picker answers with SINGLE_RESULT_REFRESH rather than RESULT_OK, carrying a
        // PictureModel for the file.
        shadowOf(publish).receiveResult(album.intent, SinglepickActivity.SINGLE_RESULT_REFRESH,
                new Intent().putExtra(SinglepickActivity.PICTURE_MODEL, new PictureModel(picture.getPath(), true)));
        click(publish.findViewById(R.id.header_right_text));
        SignedInApp.idleUntil(publish::isFinishing);
        JsonObject topic = mStub.state().array("topics").get(0).getAsJsonObject();
        assertEquals(1, topic.getAsJsonArray("imgs").size());
    }

    @Test
    public void aPkQuoteStartsAPkOfTheUsersCarAndOpensItsPage() throws Exception {
        ActivityNav.discovery().startPublishTopic(mFrom, null, 0, null);
        PublishTopicActivity publish = SignedInApp.open(mFrom, PublishTopicActivity.class);
        click(publish.findViewById(R.id.pk_btn));
        // Picking pk_oil in the PK sheet makes the stub create batch pkb2 with the user's car
        // c2001 as side a, and the quote appears in the panel.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pk_oil));
        View quote = publish.findViewById(R.id.topic_quote_content);
        SignedInApp.idleUntil(quote::isShown);
        assertEquals("c2001", mStub.state().object("pks").getAsJsonObject("pkb2").get("a").getAsString());
        // Tapping the quote opens the PK detail page for pkb2; the page text behind the URL the
        // WebView loads lists c2001 in item 1.
        click(quote);
        Intent page = shadowOf(publish).getNextStartedActivity();
        assertEquals(QuotePkDetailWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("pkb2", IntentExtra.getPkbatch(page));
        WebView web = Robolectric.buildActivity(QuotePkDetailWebViewActivity.class, page).setup().get()
                .findViewById(R.id.load_web_wv);
        assertTrue(SignedInApp.page(shadowOf(web).getLastLoadedUrl()).contains("item 1: c2001 vs"));
    }

    @Test
    public void theViolationAndTrackQuotesComeBackToThePanel() throws Exception {
        ActivityNav.discovery().startPublishTopic(mFrom, null, 0, null);
        PublishTopicActivity publish = SignedInApp.open(mFrom, PublishTopicActivity.class);
        click(publish.findViewById(R.id.break_rule_btn));
        ShadowActivity.IntentForResult rules = shadowOf(publish).getNextStartedActivityForResult();
        QuoteBreakRuleActivity list = Robolectric.buildActivity(QuoteBreakRuleActivity.class, rules.intent).setup().get();
        // Waits for break_rule_btn inside the list screen, the same id as the publish screen's
        // button but looked up in the list; clicking it finishes the list with the quote as its
        // result.
        SignedInApp.idleUntil(() -> list.findViewById(R.id.break_rule_btn) != null);
        click(list.findViewById(R.id.break_rule_btn));
        SignedInApp.idleUntil(list::isFinishing);
        shadowOf(publish).receiveResult(rules.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        // The panel shows the violation count, and the page behind the quote's data url mentions
        // points.
        assertEquals("1 violations", quoteShown(publish));
        CommentQuoteData violations = (CommentQuoteData) shadowOf(list).getResultIntent().getSerializableExtra("data");
        assertTrue(SignedInApp.page(violations.data.url).contains("points"));

        // The current quote is deleted first, leaving the panel free for the track quote.
        click(publish.findViewById(R.id.square_quote_delete));
        click(publish.findViewById(R.id.history_trace_btn));
        ShadowActivity.IntentForResult tracks = shadowOf(publish).getNextStartedActivityForResult();
        // The track list is started for a result with request code 2035.
        assertEquals(2035, tracks.requestCode);
        TrackListActivity trackList = Robolectric.buildActivity(TrackListActivity.class, tracks.intent).setup().get();
        // The list sits in a fragment inside a pull-to-refresh wrapper, so the inner ListView
        // comes from getRefreshableView.
        ListView rows = ((PullToRefreshListView) trackList.getFragmentManager().findFragmentById(R.id.all_fragment)
                .getView().findViewById(R.id.track_rule_list)).getRefreshableView();
        // Waits for at least one data row beyond headers and footers; position 1 is then clicked,
        // counted with the headers included.
        SignedInApp.idleUntil(() -> rows.getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        rows.performItemClick(null, 1, 0);
        // The detail's result goes back to the track list, and only then does the list's result go
        // to publish: two hand-offs in that order.
        ShadowActivity.IntentForResult detailStart = shadowOf(trackList).getNextStartedActivityForResult();
        TrackDetailActivity detail = Robolectric.buildActivity(TrackDetailActivity.class, detailStart.intent)
                .setup().get();
        TextView mile = detail.findViewById(R.id.track_mile_tv);
        // A filled mileage text shows the detail has loaded before its complete button is used.
        SignedInApp.idleUntil(() -> mile.getText().length() > 0);
        click(detail.findViewById(R.id.head_complete_tv));
        SignedInApp.idleUntil(detail::isFinishing);
        shadowOf(trackList).receiveResult(detailStart.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        shadowOf(publish).receiveResult(tracks.intent, Activity.RESULT_OK, shadowOf(trackList).getResultIntent());
        // the places the track's detail showed, and the track's mileage
        assertEquals(((TextView) detail.findViewById(R.id.begin_place_tv)).getText() + " - "
                + ((TextView) detail.findViewById(R.id.end_place_tv)).getText() + ", 12.5 km", quoteShown(publish));
    }

    @Test
    public void theConditionPageQuotesTheCarAndAnUnreadableCarOnlyWarns() throws Exception {
        // Opens the condition page directly for c2001 with request code 2040, without the publish
        // screen.
        ActivityNav.discovery().startQuoteCarCondition(mFrom, "c2001", 2040);
        QuoteCarConditionWebViewActivity page = Robolectric.buildActivity(QuoteCarConditionWebViewActivity.class,
                shadowOf(mFrom).getNextStartedActivityForResult().intent).setup().get();
        View quote = page.findViewById(R.id.header_right_text);
        SignedInApp.idleUntil(quote::isShown);
        // the page lists the car's check, each item quotable alone
        WebView web = page.findViewById(R.id.load_web_wv);
        assertTrue(SignedInApp.page(shadowOf(web).getLastLoadedUrl())
                .contains("appcall://get-topic-car-condition-item-ref?url="));
        click(quote);
        // The quote button finishes the page at once; the result's data holds the same description
        // the publish panel shows.
        assertTrue(page.isFinishing());
        CommentQuoteData data = (CommentQuoteData) shadowOf(page).getResultIntent().getSerializableExtra("data");
        assertEquals("Condition of c2001: 3 items", data.des);

        // the car's device taken out: its condition can't be read
        mStub.state().array("cars").get(0).getAsJsonObject().addProperty("bind", 2);
        ActivityNav.discovery().startQuoteCarCondition(mFrom, "c2001", 2040);
        Robolectric.buildActivity(QuoteCarConditionWebViewActivity.class,
                shadowOf(mFrom).getNextStartedActivityForResult().intent).setup();
        SignedInApp.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("该车未绑定设备，无法读取车况",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void challengingThePkWinnerEntersTheUsersCar() throws Exception {
        // Built from a hand-made intent carrying the extras the page reads: URL, car id, pk id,
        // batch and winner.
        Intent intent = new Intent(mFrom, QuotePkDetailWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, mStub.baseUrl() + "/share/pk/pk1");
        IntentExtra.setCarId(intent, "c21");
        intent.putExtra("intent_key_pk_id", "pk1");
        intent.putExtra("intent_key_pkbatch", "pkb1");
        // With these extras the header button records the user's car c2001 as pk1's challenger and
        // the page finishes.
        intent.putExtra("intent_key_winner", "1");
        QuotePkDetailWebViewActivity page = Robolectric.buildActivity(QuotePkDetailWebViewActivity.class,
                intent).setup().get();
        click(page.findViewById(R.id.header_right_text));
        SignedInApp.idleUntil(page::isFinishing);
        assertEquals("c2001", mStub.state().object("pks").getAsJsonObject("pk1").get("challenger").getAsString());
    }

    @Test
    public void theUsersOwnWinningCarMayNotChallenge() throws Exception {
        Intent intent = new Intent(mFrom, QuotePkDetailWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, mStub.baseUrl() + "/share/pk/pk1");
        // The champion car is the user's own c2001, so the header button only shows a warning
        // dialog and pk1 gets no challenger.
        intent.putExtra("intent_key_champion_cid", "c2001");
        intent.putExtra("intent_key_pk_id", "pk1");
        intent.putExtra("intent_key_winner", "2");
        QuotePkDetailWebViewActivity page = Robolectric.buildActivity(QuotePkDetailWebViewActivity.class,
                intent).setup().get();
        click(page.findViewById(R.id.header_right_text));
        assertEquals("不能和自己进行pk",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(mStub.state().object("pks").getAsJsonObject("pk1").has("challenger"));
    }
}
