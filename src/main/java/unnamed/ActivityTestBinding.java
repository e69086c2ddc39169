/*
 * Binds the activity_test layout. inflate creates a parentless root, the constructor resolves
 * three buttons and the result text by id, and getRoot returns that root for the screen to show.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.solvoro.base.project.library.R;

/**
 * 布局 activity_test 的视图绑定。
 */
public final class ActivityTestBinding implements ViewBinding {
    private final View rootView;
    public final Button btnSpeech;
    public final Button btnAddWords;
    public final Button btnShare;
    public final TextView tvResult;

    private ActivityTestBinding(View root) {
        rootView = root;
        btnSpeech = root.findViewById(R.id.btnSpeech);
        btnAddWords = root.findViewById(R.id.btnAddWords);
        btnShare = root.findViewById(R.id.btnShare);
        tvResult = root.findViewById(R.id.tvResult);
    }

    public static ActivityTestBinding inflate(LayoutInflater inflater) {
        // The view tree is built without a parent, so the caller must attach it, usually through
        // getRoot.
        return new ActivityTestBinding(inflater.inflate(R.layout.activity_test, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
