/*
 * Binds the activity_speech layout. inflate creates a parentless root, the constructor resolves
 * the text input, the result text and the listen button by id, and getRoot returns the root for
 * the screen to show.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.solvoro.base.project.business.login.R;

/**
 * 布局 activity_speech 的视图绑定。
 */
public final class ActivitySpeechBinding implements ViewBinding {
    private final View rootView;
    public final EditText inputText;
    public final TextView resultText;
    public final Button listenButton;

    private ActivitySpeechBinding(View root) {
        rootView = root;
        // An id missing from the layout leaves its field null instead of failing here.
        inputText = root.findViewById(R.id.inputText);
        resultText = root.findViewById(R.id.resultText);
        listenButton = root.findViewById(R.id.listenButton);
    }

    public static ActivitySpeechBinding inflate(LayoutInflater inflater) {
        return new ActivitySpeechBinding(inflater.inflate(R.layout.activity_speech, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
