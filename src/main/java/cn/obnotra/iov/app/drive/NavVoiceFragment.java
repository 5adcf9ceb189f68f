/*
 * The prompt travels in the arguments Bundle set by newInstance, so the fragment must be built
 * through it. Recognition is a round trip through startActivityForResult that returns to
 * onActivityResult under REQUEST_RECOGNIZE, and only the first phrase heard is used. Closing and
 * switching are left to the host activity, and neither happens when the host does not implement
 * OnSwitchFragmentListener.
 */
package cn.obnotra.iov.app.drive;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.KartorMapEvent;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

/**
 * The voice panel of a map screen: the voice button asks the device's speech recognizer for a
 * place, and the words heard are posted as a KartorMapEvent for the screen to search ("附近" opens
 * the screen's nearby panel instead). A tap on the panel around the button, a cancelled or empty
 * recognition closes the panel through the screen's OnSwitchFragmentListener.
 */
public class NavVoiceFragment extends Fragment {
    /**
     * Bundle key of the prompt text.
     */
    private static final String ARG_PROMPT = "prompt";
    /**
     * Request code that marks the recognizer's answer in onActivityResult.
     */
    private static final int REQUEST_RECOGNIZE = 1;
    private static final String NEARBY = "附近";

    private TextView mStatusTv;

    /**
     * @param prompt the line shown above the button; blank shows the default hint
     */
    public static NavVoiceFragment newInstance(String prompt) {
        NavVoiceFragment fragment = new NavVoiceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PROMPT, prompt);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drive_mode_nav_voice, container, false);
        mStatusTv = (TextView) view.findViewById(R.id.voice_send_status_text);
        // getArguments is non-null only for instances made by newInstance.
        String prompt = getArguments().getString(ARG_PROMPT);
        // A blank prompt keeps the layout's own text in the status line.
        if (MyTextUtils.isNotBlank(prompt)) {
            mStatusTv.setText(prompt);
        }
        view.findViewById(R.id.voice_prompt_layer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        view.findViewById(R.id.voice_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecognize();
            }
        });
        return view;
    }

    private void startRecognize() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The recognizer shows whatever the status line says at that moment, either the prompt or
        // the default hint.
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, mStatusTv.getText().toString());
        try {
            startActivityForResult(intent, REQUEST_RECOGNIZE);
        } catch (ActivityNotFoundException e) {
            mStatusTv.setText(R.string.nav_voice_unavailable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are not this panel's and are ignored.
        if (requestCode != REQUEST_RECOGNIZE) {
            return;
        }
        ArrayList<String> results = null;
        // A cancelled or failed recognition leaves results null, which falls through to hide.
        if (resultCode == Activity.RESULT_OK && data != null) {
            results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        }
        // The nearby check trims the phrase, so " 附近 " matches. If the host is not an
        // OnSwitchFragmentListener, the phrase falls to the next branch and is posted as a place
        // search.
        if (results != null && !results.isEmpty() && NEARBY.equals(results.get(0).trim())
                && getActivity() instanceof OnSwitchFragmentListener) {
            // "附近" asks for the screen's nearby categories instead of a place
            hide();
            ((OnSwitchFragmentListener) getActivity()).switchToNearFragment(null);
        } else if (results != null && !results.isEmpty() && MyTextUtils.isNotBlank(results.get(0))) {
            // The screen hides this panel when it takes the event.
            EventBusManager.global().post(new KartorMapEvent(results.get(0)));
        } else {
            // An empty list or a blank first phrase also lands here.
            hide();
        }
    }

    private void hide() {
        // hide does nothing unless the host implements OnSwitchFragmentListener.
        if (getActivity() instanceof OnSwitchFragmentListener) {
            ((OnSwitchFragmentListener) getActivity()).hideVoiceFragment();
        }
    }
}
