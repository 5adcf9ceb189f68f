/*
 * Turns a hold on the talk button into a recorded AMR voice message in the cache directory and
 * hands it to the message controller as a message of this circle. Pressing starts the
 * MediaRecorder, lifting the finger stops it and sends, and a cancelled gesture stops it and
 * discards the file. Recordings under MIN_RECORD_TIME are deleted with a hint. The listener shows
 * and hides the recording prompt. onTeamEnd discards any running recording and blocks the button,
 * until setParams is called for a new group.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Fragment;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.MessageController;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * The talk button of the team map: holding it records a voice message, letting go sends it into
 * the circle (a press shorter than a second sends nothing). Once the team has ended the button
 * is covered and does nothing.
 */
public class CircleTeamSendVoiceFragment extends Fragment {
    /**
     * Shortest message, ms.
     */
    private static final long MIN_RECORD_TIME = 1000;

    private String mGroupId;
    private SendVoiceListener mSendVoiceListener;
    private View mEndMask;
    /**
     * Non-null only while recording; stopRecord treats null as nothing to stop.
     */
    private MediaRecorder mRecorder;
    private File mRecordFile;
    /**
     * Set only after the recorder has started, so the duration measures actual recording.
     */
    private long mRecordStart;
    private boolean mIsTeamEnd;

    public interface SendVoiceListener {
        void onVoicePromptShow();

        void onVoicePromptDismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_team_send_voice_fragment, container, false);
        mEndMask = view.findViewById(R.id.voice_btn_team_end_mask);
        view.findViewById(R.id.voice_btn).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false after the end leaves the touch unhandled, so no recording
                // starts.
                if (mIsTeamEnd) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecord();
                        // Consuming ACTION_DOWN is what makes the view receive the matching
                        // ACTION_UP or ACTION_CANCEL.
                        return true;
                    case MotionEvent.ACTION_UP:
                        stopRecord(true);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture stops and discards the recording without the
                        // short-message hint.
                        stopRecord(false);
                        return true;
                    default:
                        return true;
                }
            }
        });
        return view;
    }

    public void setParams(String groupId) {
        mGroupId = groupId;
        // Setting a group re-enables the button; the mask may not exist yet if the view has not
        // been created.
        mIsTeamEnd = false;
        if (mEndMask != null) {
            ViewUtils.gone(mEndMask);
        }
    }

    public void setSendVoiceListener(SendVoiceListener listener) {
        mSendVoiceListener = listener;
    }

    public void onTeamEnd() {
        // Any recording in progress is discarded, not sent.
        stopRecord(false);
        mIsTeamEnd = true;
        ViewUtils.visible(mEndMask);
    }

    private void startRecord() {
        // Each recording gets a new cache file with a random name.
        mRecordFile = new File(getActivity().getCacheDir(), UUID.randomUUID().toString() + ".amr");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            // A failed setup releases the recorder and clears it, so the later ACTION_UP finds
            // nothing to stop.
            mRecorder.release();
            mRecorder = null;
            Toast.makeText(getActivity(), R.string.send_voice_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        mRecordStart = System.currentTimeMillis();
        if (mSendVoiceListener != null) {
            mSendVoiceListener.onVoicePromptShow();
        }
    }

    private void stopRecord(boolean send) {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws when no valid audio was captured, for example when stopped
            // right after start; such a recording is not sent.
            send = false;
        }
        mRecorder.release();
        mRecorder = null;
        if (mSendVoiceListener != null) {
            mSendVoiceListener.onVoicePromptDismiss();
        }
        // Example: a release 800 ms after the start is below 1000, so the file is deleted and the
        // hint is shown.
        long duration = System.currentTimeMillis() - mRecordStart;
        if (!send || duration < MIN_RECORD_TIME) {
            mRecordFile.delete();
            // The hint appears only when the user meant to send, not for a cancel or a failed
            // stop.
            if (send) {
                Toast.makeText(getActivity(), R.string.reenter_the_voice, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String userId = AppHelper.getInstance().getUserId();
        Message message = new Message();
        // The message carries a random id, the send time in milliseconds as text, the sending
        // state and the path of the local file for the message controller to send.
        message.msgId = UUID.randomUUID().toString();
        message.msgType = Message.MSG_TYPE_VOICE;
        message.msgBody = "";
        message.msgSendTime = String.valueOf(System.currentTimeMillis());
        message.msgLocalType = MessageController.LOCAL_TYPE_SENDING;
        message.msgReadStatus = Message.MSG_READ_STATUS_READ;
        message.msgExtraLocalUri = mRecordFile.getAbsolutePath();
        message.groupId = mGroupId;
        message.groupType = GroupChat.GROUP_TYPE_CIRCLE;
        message.senderId = userId;
        message.senderType = "1";
        AppHelper.getInstance().getMessageController().sendMessage(userId, message);
    }
}
