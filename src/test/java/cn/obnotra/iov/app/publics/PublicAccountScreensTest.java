/*
 * Exercises the public-account screens against a server stub. Each screen is started from one
 * shared bare host activity through ActivityNav and built from the intent it recorded. Two helpers
 * read lists back as names. names reads the followed list's adapter, and found reads the search
 * list; both skip items of any other type. Where distances matter, the phone position is seeded in
 * shared preferences. Effects on the server, such as follows and reported positions, are checked
 * in the stub's state.
 */
package cn.obnotra.iov.app.publics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The public accounts: the followed list and its filter, the search screens, and an account's
 * detail page with follow and chat.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountScreensTest {

    private AppServerStub mStub;
    /**
     * Shared host for a test's navigations; the screens it starts are read off its recorded
     * intents in start order.
     */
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

    /**
     * Only PublicListItemData items are named, in adapter order; other items are skipped.
     */
    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof PublicListItemData) {
                names.add(((PublicListItemData) item).getDisplayName());
            }
        }
        return names;
    }

    private static List<String> found(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // ListView positions include header views, whose items are not PublicColumResJo, so
            // those positions are skipped.
            if (list.getItemAtPosition(i) instanceof PublicColumResJo) {
                names.add(((PublicColumResJo) list.getItemAtPosition(i)).name);
            }
        }
        return names;
    }

    /** The followed list as the main menu's public-account entry opens it, once loaded. */
    private PublicAccountListActivity openList() throws Exception {
        ActivityNav.publicAccount().startPublicAccount(mFrom, null, new PageInfo());
        PublicAccountListActivity screen = Robolectric.buildActivity(PublicAccountListActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        // The followed account's name showing means the server answer has been merged into the
        // list.
        SignedInApp.idleUntil(() -> names(screen.mListView.getAdapter()).contains("Road Helper"));
        return screen;
    }

    @Test
    public void listShowsFollowedAccountsAndOpensAMerchantsChat() throws Exception {
        PublicAccountListActivity screen = openList();
        // the merchant comes first (starred) and again in the whole list
        assertEquals(List.of("Nanshan Tyre Shop", "Nanshan Tyre Shop", "Road Helper"),
                names(screen.mListView.getAdapter()));

        // Position 1 is the merchant's second entry, in the whole list. The chat starts after a
        // wait and is opened with the merchant's group id mg1.
        screen.mListView.performItemClick(null, 1, 0);
        SignedInApp.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublicAccountChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("mg1", IntentExtra.getGroupId(chat));
    }

    @Test
    public void aMerchantRowTakingAnAccountsRowShowsNoAccountType() throws Exception {
        PublicAccountListActivity screen = openList();
        ListAdapter adapter = screen.mListView.getAdapter();
        // Each stays -1 until found: the public account row, and the first merchant row.
        int account = -1;
        int merchant = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof PublicListItemData) {
                if (((PublicListItemData) item).dataType == PublicListItemData.DATA_TYPE_PUBLIC) {
                    account = i;
                } else if (merchant < 0) {
                    merchant = i;
                }
            }
        }
        // A null convertView makes the adapter inflate a fresh row for the account, and that
        // binding sets account_type_tv.
        View row = adapter.getView(account, null, screen.mListView);
        assertEquals(screen.getString(R.string.identify_person),
                ((TextView) row.findViewById(R.id.account_type_tv)).getText().toString());
        // scrolling, the list hands Road Helper's row over to the merchant
        row = adapter.getView(merchant, row, screen.mListView);
        // The account's row is passed back as convertView. The assertion requires the merchant
        // binding to clear the type text rather than keep the recycled one.
        assertEquals("", ((TextView) row.findViewById(R.id.account_type_tv)).getText().toString());
    }

    @Test
    public void listSearchFragmentFiltersTheFollowedAccounts() throws Exception {
        PublicAccountListActivity screen = openList();
        // The search fragment is part of the list screen's layout, so it is found by its layout
        // id.
        PublicAccountListSearchFragment fragment = (PublicAccountListSearchFragment) screen.getFragmentManager()
                .findFragmentById(R.id.public_account_list_search_fragment);
        // Filtering runs as the text changes, so counts are checked without idling; while results
        // show, the main list is hidden.
        fragment.mEditText.setText("Road");
        assertEquals(1, fragment.mListView.getAdapter().getItemCount());
        assertFalse(screen.mListView.isShown());

        fragment.mEditText.setText("nothing like it");
        assertEquals(0, fragment.mListView.getAdapter().getItemCount());
    }

    @Test
    public void searchScreenOpensTheSearchList() throws Exception {
        PublicAccountListActivity list = openList();
        // The list's header_right_btn opens the search screen.
        list.findViewById(R.id.header_right_btn).performClick();
        PublicAccountSearchActivity screen = Robolectric.buildActivity(PublicAccountSearchActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // no phone position yet: the user is told, and nearby accounts are asked for at 0, 0
        assertEquals(screen.getString(R.string.no_phone_location), ShadowToast.getTextOfLatestToast());

        // search_btn leads on to the search-list screen.
        screen.findViewById(R.id.search_btn).performClick();
        assertEquals(PublicAccountSearchListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The search screen with the phone beside Auto Care Center, once it recommends. */
    private PublicAccountSearchActivity openSearchNearAutoCare() throws Exception {
        // Saved before the screen opens, so the nearby request carries this position instead of 0,
        // 0.
        SharedPreferencesUtils.saveLastLoc(mFrom, 22.5400, 113.9300, 0);
        ActivityNav.publicAccount().startPublicAccountSearch(mFrom, new PageInfo());
        PublicAccountSearchActivity screen = SignedInApp.open(mFrom, PublicAccountSearchActivity.class);
        // Recommendations arrive asynchronously; any child row means they are drawn.
        SignedInApp.idleUntil(() -> screen.mListView.getChildCount() > 0);
        return screen;
    }

    @Test
    public void searchScreenRecommendsTheUnfollowedAccountsNearestFirst() throws Exception {
        PublicAccountSearchActivity screen = openSearchNearAutoCare();
        List<String> shown = SignedInApp.shownTexts(screen.mListView);
        // Index order in the shown texts gives row order: the account beside the phone must come
        // before the farther one, and a followed account must not appear.
        assertTrue(shown.toString(), shown.indexOf("Auto Care Center") >= 0
                && shown.indexOf("Auto Care Center") < shown.indexOf("Car Wash Express"));
        assertFalse(shown.contains("Road Helper"));

        // Row 0 is the nearest account; tapping it opens detail with public id p1.
        screen.mListView.performItemClick(screen.mListView.getChildAt(0), 0, 0);
        assertEquals("p1", IntentExtra.getPublicId(shadowOf(screen).getNextStartedActivity()));
    }

    /** Picks option number option of the filter bar's condition (the id of its text). */
    private static void pick(PublicAccountSearchListActivity screen, int condition, int option) {
        // condition is the id of the bar's text view. Clicking it opens public_condition_lv, and
        // option is used as both position and id.
        screen.findViewById(condition).performClick();
        ListView options = screen.findViewById(R.id.public_condition_lv);
        options.performItemClick(null, option, option);
    }

    @Test
    public void searchListAppliesTheDistanceAndSortConditions() throws Exception {
        SharedPreferencesUtils.saveLastLoc(mFrom, 22.5400, 113.9300, 0);
        ActivityNav.publicAccount().startPublicAccountSearchList(mFrom, null, new PageInfo());
        ActivityController<PublicAccountSearchListActivity> opened = Robolectric.buildActivity(
                PublicAccountSearchListActivity.class, shadowOf(mFrom).getNextStartedActivity()).setup();
        // the screen goes off and back on: going to the background, the app reports the phone's position
        shadowOf(mFrom.getSystemService(PowerManager.class)).setIsInteractive(false);
        // The wait on the stub's phonePositions entry means the position is on the server before
        // the distance condition is used.
        opened.pause().stop();
        SignedInApp.idleUntil(() -> mStub.state().object("phonePositions").has(SignedInApp.UID));
        shadowOf(mFrom.getSystemService(PowerManager.class)).setIsInteractive(true);
        // Interactive again, the same controller restarts and resumes the same screen instance.
        PublicAccountSearchListActivity screen = opened.restart().resume().get();
        ((EditText) screen.findViewById(R.id.search_input)).setText("e");
        // header_right_text submits the query; results fill the ListView inside the refreshable
        // view.
        screen.findViewById(R.id.header_right_text).performClick();
        ListView list = screen.mListView.getRefreshableView();
        SignedInApp.idleUntil(() -> found(list).size() == 3);

        // the most followed first: Road Helper, which the user follows
        pick(screen, R.id.public_condition_sort_tv, 2);
        // Only the head of the list is checked for this sort.
        SignedInApp.idleUntil(() -> found(list).get(0).equals("Road Helper"));
        // within 10 km of the phone: Road Helper (14 km) and Car Wash Express (Guangzhou) go
        pick(screen, R.id.public_condition_distance_tv, 4);
        // The query stays applied, so exactly one of its three hits remains after the distance
        // condition.
        SignedInApp.idleUntil(() -> found(list).equals(List.of("Auto Care Center")));
    }

    @Test
    public void searchListFindsAccountsByNameAndOpensOne() throws Exception {
        ActivityNav.publicAccount().startPublicAccountSearchList(mFrom, null, new PageInfo());
        PublicAccountSearchListActivity screen = Robolectric.buildActivity(PublicAccountSearchListActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        EditText input = screen.findViewById(R.id.search_input);
        // Submitted the same way as a typed search, with header_right_text.
        input.setText("car");
        screen.findViewById(R.id.header_right_text).performClick();
        ListView list = screen.mListView.getRefreshableView();
        // both accounts whose name holds "car", whatever its case
        SignedInApp.idleUntil(() -> found(list).size() == 2);
        assertEquals(List.of("Auto Care Center", "Car Wash Express"), found(list));

        // Steps past leading positions that are not results, such as header views, to click the
        // first result.
        int row = 0;
        while (!(list.getItemAtPosition(row) instanceof PublicColumResJo)) {
            row++;
        }
        // The first result is p1, whose detail screen gets that public id.
        list.performItemClick(null, row, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", IntentExtra.getPublicId(detail));
    }

    @Test
    public void detailShowsTheAccountFollowsItAndOpensItsChat() throws Exception {
        // The name passed in is only a title; the account text waited on below comes from the
        // server's answer for p1.
        ActivityNav.publicAccount().startPublicDetailActivity(mFrom, "p1", "Auto Care Center", new PageInfo());
        PublicDetailActivity screen = Robolectric.buildActivity(PublicDetailActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        SignedInApp.idleUntil(() -> "autocare".equals(screen.mAccountText.getText().toString()));
        assertEquals("0755-26001234", screen.mTelephoneText.getText().toString());

        // attention_btn follows the account. action_public_btn showing marks success, and the
        // stub's publicFollows must then hold p1.
        screen.findViewById(R.id.attention_btn).performClick();
        SignedInApp.idleUntil(() -> screen.findViewById(R.id.action_public_btn).isShown());
        assertTrue(mStub.state().object("publicFollows").getAsJsonArray(SignedInApp.UID)
                .contains(new JsonPrimitive("p1")));

        // The action button opens the account's chat, keyed by group id pg1 rather than the public
        // id.
        screen.findViewById(R.id.action_public_btn).performClick();
        SignedInApp.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("pg1", IntentExtra.getGroupId(shadowOf(screen).getNextStartedActivity()));
    }

    @Test
    public void serviceDetailListsTheAccountsCategoriesWithTheirItems() throws Exception {
        // (the detail screen hides its service row, the way in)
        ActivityNav.publicAccount().startServersDetailActivity(mFrom, "p1", new PageInfo());
        ServersDetailActivity screen = SignedInApp.open(mFrom, ServersDetailActivity.class);
        // Categories and their items render as texts inside server_data_layout; containsAll
        // ignores their order.
        View list = screen.findViewById(R.id.server_data_layout);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(list)
                .containsAll(Arrays.asList("保养", "小保养", "大保养", "轮胎", "四轮定位")));
    }

    @Test
    public void detailOfAnUnknownAccountShowsTheFailure() throws Exception {
        // The stub does not know p404 and refuses it; its message is shown as a toast.
        ActivityNav.publicAccount().startPublicDetailActivity(mFrom, "p404", "Gone", new PageInfo());
        PublicDetailActivity screen = Robolectric.buildActivity(PublicDetailActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        SignedInApp.idleUntil(() -> "没有这个公众号".equals(ShadowToast.getTextOfLatestToast()));
        // the server answered (a refusal), so the tip is no network failure's
        List<String> shown = SignedInApp.shownTexts(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(screen.getString(R.string.error_retry)));
    }

    @Test
    public void thePhotosOfTheDetailPageSwipeFromTheOneTapped() throws Exception {
        ActivityNav.publicAccount().startPublicDetailActivity(mFrom, "p1", "Auto Care Center", new PageInfo());
        PublicDetailActivity detail = SignedInApp.open(mFrom, PublicDetailActivity.class);
        SignedInApp.idleUntil(() -> "autocare".equals(detail.mAccountText.getText().toString()));
        // to_photo_grid_layout opens the grid of the account's photos.
        SignedInApp.click(detail.findViewById(R.id.to_photo_grid_layout));
        PhotoGridActivity grid = SignedInApp.open(detail, PhotoGridActivity.class);
        // Tapping index 1 opens the viewer at the second of two photos, so the pager starts at 1
        // and the counter reads 2/2.
        shadowOf((android.widget.GridView) grid.findViewById(R.id.navi_photo_gv)).performItemClick(1);

        PhotoDetailActivity photos = SignedInApp.open(grid, PhotoDetailActivity.class);
        android.support.v4.view.ViewPager pager = photos.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(SignedInApp.shownTexts(photos.getWindow().getDecorView()).contains("2/2"));
        // The counter follows the page change at once: page 0 reads 1/2.
        pager.setCurrentItem(0);
        assertTrue(SignedInApp.shownTexts(photos.getWindow().getDecorView()).contains("1/2"));
    }
}
