/*
 * Runs one system SpeechRecognizer session at a time for Mandarin free-form speech and maps its
 * callbacks onto SpeechListener. Partial results and the final result pass on the first candidate
 * text, and errors pass on a message. The nested Listener lets callers take both partial and final
 * text through one method.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * 语音识别：交给系统的 SpeechRecognizer，边说边回传部分结果，说完回传最终结果；设备无识别服务时回传错误
 */
public class SpeechRecognizerHelper {

    public interface SpeechListener {
        void onPartialResult(String text, boolean isFinal);

        void onFinalResult(String text);

        void onError(String error);
    }

    private final Context context;
    private SpeechRecognizer recognizer;

    public SpeechRecognizerHelper(Context context) {
        this.context = context;
    }

    public void startListening(final SpeechListener listener) {
        // Without a recognition service the listener gets the error at once, and no recognizer is
        // created.
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            listener.onError("当前设备不支持语音识别");
            return;
        }
        // Ends any earlier session first, so only one recognizer is alive and the older one's
        // callbacks stop.
        stopListening();
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onPartialResults(Bundle partialResults) {
                // Partial results are always reported as not final; only onResults delivers the
                // final text.
                listener.onPartialResult(firstOf(partialResults), false);
            }

            @Override
            public void onResults(Bundle results) {
                listener.onFinalResult(firstOf(results));
            }

            @Override
            public void onError(int error) {
                // The message carries the platform's numeric error code.
                listener.onError("语音识别失败(" + error + ")");
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        // Without this flag the service sends no partial results.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizer.startListening(intent);
    }

    public void stopListening() {
        if (recognizer != null) {
            recognizer.stopListening();
            // destroy frees the recognizer, and setting the field to null makes repeated calls do
            // nothing.
            recognizer.destroy();
            recognizer = null;
        }
    }

    private static String firstOf(Bundle results) {
        ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // A null bundle, a missing list or an empty list all give "".
        return texts == null || texts.isEmpty() ? "" : texts.get(0);
    }

    /** 按结果/文字回传的监听：部分结果与最终结果都经 onResult（最终结果另经 onText） */
    public interface Listener extends SpeechListener {
        void onResult(String result, boolean isFinal);

        void onText(String text);

        @Override
        default void onPartialResult(String text, boolean isFinal) {
            onResult(text, isFinal);
        }

        @Override
        default void onFinalResult(String text) {
            // onText runs before onResult, so implementers see the final text there first.
            onText(text);
            onResult(text, true);
        }
    }

    /** 添加识别热词：系统识别服务没有自定义词表，故不做处理 */
    public void addWords() {
    }
}
