/*
 * Sends photos in a friend chat under Robolectric, from the album and from the camera, and opens
 * the chat's photo viewer at a photo. photo writes a small PNG to a temp file; friendChat preloads
 * the friend list and the chat's members and then opens the chat with its more panel shown.
 * sendAlbumPhoto feeds the album result back to the chat and confirms the preview; lastSent polls
 * the local message store until the chat's last message is marked sent. The activity results
 * between screens are handed back by hand through shadowOf(...).receiveResult, and the tests check
 * the message type, the uploaded url and the AppServerStub's inbox.
 */
package cn.obnotra.iov.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.albumpicker.SinglepickActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.chat.ui.PreViewPhotoActivity;
import cn.obnotra.iov.app.chat.ui.ViewChatPhotosActivity;
import cn.obnotra.iov.app.chat.ui.ViewChatPhotosPagerAdapter;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.MessageController;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Photos in a chat: picked from the album or taken with the camera from the input bar's more
 * panel, previewed, uploaded and sent; a photo row opens the viewer of the chat's photos.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPhotoScreensTest {
    /**
     * Started fresh for each test; its state() holds the "inbox" checked after a send.
     */
    private AppServerStub mStub;
    /**
     * Bare launcher activity whose shadow records the chat that ActivityNav starts.
     */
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
        // Each call makes a new temp file, so the two sends in the viewer test use different
        // files.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 ARGB bitmap as PNG; PNG is lossless, so the quality of 100 has no effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The friend chat, its input bar's more panel open. */
    private ManChatActivity friendChat() {
        // the chat list has loaded the friends and the chat's members before the chat opens
        UserWebService.getInstance().getFriendsList(false, null);
        // The same chat id is used throughout the file; the members are loaded before the chat
        // opens.
        GroupWebService.getInstance().getGroupInfoAndMember(false, "f-u1001-u1101",
                new GetGroupInfoAndMemberTaskCallback());
        ActivityNav.chat().startManChat(mFrom, "f-u1001-u1101", "1", new PageInfo());
        ManChatActivity chat = SignedInApp.open(mFrom, ManChatActivity.class);
        // The more panel must be open for the album and camera buttons to be clicked.
        chat.findViewById(R.id.share_more_btn).performClick();
        return chat;
    }

    /** The user's last message in the friend chat once it is sent. */
    private Message lastSent() throws Exception {
        // Only the sent local type ends the wait, so a message still in flight keeps polling; the
        // message is then read again and returned.
        SignedInApp.idleUntil(() -> MessageController.LOCAL_TYPE_SENT.equals(
                SignedInApp.lastMessage("f-u1001-u1101").msgLocalType));
        return SignedInApp.lastMessage("f-u1001-u1101");
    }

    /** Picks a photo from the album in the chat, previews and sends it. */
    private Message sendAlbumPhoto(ManChatActivity chat) throws Exception {
        String path = photo();
        chat.findViewById(R.id.chat_more_choose_pic).performClick();
        // The chat starts the album for a result; the test takes the intent so it can answer it.
        Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(SinglepickActivity.class.getName(), album.getComponent().getClassName());
        // Answers with SINGLE_RESULT_REFRESH and a PictureModel for the temp file, after which the
        // chat opens the photo preview.
        shadowOf(chat).receiveResult(album, SinglepickActivity.SINGLE_RESULT_REFRESH,
                new Intent().putExtra(SinglepickActivity.PICTURE_MODEL, new PictureModel(path, true)));
        PhotoPreviewActivity preview = SignedInApp.open(chat, PhotoPreviewActivity.class);
        preview.findViewById(R.id.send_tv).performClick();
        // Send finishes the preview at once; the upload and the message send continue in the chat
        // and are awaited by lastSent.
        assertTrue(preview.isFinishing());
        return lastSent();
    }

    @Test
    public void aPhotoFromTheAlbumIsPreviewedUploadedAndSent() throws Exception {
        Message sent = sendAlbumPhoto(friendChat());
        assertEquals(Message.MSG_TYPE_IMAGE, sent.msgType);
        // the uploaded file's address goes with it; the friend's next pull takes it
        assertFalse(new JSONObject(sent.msgBody).getString("url").isEmpty());
        // The stub's inbox holds the message id once the send has reached the server.
        assertTrue(mStub.state().array("inbox").toString().contains(sent.msgId));
    }

    @Test
    public void aTakenPhotoIsPreviewedAndSent() throws Exception {
        ManChatActivity chat = friendChat();
        chat.findViewById(R.id.chat_more_capture_photo).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        // No camera runs; the test copies the PNG to the capture temp path the chat reads once the
        // camera result comes back as RESULT_OK with an empty intent.
        Files.write(new File(TempFileProvider.getTempFilePath(chat,
                TempFileProvider.TEMP_FILE_CAPTURE_IMAGE)).toPath(), Files.readAllBytes(new File(photo()).toPath()));
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Peeks the preview request without consuming it, so its intent can be answered later with
        // the preview's result.
        Intent ask = shadowOf(chat).peekNextStartedActivityForResult().intent;
        PreViewPhotoActivity preview = SignedInApp.open(chat, PreViewPhotoActivity.class);
        // The confirm button sets RESULT_OK with the photo in the result intent.
        preview.findViewById(R.id.header_right_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // The preview's result is handed back to the chat by hand, and that starts the upload and
        // send.
        shadowOf(chat).receiveResult(ask, Activity.RESULT_OK, shadowOf(preview).getResultIntent());

        Message sent = lastSent();
        assertEquals(Message.MSG_TYPE_IMAGE, sent.msgType);
        assertFalse(new JSONObject(sent.msgBody).getString("url").isEmpty());
    }

    @Test
    public void aPhotoRowOpensTheChatsPhotosAtIt() throws Exception {
        ManChatActivity chat = friendChat();
        sendAlbumPhoto(chat);
        // The panel is opened again before the second pick.
        chat.findViewById(R.id.share_more_btn).performClick();
        Message second = sendAlbumPhoto(chat);
        RecyclerView rows = ((PullToRefreshRecyclerView) chat.findViewById(R.id.chat_recycle_view)).getRefreshableView();
        // One row per sent photo, so two.
        SignedInApp.idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        // Only laid-out positions have a view holder, so the test scrolls to the last row and
        // waits for its holder before clicking.
        SignedInApp.idleUntil(() -> rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1) != null);
        rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.image).performClick();
        ViewChatPhotosActivity screen = SignedInApp.open(chat, ViewChatPhotosActivity.class);

        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        assertTrue(pager.isShown());
        // A current item above 0 shows the viewer opened at a later photo, and the msgId check
        // ties it to the second send.
        assertTrue(pager.getCurrentItem() > 0);
        assertEquals(second.msgId, ((ViewChatPhotosPagerAdapter) pager.getAdapter())
                .getItemData(pager.getCurrentItem()).msgId);
    }

    @Test
    public void aPreviewWithoutAPhotoCloses() throws Exception {
        // The intent carries no extras, so the preview has no photo to show.
        PreViewPhotoActivity screen = Robolectric.buildActivity(PreViewPhotoActivity.class,
                new Intent(mFrom, PreViewPhotoActivity.class)).setup().get();

        // The screen finishes during setup and shows the error_retry toast instead of staying
        // open.
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.error_retry), ShadowToast.getTextOfLatestToast());
    }
}
