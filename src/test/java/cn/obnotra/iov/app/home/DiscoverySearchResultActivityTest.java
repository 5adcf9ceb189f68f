/*
 * Checks the global search's more row for groups against the stub server. A search for "r" lists a
 * capped groups section ending in a row labelled 更多群组, and that row opens
 * DiscoverySearchResultActivity with every matching group.
 */
package cn.obnotra.iov.app.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.discovery.carloopers.search.SearchAllActivity;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscoverySearchResultActivityTest {

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /** Four groups hold "r": the search shows three in the groups' section and "more" opens all. */
    @Test
    public void theMoreRowOfASearchSectionListsAllItsMatches() throws Exception {
        // Built directly from an explicit intent, as the search screen needs no extras here.
        SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchAllActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("r");
        // The header's right text runs the search for what the field holds.
        SignedInApp.click(search.findViewById(R.id.header_right_text));
        View rows = search.findViewById(R.id.id_recycler);
        // Waits for the more-groups row, which shows once the section's results are in.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(rows).contains("更多群组"));
        List<String> shown = SignedInApp.shownTexts(rows);
        // 车友圈 shows while City commuters, the fourth match, is left out of the section; the shown
        // list goes into the failure message.
        assertTrue(shown.toString(), shown.contains("车友圈") && !shown.contains("City commuters"));

        // row() searches the inner RecyclerView, not the pull-to-refresh wrapper.
        ViewGroup list = ((PullToRefreshRecyclerView) rows).getRefreshableView();
        SignedInApp.click(SignedInApp.row(list, "更多群组").findViewById(R.id.search_more_item));
        DiscoverySearchResultActivity result = SignedInApp.open(search, DiscoverySearchResultActivity.class);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(result.findViewById(R.id.search_result_list))
                .contains("City commuters"));
        // Lake loop holds no "r", so the full list, which does show City commuters, must leave it
        // out.
        assertTrue(!SignedInApp.shownTexts(result.findViewById(R.id.search_result_list)).contains("Lake loop"));
    }
}
