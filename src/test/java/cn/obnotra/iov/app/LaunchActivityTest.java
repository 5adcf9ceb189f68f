/*
 * Checks where the launch screen sends the user and what it fetches when someone is signed in.
 * Every test starts the app-server replacement through SignedInApp and stops it afterwards. The
 * signed-in case signs in against it first and then polls the files the launch writes.
 */
package cn.obnotra.iov.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.obnotra.iov.app.appserver.task.GetSoundListTask;

import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so a sign-in in one test can't leak into another.
        mStub = SignedInApp.startServer();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    @Test
    public void startsAtTheSignInScreenWhenNobodyIsSignedIn() {
        // Nothing signs in first, so the launch should start the sign-in screen.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSignedInStartDownloadsTheServerSounds() throws Exception {
        // The sign-in has to come before the launch is built, because the launch decides what to
        // do while it is set up.
        SignedInApp.signIn(mStub, SignedInApp.UID);
        // Called before the activity is built, so the launch start sees it.
        LaunchActivity.updateNeedResourceData();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        File dir = new File(GetSoundListTask.Result.getSdCardPath(), "server_sound");
        // Waits on each sound in turn. A file that is still missing or partly written just keeps
        // the condition false.
        for (String name : new String[] {"horn", "bell"}) {
            File sound = new File(dir, name + ".mp3");
            // an ID3 tag titled with the sound's name (a failed download is deleted)
            SignedInApp.idleUntil(() -> sound.length() > 0 && new String(read(sound)).startsWith("ID3")
                    && new String(read(sound)).endsWith(name));
        }
    }

    /**
     * Returns an empty array instead of throwing when the file can't be read, so a poll on a
     * missing file fails quietly and is tried again.
     */
    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            return new byte[0];
        }
    }
}
