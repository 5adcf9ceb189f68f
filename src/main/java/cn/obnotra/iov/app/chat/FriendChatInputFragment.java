/*
 * Builds the chat input bar and turns what the user does in it into outgoing messages.
 * onCreateView wires every button, and the host must then call setGroupId and setGroupType,
 * because the position, picture and text sends all pass those fields on unchanged. initExpression
 * puts the bar in its typing state. Picture sends go through onActivityResult, where the request
 * codes chain an album pick to the preview screen, and a camera capture to the preview and then to
 * the send. Listeners added with addCallback are the only route by which a car-button tap reaches
 * the host screen.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.SinglepickActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.chat.ui.PreViewPhotoActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.MessageController;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The input bar of a person or circle chat: a text field whose send button puts a text message
 * into the group (enabled only while the text is not blank), and a "more" panel whose car button
 * asks the screen to let the user pick a car, whose position button sends the phone's position,
 * and whose picture buttons send a picture picked from the album (previewed in
 * PhotoPreviewActivity, which sends it) or taken with the camera (previewed in
 * PreViewPhotoActivity, then sent here).
 */
public class FriendChatInputFragment extends Fragment {
    /**
     * These request codes let onActivityResult tell the returning screens apart. A camera capture
     * uses two of them in turn: 2 for the capture, then 3 for its preview.
     */
    private static final int REQUEST_CHOOSE_PIC = 1;
    private static final int REQUEST_CAPTURE_PHOTO = 2;
    private static final int REQUEST_PREVIEW_PHOTO = 3;

    private EditText mInput;
    private Button mSendBtn;
    private View mMorePanel;
    private View mChooseCarBtn;
    private String mGroupId;
    private String mGroupType;
    /**
     * Only addCallback fills this list and nothing empties it. Each entry, duplicates included, is
     * called once per car tap, in the order it was added.
     */
    private final List<MyCallback> mCallbacks = new ArrayList<MyCallback>();

