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

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.appserver.stub.AppServerStub;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The user's topics and the quote screens of the topic area against the replacement, as u1001
 * (whose one car, c2001, has a device).
 */
@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {

    private AppServerStub mStub;
    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
        SignedInApp.idleUntil(() -> !DbHelperCarInfo.getMyCarList(SignedInApp.UID).isEmpty());
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    private MyTopicActivity openMyTopics() {
        ActivityNav.user().startMyTopic(mFrom, null);
        return Robolectric.buildActivity(MyTopicActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
    }

    @Test
    public void myTopicsOpensOnPublishedAndTheSecondTabShowsComments() throws Exception {
        MyTopicActivity screen = openMyTopics();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.my_topic_viewpager);
        assertEquals(0, pager.getCurrentItem());
        click(screen.findViewById(R.id.my_comment_topic));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void thePublishedTabListsOnlyTheUsersTopics() throws Exception {
        MyTopicActivity screen = openMyTopics();
        View pager = screen.findViewById(R.id.my_topic_viewpager);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(pager).containsAll(Arrays.asList("7", "19")));
        assertFalse(SignedInApp.shownTexts(pager).contains("Wang"));
    }

    @Test
    public void theCommentedTabListsTheUsersComments() throws Exception {
        MyTopicActivity screen = openMyTopics();
        click(screen.findViewById(R.id.my_comment_topic));
        View pager = screen.findViewById(R.id.my_topic_viewpager);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(pager).containsAll(
                Arrays.asList("Count me in", "Nice photos", "Night run on Friday")));
    }

    @Test
    public void thePkButtonStartsAPkOfTheUsersCar() throws Exception {
        PublishTopicQuoteFragment quote = new PublishTopicQuoteFragment();
        mFrom.getFragmentManager().beginTransaction().add(android.R.id.content, quote).commitNow();
        click(quote.getView().findViewById(R.id.pk_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pk_oil));
        SignedInApp.idleUntil(() -> mStub.state().object("pks").has("pkb2"));
        assertEquals("c2001", mStub.state().object("pks").getAsJsonObject("pkb2").get("a").getAsString());
    }

    @Test
    public void theConditionPageQuotesTheCarAndAnUnreadableCarOnlyWarns() throws Exception {
        ActivityNav.discovery().startQuoteCarCondition(mFrom, "c2001", 2040);
        QuoteCarConditionWebViewActivity page = Robolectric.buildActivity(QuoteCarConditionWebViewActivity.class,
                shadowOf(mFrom).getNextStartedActivityForResult().intent).setup().get();
        View quote = page.findViewById(R.id.header_right_text);
        SignedInApp.idleUntil(quote::isShown);
        click(quote);
        assertTrue(page.isFinishing());
        CommentQuoteData data = (CommentQuoteData) shadowOf(page).getResultIntent().getSerializableExtra("data");
        assertEquals("Condition of c2001", data.des);

        ActivityNav.discovery().startQuoteCarCondition(mFrom, "c2002", 2040);
        Robolectric.buildActivity(QuoteCarConditionWebViewActivity.class,
                shadowOf(mFrom).getNextStartedActivityForResult().intent).setup();
        SignedInApp.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The car's device is offline",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void challengingThePkWinnerEntersTheUsersCar() throws Exception {
        Intent intent = new Intent(mFrom, QuotePkDetailWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, mStub.baseUrl() + "/share/pk/pk1");
        IntentExtra.setCarId(intent, "c21");
        intent.putExtra("intent_key_pk_id", "pk1");
        intent.putExtra("intent_key_pkbatch", "pkb1");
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
