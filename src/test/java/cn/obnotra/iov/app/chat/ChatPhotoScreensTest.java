package cn.obnotra.iov.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.chat.ui.PreViewPhotoActivity;
import cn.obnotra.iov.app.chat.ui.ViewChatPhotosActivity;
import cn.obnotra.iov.app.chat.ui.ViewChatPhotosPagerAdapter;
import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Previews of a local photo before it goes into a chat, and the viewer of a chat's photos. No
 * screen of the tree opens them; they are opened with the extras they read.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPhotoScreensTest {
    private AppServerStub mStub;
    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    private String photo() throws Exception {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void aPreviewedPhotoIsSentIntoTheChat() throws Exception {
        String path = photo();
        Intent intent = new Intent(mFrom, PhotoPreviewActivity.class);
        IntentExtra.setImagePath(intent, path);
        IntentExtra.setGroupId(intent, "g1");
        IntentExtra.setGroupType(intent, "6");
        PhotoPreviewActivity screen = Robolectric.buildActivity(PhotoPreviewActivity.class, intent)
                .setup().get();

        screen.findViewById(R.id.send_tv).performClick();
        assertTrue(screen.isFinishing());
        List<Message> messages = AppHelper.getInstance().getMessageData()
                .getGroupMessageList(SignedInApp.UID, "g1", 40);
        Message last = messages.get(messages.size() - 1);
        assertEquals(Message.MSG_TYPE_IMAGE, last.msgType);
        assertEquals(path, last.msgExtraLocalUri);
    }

    private Message sendPhoto() throws Exception {
        Intent intent = new Intent(mFrom, PhotoPreviewActivity.class);
        IntentExtra.setImagePath(intent, photo());
        IntentExtra.setGroupId(intent, "g1");
        IntentExtra.setGroupType(intent, "6");
        Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get()
                .findViewById(R.id.send_tv).performClick();
        List<Message> messages = AppHelper.getInstance().getMessageData()
                .getGroupMessageList(SignedInApp.UID, "g1", 40);
        return messages.get(messages.size() - 1);
    }

    @Test
    public void theChatsPhotosOpenAtTheTappedOne() throws Exception {
        sendPhoto();
        Message second = sendPhoto();
        Intent intent = new Intent(mFrom, ViewChatPhotosActivity.class);
        intent.putExtra("intent_key_chat_type", ChatType.GROUP);
        IntentExtra.setGroupId(intent, "g1");
        IntentExtra.setMessageId(intent, second.msgId);
        ViewChatPhotosActivity screen = Robolectric.buildActivity(ViewChatPhotosActivity.class, intent)
                .setup().get();

        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        assertTrue(pager.isShown());
        assertTrue(pager.getCurrentItem() > 0);
        assertEquals(second.msgId, ((ViewChatPhotosPagerAdapter) pager.getAdapter())
                .getItemData(pager.getCurrentItem()).msgId);
    }

    @Test
    public void theConfirmedPhotoGoesBackToTheCaller() throws Exception {
        String path = photo();
        Intent intent = new Intent(mFrom, PreViewPhotoActivity.class);
        intent.putExtra(PreViewPhotoActivity.INTENT_EXTRA_PHOTO_PATH, path);
        PreViewPhotoActivity screen = Robolectric.buildActivity(PreViewPhotoActivity.class, intent)
                .setup().get();

        screen.findViewById(R.id.header_right_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(path, shadowOf(screen).getResultIntent()
                .getStringExtra(PreViewPhotoActivity.INTENT_EXTRA_PHOTO_PATH));
    }

    @Test
    public void aPreviewWithoutAPhotoCloses() throws Exception {
        PreViewPhotoActivity screen = Robolectric.buildActivity(PreViewPhotoActivity.class,
                new Intent(mFrom, PreViewPhotoActivity.class)).setup().get();

        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.error_retry), ShadowToast.getTextOfLatestToast());
    }
}
