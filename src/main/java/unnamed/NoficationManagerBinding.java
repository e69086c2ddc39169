/*
 * Inflates the notification-settings layout and looks up its back icon, system-notification row,
 * status text and voice switch once, so a screen reads them as fields instead of calling
 * findViewById again; getRoot hands the inflated tree to the activity.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.solvoro.base.project.business.my.R;
import com.solvoro.zkmluilibrary.view.swicth.ZkmluiSwitch;

/**
 * 布局 zkmlmy_noficationmanager_activity 的视图绑定。
 */
public final class NoficationManagerBinding implements ViewBinding {
    private final View rootView;
    public final ImageView ivBack;
    public final View clSystemNotification;
    public final TextView tvNotificationStatus;
    public final ZkmluiSwitch switchVoice;

    private NoficationManagerBinding(View root) {
        rootView = root;
        ivBack = root.findViewById(R.id.ivBack);
        clSystemNotification = root.findViewById(R.id.clSystemNotification);
        tvNotificationStatus = root.findViewById(R.id.tvNotificationStatus);
        switchVoice = root.findViewById(R.id.switchVoice);
    }

    public static NoficationManagerBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root is not attached here; the caller adds it, normally
        // through setContentView(getRoot()).
        return new NoficationManagerBinding(inflater.inflate(R.layout.zkmlmy_noficationmanager_activity, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
