/*
 * Speaks text through Android's TextToSpeech, switching the engine to Chinese once it is ready.
 * The constructor starts the engine, whose init callback sets the language on success and then
 * tells the caller's listener. startSpeaking and stopSpeaking act on the same engine, and destroy
 * shuts it down for good.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Reads texts aloud with the system's text-to-speech engine, in Chinese.
 */
public class TTSHelper {

    /**
     * One engine per helper; it stays bound until destroy is called.
     */
    private final TextToSpeech mTextToSpeech;

    /**
     * @param initListener told when the engine is ready, or null
     */
    public TTSHelper(Context context, final TextToSpeech.OnInitListener initListener) {
        mTextToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The language is set only after a successful start; a failed engine is left as it
                // is.
                if (status == TextToSpeech.SUCCESS) {
                    mTextToSpeech.setLanguage(Locale.CHINA);
                }
                // The caller hears the status whether or not the start succeeded.
                if (initListener != null) {
                    initListener.onInit(status);
                }
            }
        });
    }

    /** Speaks the text, cutting off whatever is being spoken. */
    public void startSpeaking(String text) {
        // The text's hash serves as the utterance id; the text must not be null.
        mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(text.hashCode()));
    }

    public void stopSpeaking() {
        // Stops the current speech and drops anything queued.
        mTextToSpeech.stop();
    }

    /** Frees the engine; the helper cannot speak afterwards. */
    public void destroy() {
        mTextToSpeech.shutdown();
    }
}