    /**
     * Told when the user taps the car button of the more panel.
     */
    public interface MyCallback {
        void onStartChooseCar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_chat_input, container, false);
        mInput = (EditText) view.findViewById(R.id.chat_input_edit);
        mSendBtn = (Button) view.findViewById(R.id.send_btn);
        mMorePanel = view.findViewById(R.id.chat_more_panel);
        view.findViewById(R.id.share_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle, so a second tap closes the panel. Opening the panel first
                // hides the keyboard, so the keyboard and the panel are never both up.
                if (ViewUtils.isVisible(mMorePanel)) {
                    ViewUtils.gone(mMorePanel);
                } else {
                    ViewUtils.hideSoftInput(getActivity());
                    ViewUtils.visible(mMorePanel);
                }
            }
        });
        mChooseCarBtn = view.findViewById(R.id.chat_more_choose_car);
        mChooseCarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the panel and the keyboard are put away before the tap is handed on to the
                // listeners.
                hidePanle();
                for (MyCallback callback : mCallbacks) {
                    callback.onStartChooseCar();
                }
            }
        });
        view.findViewById(R.id.chat_more_position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanle();
                // The cast requires the host to be a BaseActivity; any other host makes this tap
                // throw ClassCastException. The album-pick result below has the same requirement.
                ActivityNav.chat().startDevicePosition(getActivity(), mGroupId, mGroupType,
                        ((BaseActivity) getActivity()).getPageInfo());
            }
        });
        view.findViewById(R.id.chat_more_choose_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanle();
                // Started through the fragment, so the result comes back to this fragment's
                // onActivityResult under REQUEST_CHOOSE_PIC.
                startActivityForResult(new Intent(getActivity(), SinglepickActivity.class), REQUEST_CHOOSE_PIC);
            }
        });
        view.findViewById(R.id.chat_more_capture_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanle();
                startActivityForResult(ActivityIntentHelper.getCaptureImageIntent(getActivity()),
                        REQUEST_CAPTURE_PHOTO);
            }
        });
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album picker signals a pick with its own result code, SINGLE_RESULT_REFRESH, not
        // RESULT_OK. A null intent is skipped, so the picture extra is only read when a result
        // intent exists.
        if (requestCode == REQUEST_CHOOSE_PIC && resultCode == SinglepickActivity.SINGLE_RESULT_REFRESH
                && data != null) {
            PictureModel picture = data.getParcelableExtra(SinglepickActivity.PICTURE_MODEL);
            // The picked picture's URL goes to the photo preview screen together with the group,
            // and nothing is sent from this fragment for it.
            ActivityNav.chat().startPhotoPreview(getActivity(), mGroupId, mGroupType,
                    picture.getPicUrl(), ((BaseActivity) getActivity()).getPageInfo());
        } else if (requestCode == REQUEST_CAPTURE_PHOTO && resultCode == Activity.RESULT_OK) {
            // The captured photo's path is taken from TempFileProvider's capture temp file, not
            // from the result intent, and passed to PreViewPhotoActivity under its path extra.
            Intent preview = new Intent(getActivity(), PreViewPhotoActivity.class);
            preview.putExtra(PreViewPhotoActivity.INTENT_EXTRA_PHOTO_PATH, TempFileProvider.getTempFilePath(
                    getActivity(), TempFileProvider.TEMP_FILE_CAPTURE_IMAGE));
            startActivityForResult(preview, REQUEST_PREVIEW_PHOTO);
        } else if (requestCode == REQUEST_PREVIEW_PHOTO && resultCode == Activity.RESULT_OK) {
            // Sends the path that the preview hands back, to the group set through the setters.
            MessageUtils.sendImageMessage(getActivity(), mGroupId, mGroupType,
                    data.getStringExtra(PreViewPhotoActivity.INTENT_EXTRA_PHOTO_PATH));
        }
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setGroupType(String groupType) {
        mGroupType = groupType;
    }

    /**
     * Starts the bar in its typing state: panel closed, send enabled only while there is text.
     */
    public void initExpression() {
        // Closes the panel and disables send. Until this runs, the button keeps whatever state the
        // layout gives it, which is why sendText checks for blank text again.
        ViewUtils.gone(mMorePanel);
        mSendBtn.setEnabled(false);
        // Each call registers one more watcher, and every watcher computes the same enabled state.
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace counts as empty: "   " leaves send disabled, while " a " enables it.
                mSendBtn.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
    }

    public void hidePanle() {
        ViewUtils.gone(mMorePanel);
        ViewUtils.hideSoftInput(getActivity());
    }

    /**
     * The car button shows once someone listens for it.
     */
    public void addCallback(MyCallback callback) {
        // Adding the same callback twice makes it fire twice per tap.
        mCallbacks.add(callback);
        // The car button is shown with the first listener and stays visible; nothing in this class
        // hides it again.
        ViewUtils.visible(mChooseCarBtn);
    }

    private void sendText() {
        // Example: "  hi  " becomes "hi" and gives the body {"txt":"hi"}, while "   " trims to
        // empty and nothing is sent.
        String text = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        AppHelper appHelper = AppHelper.getInstance();
        String userId = appHelper.getUserId();
        JSONObject body = new JSONObject();
        try {
            // The key is a fixed non-null string and the value a String, so put does not fail
            // here; the catch only turns the checked exception into an unchecked one.
            body.put("txt", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Message message = new Message();
        // A fresh random UUID gives each outgoing message its own id.
        message.msgId = UUID.randomUUID().toString();
        message.msgType = Message.MSG_TYPE_TEXT;
        message.msgBody = body.toString();
        // The send time is stored as the current epoch milliseconds, written as decimal text.
        message.msgSendTime = String.valueOf(System.currentTimeMillis());
        // The message starts in the sending state and is already marked read, since its sender is
        // the logged-in user from AppHelper.
        message.msgLocalType = MessageController.LOCAL_TYPE_SENDING;
        message.msgReadStatus = Message.MSG_READ_STATUS_READ;
        message.groupId = mGroupId;
        message.groupType = mGroupType;
        message.senderId = userId;
        message.senderType = "1";
        // The input is cleared only when sendMessage returns true, so after a failed send the text
        // stays in the field for another try.
        if (appHelper.getMessageController().sendMessage(userId, message)) {
            mInput.setText("");
        }
    }
}
