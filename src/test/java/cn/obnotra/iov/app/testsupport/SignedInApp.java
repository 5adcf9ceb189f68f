package cn.obnotra.iov.app.testsupport;

import com.google.gson.JsonObject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import butterknife.internal.DebouncingOnClickListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.KartorDatabase;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.home.card.VHForCar;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientFactory;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.appserver.stub.AppServerStub;

/**
 * For tests of screens: starts the app-server replacement, points the app at it through the
 * setting its start code reads, and signs in a seeded user the way the app's login saves him.
 * Call in a Robolectric test's @Before; stop the returned stub in @After.
 */
public final class SignedInApp {

    /** The seeded user most tests act as (seed.json's u1001, with cars, friends and groups). */
    public static final String UID = "u1001";

    private SignedInApp() {
    }

    /** The replacement, running, with the app pointed at it and nobody signed in. */
    public static AppServerStub startServer() throws IOException {
        // What an earlier test in this JVM left in static state: a debounced click (ButterKnife's
        // @OnClick) may have left the bindings off, the post that turns them on again going with
        // that test's looper; and the database helper and the address loader still point at that
        // test's database.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
            Field database = KartorDatabase.class.getDeclaredField("sInstance");
            database.setAccessible(true);
            database.set(null, null);
            // the address loader's memory holds the addresses of that test's database
            Field addresses = AddressLoader.class.getDeclaredField("sInstance");
            addresses.setAccessible(true);
            addresses.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppServerStub stub = AppServerStub.start();
        System.setProperty(KartorApplication.PROPERTY_APP_SERVER_BASE, stub.baseUrl());
        ((KartorApplication) RuntimeEnvironment.getApplication()).initServerHosts();
        return stub;
    }

