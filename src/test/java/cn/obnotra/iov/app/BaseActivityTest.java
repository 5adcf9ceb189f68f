/*
 * Robolectric tests drive a bare BaseActivity subclass in an app signed in by SignedInApp, which
 * starts an AppServerStub before each test and stops it afterwards. Each test builds its own
 * Screen and acts on it through the real touch, dialog or popup paths. It then checks what
 * BaseActivity did: the title bar colour, whether the screen is finishing, the next started
 * activity or the texts in a dialog. The popup tests depend on shared state: the PopupWebService
 * and AppHelper singletons and the static KartorApplication.isAppOnForeground flag.
 */
package cn.obnotra.iov.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.popupdialog.NotifyActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.PopupMsgData;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.callback.ReceivePopupTaskCallback;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.data.KartorDataUtils;
import cn.obnotra.iov.appserver.stub.AppServerStub;

/**
 * BaseActivity's own parts, the same on every screen: title bar colour, swipe-to-close, the
 * jump-URL dialog and popups.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen with nothing but the common title bar. */
    public static class Screen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // common_header provides R.id.common_title_layout, the view the colour test reads.
            setContentView(R.layout.common_header);
        }
    }

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        // start returns the stub so that tearDown stops the same one.
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    @Test
    public void theTitleBarTakesTheColourOfTheStatus() {
        // setup() runs create, start and resume, so the title bar exists before the colour is set.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.setHeadreColor(PageInfo.ColorStatus.ERROR);
        // The cast holds only while the title bar's background is a plain ColorDrawable.
        ColorDrawable background = (ColorDrawable) screen.findViewById(R.id.common_title_layout).getBackground();
        assertEquals(screen.getResources().getColor(R.color.detect_color_error), background.getColor());
    }

    @Test
    public void aFlingFromTheLeftEdgeClosesTheScreenAndOneFromTheMiddleDoesNot() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // x=300 is away from the left edge and x=5 is at it; both flings move the same 400 px to
        // the right in 60 ms, so only the starting point differs.
        fling(screen, 300);
        assertFalse(screen.isFinishing());
        fling(screen, 5);
        assertTrue(screen.isFinishing());
    }

    /**
     * Synthesises a down, five moves of 80 px 10 ms apart and an up at 60 ms, all at y=400. From
     * x=5 the finger passes 85, 165, 245, 325 and 405 and lifts at 405, about 6.7 px per ms.
     */
    private static void fling(Screen screen, float fromX) {
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        for (int i = 1; i <= 5; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + i * 80, 400, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, fromX + 400, 400, 0));
    }

    @Test
    public void aLinkWithSeveralTargetsOffersThemAndTheTappedOneOpens() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Two text/url pairs in one jump link should bring up a choice dialog instead of opening a
        // page at once.
        KartorDataUtils.openUrl(screen, "ktrar://jump?text=Map&url=http%3A%2F%2Fhost%2Fmap"
                + "&text=Shop&url=http%3A%2F%2Fhost%2Fshop", "jump_mode_normal");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(SignedInApp.shownTexts(dialog.getWindow().getDecorView()).containsAll(List.of("Map", "Shop")));

        // Clicking the second label must close the dialog and open the second url, which shows
        // that each text stays paired with the url at the same position.
        clickText(dialog.getWindow().getDecorView(), "Shop");
        assertFalse(dialog.isShowing());
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://host/shop", IntentExtra.getWebViewUrl(opened));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text,
     * clicking it. performClick returns true only when a click listener ran, so a matching
     * TextView without a listener lets the search go on.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aPulledPopupShowsOnceWithItsContentAndNotAgainOnceClosed() {
        // The pull runs before any screen exists; the test expects the first Screen to find the
        // message and start NotifyActivity.
        PopupWebService.getInstance().receiveMessage(false, new ReceivePopupTaskCallback(null));
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // The popup is built from the intent the Screen started, so it shows exactly the message
        // BaseActivity chose.
        ActivityController<NotifyActivity> popup = Robolectric.buildActivity(NotifyActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        assertTrue(SignedInApp.shownTexts(popup.get().getWindow().getDecorView())
                .containsAll(java.util.Arrays.asList("周末自驾", "本周六湖边环线自驾，欢迎报名")));

        // A second screen, opened while the popup is still open, must not start the popup again.
        Screen next = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(null, shadowOf(next).getNextStartedActivity());

        // The close button must finish the popup. The full pause, stop and destroy then runs its
        // teardown before the next screen is checked.
        SignedInApp.click(popup.get().findViewById(R.id.popup_notify_close));
        assertTrue(popup.get().isFinishing());
        popup.pause().stop().destroy();
        Screen later = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(null, shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void comingToTheForegroundQueuesThePointPopupsThatTheNextPullBrings() throws Exception {
        // Set to false so the new Screen counts as coming to the foreground, the case that queues
        // the point popups.
        KartorApplication.isAppOnForeground = false;
        Robolectric.buildActivity(Screen.class).setup();
        // Waits for the server answer that the foreground switch requested, so the following pull
        // finds what it queued.
        SignedInApp.idleUntilAnswered();
        PopupWebService.getInstance().receiveMessage(false, new ReceivePopupTaskCallback(null));
        PopupMsgData popups = AppHelper.getInstance().getPopupMsgData();
        // p501 is marked read first, so getUnreadPopupMsg must return another message: the one the
        // foreground request queued.
        popups.setPopupMsgRead(SignedInApp.UID, "p501");
        assertEquals("安全驾驶月", popups.getUnreadPopupMsg(SignedInApp.UID).title);
    }
}
