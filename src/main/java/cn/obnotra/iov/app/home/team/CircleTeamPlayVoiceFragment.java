/*
 * Queues the voice messages that other members send into this circle and plays them one by one,
 * showing the current sender's name. It shows the first team prompt or an idle hint when nothing
 * plays. New messages arrive as EventBus events between startPlayVoice and stopPlayVoice. Each
 * playback's stop callback starts the next message, and mPlaying being null means idle, which lets
 * an incoming event start playback.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

/**
 * The voice bar over the team map: while the team runs it plays the voice messages others send
 * into the circle one after another and shows who is talking; when idle it shows the team's
 * prompt texts.
 */
public class CircleTeamPlayVoiceFragment extends Fragment implements VoicePlayUtils.VoicePlayCallback {
    private View mRootView;
    private TextView mIdleText;
    private String mGroupId;
    /**
     * Messages waiting to be played, first in first out.
     */
    private final LinkedList<Message> mQueue = new LinkedList<Message>();
    private final VoicePlayUtils mVoicePlayUtils = VoicePlayUtils.getInstanceForMusic();
    private ArrayList<String> mPrompts = new ArrayList<String>();
    /**
     * The message being played, or null when idle. Its id, cast to int, is the playback key
     * matched in onPlayStop.
     */
    private Message mPlaying;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.circle_team_play_voice_fragment, container, false);
        mIdleText = (TextView) mRootView.findViewById(R.id.voice_play_idle_text);
        return mRootView;
    }

    public void setParams(String groupId) {
        // Must be set before messages arrive, since events are filtered by this id; while it is
        // null no message matches.
        mGroupId = groupId;
    }

    /**
     * Starts taking the circle's new voice messages.
     */
    public void startPlayVoice() {
        // Registering the callback lets onPlayStop move on to the next queued message.
        mVoicePlayUtils.registerCallback(this);
        // EventBus rejects registering the same subscriber twice, so repeated starts check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Needs the view from onCreateView, because changeText writes to mIdleText.
        changeText();
    }

    public void stopPlayVoice() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mQueue.clear();
        // mPlaying is cleared before stopPlay, so the stop callback that follows finds no matching
        // message and does not start another.
        mPlaying = null;
        mVoicePlayUtils.stopPlay();
        mVoicePlayUtils.unregisterCallback(this);
    }

    public void onTeamEnd() {
        stopPlayVoice();
        mIdleText.setText(R.string.team_end);
    }

    /**
     * Shows who is talking, else the first prompt, else the idle hint.
     */
    public void changeText() {
        if (mPlaying != null) {
            mIdleText.setText(getString(R.string.team_voice_playing, mPlaying.senderNickname));
        } else if (!mPrompts.isEmpty()) {
            // Only the first prompt is ever shown.
            mIdleText.setText(mPrompts.get(0));
        } else {
            mIdleText.setText(R.string.team_voice_idle);
        }
    }

    public void updatePrompts(ArrayList<String> prompts) {
        mPrompts = prompts;
        changeText();
    }

    public void onShow() {
        ViewUtils.visible(mRootView);
    }

    public void onDismiss() {
        ViewUtils.gone(mRootView);
    }

    /**
     * EventBus delivers this method on the main thread. Only voice messages of this circle from
     * other senders are queued; the user's own messages are skipped. Playback starts here only
     * when idle; otherwise the message waits for the current one to stop.
     */
    public void onEventMainThread(MessageReceiverEvent event) {
        String userId = AppHelper.getInstance().getUserId();
        for (Map.Entry<String, String> entry : event.getMsgIdToGroupId().entrySet()) {
            if (entry.getValue() != null && entry.getValue().equals(mGroupId)) {
                Message message = AppHelper.getInstance().getMessageData().getMessage(userId, entry.getKey());
                if (message != null && Message.MSG_TYPE_VOICE.equals(message.msgType)
                        && !userId.equals(message.senderId)) {
                    mQueue.add(message);
                }
            }
        }
        if (mPlaying == null) {
            playNext();
        }
    }

    private void playNext() {
        mPlaying = mQueue.poll();
        // Messages without a local file are dropped. For example, with a queue of [A without a
        // path, B], A is skipped and B plays.
        while (mPlaying != null && (mPlaying.msgExtraLocalUri == null || mPlaying.msgExtraLocalUri.length() == 0)) {
            mPlaying = mQueue.poll();
        }
        // Runs even when the queue is empty, so the text falls back to the prompt or the idle
        // hint.
        changeText();
        if (mPlaying != null) {
            mVoicePlayUtils.play(getActivity(), mPlaying.msgExtraLocalUri, (int) mPlaying.getId());
            // A message is marked opened as soon as its playback starts.
            AppHelper.getInstance().getMessageController().setMessageOpened(
                    AppHelper.getInstance().getUserId(), mPlaying.msgId, true);
        }
    }

    @Override
    public void onPlayStart(int key) {
    }

    @Override
    public void onPlayStop(int key) {
        // Stops for any other key are ignored, so a foreign playback ending does not advance the
        // queue.
        if (mPlaying != null && key == (int) mPlaying.getId()) {
            playNext();
        }
    }
}
