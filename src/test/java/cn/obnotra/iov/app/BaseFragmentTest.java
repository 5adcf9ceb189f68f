/*
 * A single Robolectric test adds a headless BaseFragment to a plain Activity and walks the host
 * through pause, stop and destroy, checking isDestroyedCompat after stop and again after destroy.
 */
package cn.obnotra.iov.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Server replies check isDestroyedCompat to drop answers that come after their screen is gone:
 * it turns true only once the fragment is destroyed with its host.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void destroyedOnlyAfterTheHostIsDestroyed() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        BaseFragment fragment = new BaseFragment();
        // commitNow attaches the fragment synchronously, so it follows the host's lifecycle from
        // the next call on.
        controller.get().getFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        controller.pause().stop();
        // Paused and stopped does not count as destroyed, so a reply that arrives while the screen
        // is in the background is still handled.
        assertFalse(fragment.isDestroyedCompat());
        controller.destroy();
        assertTrue(fragment.isDestroyedCompat());
    }
}
