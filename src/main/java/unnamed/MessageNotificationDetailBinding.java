/*
 * Inflates the notification detail layout and looks up its back icon, sender, time, content,
 * attachment label, attachment list and download button by id once. Callers then use these fields
 * instead of calling findViewById themselves.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solvoro.base.project.business.message.R;

/**
 * 布局 zkmlmessage_notification_detail_activity 的视图绑定。
 */
public final class MessageNotificationDetailBinding implements ViewBinding {
    private final View rootView;
    public final ImageView ivBack;
    public final TextView tvSendOrg;
    public final TextView tvPublishTime;
    public final TextView tvContent;
    public final TextView tvFileLabel;
    public final RecyclerView rvFiles;
    public final Button btnDownload;

    private MessageNotificationDetailBinding(View root) {
        rootView = root;
        // findViewById returns null for an id the layout lacks, so a missing view fails at its
        // first use, not here.
        ivBack = root.findViewById(R.id.ivBack);
        tvSendOrg = root.findViewById(R.id.tvSendOrg);
        tvPublishTime = root.findViewById(R.id.tvPublishTime);
        tvContent = root.findViewById(R.id.tvContent);
        tvFileLabel = root.findViewById(R.id.tvFileLabel);
        rvFiles = root.findViewById(R.id.rvFiles);
        btnDownload = root.findViewById(R.id.btnDownload);
    }

    public static MessageNotificationDetailBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root element's layout_ attributes are not applied at inflation
        // time.
        return new MessageNotificationDetailBinding(inflater.inflate(R.layout.zkmlmessage_notification_detail_activity, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
