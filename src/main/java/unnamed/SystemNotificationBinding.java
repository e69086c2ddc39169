/*
 * Inflates the notification settings layout and keeps typed references to its back button, the
 * system-setting row and its status text, and the message and schedule switches. inflate is the
 * only way to create one, since the constructor is private.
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
 * 布局 zkmlmy_systemnotification_activity 的视图绑定。
 */
public final class SystemNotificationBinding implements ViewBinding {
    private final View rootView;
    public final ImageView back;
    public final View notificationSetting;
    public final TextView notificationStatus;
    public final ZkmluiSwitch messageSwitch;
    public final ZkmluiSwitch scheduleSwitch;

    private SystemNotificationBinding(View root) {
        rootView = root;
        back = root.findViewById(R.id.back);
        notificationSetting = root.findViewById(R.id.notificationSetting);
        notificationStatus = root.findViewById(R.id.notificationStatus);
        messageSwitch = root.findViewById(R.id.messageSwitch);
        scheduleSwitch = root.findViewById(R.id.scheduleSwitch);
    }

    public static SystemNotificationBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes apply only once the screen adds the
        // view.
        return new SystemNotificationBinding(inflater.inflate(R.layout.zkmlmy_systemnotification_activity, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