    /**
     * Takes this test's screens off the event bus, then stops the replacement once the app's
     * asynchronous requests have ended (10 s at most), so that none of them fails on the stopped
     * server and answers into the next test's looper.
     */
    public static void stop(AppServerStub stub) {
        leaveEventBus();
        cancelSchedules();
        try {
            awaitRequests();
            awaitPictureLoads();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        stub.stop();
    }

    /**
     * Waits until the image loader's loads have ended (10 s at most): one still running would
     * show its picture in the next test's looper, laying out this test's screen there.
     */
    private static void awaitPictureLoads() throws InterruptedException {
        List<ThreadPoolExecutor> pools = new ArrayList<>();
        try {
            Field engine = ImageLoader.class.getDeclaredField("engine");
            engine.setAccessible(true);
            Object loader = engine.get(ImageLoader.getInstance());
            for (String name : new String[] {"taskDistributor", "taskExecutor", "taskExecutorForCachedImages"}) {
                Field pool = engine.getType().getDeclaredField(name);
                pool.setAccessible(true);
                if (loader != null && pool.get(loader) instanceof ThreadPoolExecutor) {
                    pools.add((ThreadPoolExecutor) pool.get(loader));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        awaitEnd(pools);
    }

    /**
     * Cancels what this test's screens scheduled on the application's timer: Robolectric never
     * stops them, so their onStop never cancels it, and the home's team-status poll would go on
     * rebuilding the home cards (one list for all homes) in later tests.
     */
    private static void cancelSchedules() {
        if (!(RuntimeEnvironment.getApplication() instanceof KartorApplication)) {
            return; // a test of another application (UploadFileTaskTest)
        }
        try {
            Field timer = KartorApplication.class.getDeclaredField("mTimer");
            timer.setAccessible(true);
            ((Timer) timer.get(RuntimeEnvironment.getApplication())).cancel();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the app's asynchronous requests have ended (10 s at most). */
    private static void awaitRequests() throws InterruptedException {
        awaitEnd(List.of((ThreadPoolExecutor) AsyncHttpClientFactory.create(true).getThreadPool()));
    }

    /** Waits until the tasks given to pools have ended (10 s at most). */
    private static void awaitEnd(List<ThreadPoolExecutor> pools) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (pools.stream().anyMatch(p -> p.getCompletedTaskCount() < p.getTaskCount())
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
    }

    /**
     * Lets the requests a screen has sent end and their answers reach it, so that an answer to an
     * earlier request can't come after (and over) one that the test's next action asks for.
     */
    public static void idleUntilAnswered() throws InterruptedException {
        awaitRequests();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes this test's screens off the app's event bus: Robolectric never destroys them, so their
     * onDestroy never unregisters them, and a later test's events would still reach them (their
     * reloads then failing on a stopped server into that test's looper).
     */
    private static void leaveEventBus() {
        EventBus bus = EventBusManager.global();
        synchronized (bus) {
            try {
                Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
                subscribers.setAccessible(true);
                for (Object subscriber : new ArrayList<Object>(((Map<?, ?>) subscribers.get(bus)).keySet())) {
                    bus.unregister(subscriber);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The replacement, running, with UID signed in. */
    public static AppServerStub start() throws IOException {
        AppServerStub stub = startServer();
        signIn(stub, UID);
        return stub;
    }

    /** Saves the seeded account uid as a successful sign-in does. */
    public static void signIn(AppServerStub stub, String uid) {
        JsonObject account = stub.state().object("accounts").getAsJsonObject(uid);
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(RuntimeEnvironment.getApplication(),
                uid, stub.state().sidOf(uid), account.get("kartor").getAsString(),
                account.get("mobile").getAsString());
    }

    /** Taps v and runs the main looper, so the debounce of @OnClick bindings is over after it. */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the map the given pixels above a point, where a marker's picture stands. */
    public static void tapMap(MapView map, LatLng point, int above) {
        Point p = map.getMap().getProjection().toScreenLocation(point);
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - above, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - above, 0));
    }

    /** The screen that from started last, checked to be a type, built and set up. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the paused main looper (its clock too, so layouts and short delays run) until done
     * holds, while HTTP answers arrive; 30 s at most (a loaded machine answers slowly).
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("reached in time", done.getAsBoolean());
    }

    /**
     * The home list's card of the user's car c2001, once the waiting messages are pulled and the
     * chats synced: its last message under the label of its important message.
     */
    public static View homeCarCard(MainActivity main) throws InterruptedException {
        ChatWebService.getInstance().receiveMessage(true, new ReceiveMessageTaskCallback(null));
        RecyclerView list = main.findViewById(R.id.home_list_lv);
        View[] card = new View[1];
        idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (list.getChildViewHolder(row) instanceof VHForCar
                        && shownTexts(row).contains("[保养]Fuel is low: about 60 km left")) {
                    card[0] = row;
                }
            }
            return card[0] != null;
        });
        return card[0];
    }

    /** Taps the row at position of the home car card's "more" menu (0 navigation, 2 ranking). */
    public static void carCardMoreMenu(MainActivity main, int position) throws InterruptedException {
        click(homeCarCard(main).findViewById(R.id.home_list_item_car_more));
        ListView menu = shadowOf(main.getApplication()).getLatestListPopupWindow().getListView();
        menu.getAdapter().getView(position, null, menu).findViewById(R.id.car_function_more_item_layout)
                .performClick();
    }

    /**
     * Taps the row showing name in a picker's list (CarTypeChooseActivity's and those on its list)
     * once the list, laid out, shows it.
     */
    public static void pick(Activity picker, String name) throws InterruptedException {
        ListView list = picker.findViewById(R.id.car_brand_choose_data_layout);
        int[] row = {-1};
        idleUntil(() -> {
            for (int i = 0; i < list.getChildCount() && !list.isLayoutRequested(); i++) {
                if (shownTexts(list.getChildAt(i)).contains(name)) {
                    row[0] = list.getFirstVisiblePosition() + i;
                }
            }
            return row[0] >= 0;
        });
        shadowOf(list).performItemClick(row[0]);
    }

    /** Hands what picker returned to caller, which asked for it with asked. */
    public static void returnResult(Activity caller, Intent asked, Activity picker) {
        shadowOf(caller).receiveResult(asked, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    /** Uploads file as type for UID through the app's client and answers the url (or what failed). */
    public static String upload(UploadFileTask.FileType type, File file) throws InterruptedException {
        String[] answer = new String[1];
        new UploadFileTask().execute(true, UID, type, file.getPath(), new UploadFileTaskCallback() {
            @Override
            public void onSuccess(String url) {
                answer[0] = url;
            }

            @Override
            public void onFailure() {
                answer[0] = "failure";
            }

            @Override
            public void onCancelled() {
                answer[0] = "cancelled";
            }
        });
        idleUntil(() -> answer[0] != null);
        return answer[0];
    }

    /** The last message the app keeps in UID's chat groupId. */
    public static Message lastMessage(String groupId) {
        List<Message> messages = AppHelper.getInstance().getMessageData().getGroupMessageList(UID, groupId, 40);
        return messages.get(messages.size() - 1);
    }

    /** The page at url as the replacement serves it, which must answer 200. */
    public static String page(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Taps the row or cell under root that shows text. */
    public static boolean tap(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The child of list (a list's row, a pager's card) that shows text. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + shownTexts(list));
    }

    /** The views under root whose text holds text (any case), as View.findViewsWithText finds them. */
    public static List<View> viewsWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** The texts a user sees under view: each shown TextView's text, or an empty field's hint. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<String>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() == 0 && textView instanceof EditText
                    ? textView.getHint() : textView.getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(shownTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
