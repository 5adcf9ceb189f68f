/*
 * Uploads files through UploadFileTask via SignedInApp.upload and checks both the URL it answers
 * and what the stub recorded under that URL. A missing file must reach the callback's onFailure
 * after the main looper is drained.
 */
package cn.obnotra.iov.app.webapi.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * A multipart upload through the real client to the replacement's file server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadFileTaskTest {

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = AppServerStub.start();
        // Uploads go to the resource host, and voice uploads to the chat host; both point at the
        // stub before CommonDataServerUrl builds its URLs.
        BaseAppServerUrl.hostResource = mStub.baseUrl();
        BaseAppServerUrl.hostAppChatServer = mStub.baseUrl();
        CommonDataServerUrl.initUrl();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    @Test
    public void uploadStoresTheFileAndAnswersItsUrl() throws Exception {
        File file = new File(Files.createTempDirectory("upload").toFile(), "avatar.png");
        Files.write(file.toPath(), new byte[] {1, 2, 3, 4, 5});
        String url = SignedInApp.upload(UploadFileTask.FileType.AVATAR, file);

        // The stored name is the upload's sequence number within this stub followed by the file
        // name, so the first upload is 1-avatar.png and the second 2-avatar.png.
        assertEquals(mStub.baseUrl() + "/files/appfile/1-avatar.png", url);
        // The stub's files state is keyed by the answered URL and records the five bytes written
        // above.
        assertEquals(5, mStub.state().object("files").getAsJsonObject(url).get("size").getAsInt());
        // a voice goes to the chat server's sound store
        assertEquals(mStub.baseUrl() + "/files/audio/2-avatar.png", SignedInApp.upload(UploadFileTask.FileType.VOICE, file));
    }

    @Test
    public void missingFileReachesFailure() throws Exception {
        // An array holds the flag so the anonymous callback can set it.
        final boolean[] failed = new boolean[1];
        new UploadFileTask().execute(true, "u1001", UploadFileTask.FileType.IMAGE, "/no/such/photo.jpg",
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String url) {
                    }

                    @Override
                    public void onFailure() {
                        failed[0] = true;
                    }

                    @Override
                    public void onCancelled() {
                    }
                });
        // The callback is posted to the main looper, so it only runs once the looper is idled; the
        // assertion has to come after this call.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failed[0]);
    }
}
