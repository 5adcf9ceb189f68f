/*
 * Checks EditTrackNameActivity, opened with the intent that the track list's rename button builds:
 * track id, type ALL, list position and current name. A saved name is trimmed, written to the
 * stub's tracks array, and handed back in the result intent with the same position, so the list
 * can update that row. A name of only spaces gets a toast, the screen stays open, and the stub's
 * name is unchanged.
 */
package cn.obnotra.iov.app.car.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Renaming a track from the track list: the new name reaches the server and comes back to the
 * list row; a blank name is refused before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class EditTrackNameActivityTest {

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /** The intent TrackListFragment builds for a row's rename button. */
    private static EditTrackNameActivity open(String trackId, String name, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTrackNameActivity.class);
        IntentExtra.setTrackId(intent, trackId);
        IntentExtra.setTrackType(intent, TrackListActivity.ALL);
        // The position is only handed back in the result, where it tells the caller which row to
        // update.
        IntentExtra.setListPosition(intent, position);
        IntentExtra.setTrackName(intent, name);
        return Robolectric.buildActivity(EditTrackNameActivity.class, intent).setup().get();
    }

    private String nameOnServer(String trackId) {
        for (JsonElement track : mStub.state().array("tracks")) {
            if (trackId.equals(track.getAsJsonObject().get("traceid").getAsString())) {
                return track.getAsJsonObject().get("trackname").getAsString();
            }
        }
        throw new AssertionError("no track " + trackId);
    }

    @Test
    public void theNewNameIsSavedAndHandedBackForTheRow() throws Exception {
        // Opens t2 with an empty current name at position 1; the spaces typed around the new name
        // show that it is trimmed.
        EditTrackNameActivity screen = open("t2", "", 1);
        ((EditText) screen.findViewById(R.id.edt_track_name)).setText(" 晨练 ");
        screen.findViewById(R.id.header_right_text).performClick();

        // The screen finishes after the server's answer, so the stub already holds the new name at
        // this point.
        SignedInApp.idleUntil(screen::isFinishing);
        assertEquals("晨练", nameOnServer("t2"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("晨练", IntentExtra.getTrackName(result));
        // The same position that open was given.
        assertEquals(1, IntentExtra.getListPosition(result));
    }

    @Test
    public void aNameOfOnlySpacesIsRefused() {
        EditTrackNameActivity screen = open("t1", "上班", 0);
        ((EditText) screen.findViewById(R.id.edt_track_name)).setText("   ");
        screen.findViewById(R.id.header_right_text).performClick();
        // The refusal comes before any request, so one looper pass is enough to show the toast.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.tips_please_input_track_name), ShadowToast.getTextOfLatestToast());
        // t1 still has the name 上班 it was opened with.
        assertEquals("上班", nameOnServer("t1"));
    }
}
