/*
 * Runs the whole app under Robolectric against the app-server and command-channel replacements and
 * prints each screen's title and texts: the launch, the sign-in with the seeded account, and every
 * home tab. Both servers share one state. The command channel's host and port reach the app
 * through system properties, and the app's hosts are set from them before any screen is built.
 * Robolectric only records alarms and started services, so runAlarmedServices fires and starts
 * them by hand. A try/finally stops both servers even if a step fails.
 */
package cn.obnotra.iov.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.ui.CustomTabBar;
import cn.obnotra.iov.appserver.stub.AppServerStub;
import cn.obnotra.iov.appserver.stub.CmdChannelServerStub;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The README's start command: runs the program under Robolectric against the app-server
 * replacement (start, sign-in with the seeded account, the home tabs) and prints what each screen
 * shows. Not part of the test run (its name matches no test pattern); run it alone:
 * mvn -B test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void run() throws Exception {
        // Starts the app-server replacement the way the tests do.
        AppServerStub stub = SignedInApp.startServer();
        // Built on the same state, so both servers see the same accounts.
        CmdChannelServerStub cmdServer = CmdChannelServerStub.start(stub.state());
        // Both properties are set before the hosts are initialised on the next line, so the app
        // connects to this channel server.
        System.setProperty(KartorApplication.PROPERTY_CMD_HOST, cmdServer.host());
        System.setProperty(KartorApplication.PROPERTY_CMD_PORT, String.valueOf(cmdServer.port()));
        ((KartorApplication) RuntimeEnvironment.getApplication()).initServerHosts();
        // where the phone is (the location stand-in's setting): in the seeded users' city
        System.setProperty(com.baidu.location.LocationClient.LOCATION_PROPERTY, "29.5630,106.5516");
        try {
            System.out.println("app server replacement at " + stub.baseUrl()
                    + ", command channel server at " + cmdServer.host() + ":" + cmdServer.port());
            // Nobody is signed in yet, so the launch starts the sign-in screen that is read on the
            // next lines.
            LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            print("LaunchActivity", launch);

            Intent toLogin = shadowOf(launch).getNextStartedActivity();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
            print("LoginActivity", login);
            // The mobile and password come from the stub's seeded account for SignedInApp.UID, so
            // they always match what the server checks.
            JsonObject account = stub.state().object("accounts").getAsJsonObject(SignedInApp.UID);
            ((EditText) login.findViewById(R.id.user_name_edit)).setText(account.get("mobile").getAsString());
            ((EditText) login.findViewById(R.id.login_password_edit)).setText(account.get("password").getAsString());
            System.out.println("signing in as " + account.get("mobile").getAsString());
            login.findViewById(R.id.login_btn).performClick();
            // The click only sends the request. The home intent shows up once the reply has been
            // handled.
            SignedInApp.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(login).getNextStartedActivity()).setup().get();
            // the app's scheduled services (chat and popup pulls, command channel) run on their alarms
            runAlarmedServices();
            // Waits about 1.5 s, then runs the alarms again. Alarms armed and services asked for
            // by the first round only run in the second.
            idle(1500);
            runAlarmedServices();
            int[] tabs = {R.id.main_tab_kartor_bar, R.id.main_tab_discovery_bar,
                    R.id.main_tab_mall_bar, R.id.main_tab_my_bar};
            // Each tab is clicked and given about 1.5 s for its requests before it is printed
            // under its tab bar's label.
            for (int tab : tabs) {
                main.findViewById(tab).performClick();
                idle(1500);
                print("MainActivity, tab \"" + ((CustomTabBar) main.findViewById(tab)).getText() + "\"", main);
            }
        } finally {
            // Stops the channel server, then the app server. Both always run because of the
            // finally.
            cmdServer.stop();
            stub.stop();
        }
    }

    /**
     * Does what Android would do with the app's alarms and service requests, which Robolectric
     * only records: fires each scheduled alarm and starts each requested service.
     */
    private static void runAlarmedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Works on a copy, because cancelling an alarm changes the shadow's scheduled list while
        // the loop walks it.
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : new ArrayList<>(shadowOf(alarms).getScheduledAlarms())) {
            // Cancelled before it is sent, so each alarm fires once per call. Anything it re-arms
            // waits for the next call.
            alarms.cancel(alarm.operation);
            alarm.operation.send();
        }
        Intent request;
        // Drains the queue of requested services. A service that asks for another while it runs is
        // picked up by the same loop.
        while ((request = shadowOf(app).getNextStartedService()) != null) {
            // asSubclass throws if the requested class is not a Service.
            Class<? extends Service> service = Class.forName(request.getComponent().getClassName())
                    .asSubclass(Service.class);
            // Creates the service and delivers the request with flags 0 and start id 1.
            Robolectric.buildService(service, request).create().startCommand(0, 1);
        }
    }

    /** Lets the screen's requests come back for about ms milliseconds. */
    private static void idle(long ms) throws InterruptedException {
        // A wall-clock deadline. idleUntil keeps the app running until it passes, so idle(1500)
        // lets about 1.5 s of replies arrive.
        long end = System.currentTimeMillis() + ms;
        SignedInApp.idleUntil(() -> System.currentTimeMillis() >= end);
    }

    private static void print(String screen, Activity activity) {
        TextView title = shownTitle(activity.getWindow().getDecorView());
        // The title is left out when no shown header_title exists.
        System.out.println("== " + screen + (title != null ? ": " + title.getText() : ""));
        for (String text : SignedInApp.shownTexts(activity.getWindow().getDecorView())) {
            // Newlines become spaces, so each text stays on one output line.
            System.out.println("   " + text.replace('\n', ' '));
        }
    }

    /** The shown title bar text under view (each home tab has its own), or null. */
    private static TextView shownTitle(View view) {
        // A depth-first search where the first shown header_title wins. Home tabs each carry their
        // own header, and isShown skips the hidden tabs' headers.
        if (view.getId() == R.id.header_title && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView title = shownTitle(((ViewGroup) view).getChildAt(i));
                if (title != null) {
                    return title;
                }
            }
        }
        return null;
    }
}
