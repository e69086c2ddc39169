/*
 * Wraps one TextToSpeech for speaking and one SpeechRecognizerHelper for listening, both made for
 * the given activity. Recognition results go to the listener set when the callback fires, errors
 * become toasts, and release ends both.
 */
package unnamed;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音朗读与识别：朗读交给系统的 TextToSpeech（中文），识别交给 SpeechRecognizerHelper，
 * 部分结果经 onPartialResult、最终结果经 onResult 回传
 */
public class SpeechHelper {

    public interface Listener {
        void onResult(String text);

        void onPartialResult(String text);
    }

    private final Activity activity;
    private final SpeechRecognizerHelper recognizer;
    private final TextToSpeech tts;
    private Listener listener;

    public SpeechHelper(Activity activity) {
        this.activity = activity;
        recognizer = new SpeechRecognizerHelper(activity);
        tts = new TextToSpeech(activity, status -> {
            if (status == TextToSpeech.SUCCESS) {
                // The final field can't be read inside its own initializer's lambda, so the lambda
                // goes through tts(). Chinese is set only once the engine reports success.
                tts().setLanguage(Locale.CHINESE);
            }
        });
    }

    private TextToSpeech tts() {
        return tts;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void speak(String text) {
        // QUEUE_FLUSH drops anything still queued or being spoken; the current time in
        // milliseconds serves as the utterance id.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(System.currentTimeMillis()));
    }

    /** true 开始识别，false 停止 */
    public void setListening(boolean listening) {
        if (!listening) {
            recognizer.stopListening();
            return;
        }
        // The partial result's isFinal flag is dropped, and errors go to a toast rather than to
        // the listener.
        recognizer.startListening(new SpeechRecognizerHelper.SpeechListener() {
            @Override
            public void onPartialResult(String text, boolean isFinal) {
                if (listener != null) {
                    listener.onPartialResult(text);
                }
            }

            @Override
            public void onFinalResult(String text) {
                if (listener != null) {
                    listener.onResult(text);
                }
            }

            @Override
            public void onError(String error) {
                ToastHelper.getInstance().show(activity, error);
            }
        });
    }

    public void release() {
        recognizer.stopListening();
        tts.stop();
        // After shutdown the TextToSpeech cannot be used again, so speak must not follow release.
        tts.shutdown();
    }
}
