/*
 * Opens a car's live trip state through the navigator's starCarDynamicActivity. It then waits for
 * the figures of c2001's newest trip to arrive from the stub.
 */
package cn.obnotra.iov.app.car.dynamic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A car's live state, opened from its home card: the figures of its newest trip. */
@RunWith(RobolectricTestRunner.class)
public class CarDynamicActivityTest {

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    @Test
    public void theNewestTripsFiguresAreShown() throws Exception {
        // The navigator only records the intent under Robolectric; the screen is built from that
        // intent on the next line.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().starCarDynamicActivity(from, "c2001", new PageInfo());
        CarDynamicActivity screen = Robolectric.buildActivity(CarDynamicActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Both views are read repeatedly while waiting, since the trip arrives after setup.
        TextView time = (TextView) screen.findViewById(R.id.track_time_tv);
        TextView mile = (TextView) screen.findViewById(R.id.track_mile_tv);

        // t1, the newest trip of c2001: 12.5 km in 30 minutes.
        SignedInApp.idleUntil(() -> "30分钟".equals(time.getText().toString()));
        // Only the start of the text is checked, so any decimals or unit after 12.5 do not matter.
        SignedInApp.idleUntil(() -> mile.getText().toString().startsWith("12.5"));
    }
}
