/*
 * Runs the activity and car-friend tasks against an AppServerStub started fresh for each test, so
 * every call goes through the real request executor and reaches the stub over HTTP. Each test
 * builds a task's QueryParams (and body where it has one), passes an Outcome as the callback, and
 * reads the result after await(). Later reads check what earlier writes changed on the stub. The
 * user id and session id are the same in every request and must match the signed-in identity the
 * stub expects.
 */
package cn.obnotra.iov.app.webapi.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestExecutor;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.testsupport.Outcome;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The activity and car-friend tasks against the app-server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityAndCarlooperTasksTest {

    /**
     * Started in setUp and stopped in tearDown, so no server state carries from one test to the
     * next.
     */
    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = AppServerStub.start();
        // The static hosts are pointed at the stub before initUrl() runs, so the URLs built from
        // those hosts target it; the hosts are static and shared, which is why every setUp sets
        // them again.
        BaseAppServerUrl.hostAppServer = mStub.baseUrl();
        BaseAppServerUrl.hostDiscover = mStub.baseUrl();
        DiscoveryServerUrl.initUrl();
        // The executor must be initialised with the Robolectric application before any task's
        // execute() call.
        AppServerRequestExecutor.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Stops the stub through the same helper the other screen and task tests use.
        SignedInApp.stop(mStub);
    }

    @Test
    public void collectingShowsOnTheIntroAndTwiceIsRefused() throws Exception {
        // The same query and body objects are sent twice, so the second request differs from the
        // first only in arriving after it.
        CollectActivityTask.QueryParams query = new CollectActivityTask.QueryParams();
        query.userId = "u1001";
        query.sessionId = "s-7f3a91";
        CollectActivityTask.BodyJO body = new CollectActivityTask.BodyJO();
        body.actid = 501;
        Outcome<CollectActivityTask.QueryParams, CollectActivityTask.BodyJO, AppServerResJO> first = new Outcome<>();
        new CollectActivityTask(query, body, first).execute(true);
        // await() is called before success or failure is read; only after it returns is the
        // callback's outcome filled in.
        assertTrue(first.await().success.isSuccess());
        Outcome<CollectActivityTask.QueryParams, CollectActivityTask.BodyJO, AppServerResJO> again = new Outcome<>();
        new CollectActivityTask(query, body, again).execute(true);
        // A second collect of activity 501 has to come back as a failure carrying error code 9999,
        // not as a success response with a bad flag.
        assertEquals(9999, again.await().failure.getError());

        GetActivityIntroTask.QueryParams introQuery = new GetActivityIntroTask.QueryParams();
        introQuery.userId = "u1001";
        introQuery.sessionId = "s-7f3a91";
        introQuery.actid = 501;
        introQuery.type = 1;
        Outcome<GetActivityIntroTask.QueryParams, Void, GetActivityIntroTask.ResJO> intro = new Outcome<>();
        new GetActivityIntroTask(introQuery, intro).execute(true);
        // The intro reflects the earlier collect: collected is 1 and the activity's group is g1.
        // The next line reads intro.success directly because this line has already awaited it.
        assertEquals(1, intro.await().success.result.collected);
        assertEquals("g1", intro.success.result.group.id);
    }

    @Test
    public void aFullActivityIsNotApplicable() throws Exception {
        ActivityApplicableTask.QueryParams query = new ActivityApplicableTask.QueryParams();
        query.userId = "u1001";
        query.sessionId = "s-7f3a91";
        // Activity 502 is full in the stub's data, so applicable is 0. The same query object is
        // then reused with only actid changed to 501.
        query.actid = 502;
        Outcome<ActivityApplicableTask.QueryParams, Void, ActivityApplicableTask.ResJO> full = new Outcome<>();
        new ActivityApplicableTask(query, full).execute(true);
        assertEquals(0, full.await().success.result.applicable);
        query.actid = 501;
        Outcome<ActivityApplicableTask.QueryParams, Void, ActivityApplicableTask.ResJO> open = new Outcome<>();
        new ActivityApplicableTask(query, open).execute(true);
        assertEquals(1, open.await().success.result.applicable);
        // For an open activity the answer also names the user's default car, c2001, the car the
        // sign-up test then uses.
        assertEquals("c2001", open.success.result.defcarid);
    }

    @Test
    public void signingUpWithACarOfTheUserListsHimAndAnotherCarIsRefused() throws Exception {
        ApplyActivityTask.QueryParams query = new ApplyActivityTask.QueryParams();
        query.userId = "u1001";
        query.sessionId = "s-7f3a91";
        ApplyActivityTask.BodyJO body = new ApplyActivityTask.BodyJO();
        body.actid = 501;
        // c21 is not one of u1001's cars, so the first sign-up is refused with 9999 and nothing is
        // recorded.
        body.carid = "c21";
        Outcome<ApplyActivityTask.QueryParams, ApplyActivityTask.BodyJO, AppServerResJO> wrongCar = new Outcome<>();
        new ApplyActivityTask(query, body, wrongCar).execute(true);
        assertEquals(9999, wrongCar.await().failure.getError());
        body.carid = "c2001";
        Outcome<ApplyActivityTask.QueryParams, ApplyActivityTask.BodyJO, AppServerResJO> ok = new Outcome<>();
        new ApplyActivityTask(query, body, ok).execute(true);
        assertTrue(ok.await().success.isSuccess());

        GetActivityApplyInfoTask.QueryParams infoQuery = new GetActivityApplyInfoTask.QueryParams();
        infoQuery.userId = "u1001";
        infoQuery.sessionId = "s-7f3a91";
        infoQuery.actid = 501;
        Outcome<GetActivityApplyInfoTask.QueryParams, Void, GetActivityApplyInfoTask.ResJO> info = new Outcome<>();
        new GetActivityApplyInfoTask(infoQuery, info).execute(true);
        // The new applicant appears at index 1, after the entry the stub already holds at index 0
        // for activity 501.
        assertEquals("u1001", info.await().success.result.items.get(1).uid);
    }

    @Test
    public void theWomanFilterPagesOnlyWomen() throws Exception {
        CarLooperFilter filter = new CarLooperFilter();
        filter.mType = CarLooperFilter.CarlooperSearchType.WOMAN;
        HomeCarlooperTask.QueryParams query = new HomeCarlooperTask.QueryParams();
        query.userId = "u1001";
        query.sessionId = "s-7f3a91";
        query.isfresh = 1;
        Outcome<HomeCarlooperTask.QueryParams, String, HomeCarlooperTask.ResJO> page = new Outcome<>();
        // The filter goes to the task as a JSON string made by MyJsonUtils.beanToJson, which is
        // why the Outcome's body type is String; isfresh is 1 to ask for the first page.
        new HomeCarlooperTask(query, MyJsonUtils.beanToJson(filter), page).execute(true);
        // revertData() returns untyped rows, and each is cast to CarlooperInfo below.
        List<Object> rows = page.await().success.result.revertData();
        assertEquals(2, rows.size());
        for (Object row : rows) {
            // Every row on the page must have sex 2, the value this test expects for the WOMAN
            // search type, and the page holds exactly two rows.
            assertEquals(2, ((CarlooperInfo) row).sex);
        }
    }
}
