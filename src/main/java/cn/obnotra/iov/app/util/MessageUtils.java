/*
 * Screen-level helpers around chat messages. An image message is created with only a local path
 * and handed to the message controller; later it is read either from that file or from the url key
 * of its JSON body. Forward, save and display choose between the two through hasLocalFile and
 * getImageUrl. Clearing deletes the user's rows directly through KartorDatabase and then posts a
 * global MessageDeleteEvent.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.KartorDatabase;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.MessageController;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MessageDeleteEvent;
import cn.mitenix.kartor3.R;

/**
 * Chat message jobs of the screens: picture messages and clearing the chat records.
 */
public final class MessageUtils {

    /** The key of a picture's address in a picture message's body. */
    private static final String BODY_KEY_URL = "url";
    /** The folder under the pictures folder that saved pictures go to. */
    private static final String SAVE_DIR = "Kartor";

    private MessageUtils() {
    }

    /** Deletes every chat message of the user (table message) and tells the lists. */
    public static boolean deleteAllMessage(String userId) {
        try {
            // Database errors surface as unchecked exceptions, so RuntimeException is caught,
            // logged and reported as false, and the event is then not posted.
            KartorDatabase.get().delete("message", "user_id = ?", new String[]{userId});
        } catch (RuntimeException e) {
            Log.e("MessageUtils", "deleteAllMessage", e);
            return false;
        }
        EventBusManager.global().post(new MessageDeleteEvent(null));
        return true;
    }

    /**
     * Puts a picture message from the user into the chat; the sending service uploads the
     * picture and sends it.
     */
    public static void sendImageMessage(Context context, String chatId, String chatType,
            String imagePath) {
        AppHelper appHelper = AppHelper.getInstance();
        String userId = appHelper.getUserId();
        Message message = new Message();
        message.msgId = UUID.randomUUID().toString();
        message.msgType = Message.MSG_TYPE_IMAGE;
        // The body stays empty until a server address exists, so getImageUrl gives null and
        // readers use msgExtraLocalUri in the meantime.
        message.msgBody = "";
        message.msgSendTime = String.valueOf(System.currentTimeMillis());
        // Marking the message as sending keeps checkImageMessageUseFuncForward false for it.
        message.msgLocalType = MessageController.LOCAL_TYPE_SENDING;
        message.msgReadStatus = Message.MSG_READ_STATUS_READ;
        message.msgExtraLocalUri = imagePath;
        message.groupId = chatId;
        message.groupType = chatType;
        message.senderId = userId;
        appHelper.getMessageController().sendMessage(userId, message);
    }

    /** A picture can be forwarded once it is on the server, i.e. not while it is being sent. */
    public static boolean checkImageMessageUseFuncForward(Message message) {
        return Message.MSG_TYPE_IMAGE.equals(message.msgType)
                && !MessageController.LOCAL_TYPE_SENDING.equals(message.msgLocalType)
                && !TextUtils.isEmpty(getImageUrl(message));
    }

    /** A picture can be saved when it is on the phone or on the server. */
    public static boolean checkImageMessageUseFuncSave(Message message) {
        return Message.MSG_TYPE_IMAGE.equals(message.msgType)
                && (hasLocalFile(message) || !TextUtils.isEmpty(getImageUrl(message)));
    }

    /**
     * Saves the message's picture into the pictures folder (Kartor); with showToast the user is
     * told whether it worked.
     */
    public static void saveImageMessageImageToLocal(Message message, boolean showToast) {
        String uri = hasLocalFile(message) ? "file://" + message.msgExtraLocalUri
                : getImageUrl(message);
        // loadImageSync blocks the calling thread until the picture is read or downloaded; a
        // failure yields null, which leads to the fail toast.
        Bitmap bitmap = TextUtils.isEmpty(uri) ? null : ImageLoader.getInstance().loadImageSync(uri);
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), SAVE_DIR);
        boolean saved = bitmap != null && FileUtils.saveBitmapToFile(bitmap, dir.getAbsolutePath());
        if (showToast) {
            Context context = AppHelper.getInstance().getContext();
            if (saved) {
                ToastUtils.show(context, context.getString(R.string.save_success));
            } else {
                ToastUtils.showSavePicFail(context);
            }
        }
    }

    /** Where the message's picture is read from: its file on the phone if there, else the server. */
    public static String getImageMessageUri(Message message) {
        // This is the same choice as in saveImageMessageImageToLocal: a sent picture whose file
        // was deleted falls back to the body's url, and the result is null when neither exists.
        return hasLocalFile(message) ? "file://" + message.msgExtraLocalUri : getImageUrl(message);
    }

    private static boolean hasLocalFile(Message message) {
        // The path must still name an existing file, not merely be recorded.
        return !TextUtils.isEmpty(message.msgExtraLocalUri)
                && new File(message.msgExtraLocalUri).isFile();
    }

    /**
     * The picture's address on the server, from the message body (a voice message's body names
     * its sound the same way); null when it has none.
     */
    public static String getImageUrl(Message message) {
        if (TextUtils.isEmpty(message.msgBody)) {
            return null;
        }
        try {
            // optString with a null fallback returns null when the key is missing; a body that is
            // not a JSON object also gives null.
            return new JSONObject(message.msgBody).optString(BODY_KEY_URL, null);
        } catch (JSONException e) {
            return null;
        }
    }
}
