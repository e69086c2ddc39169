/*
 * Binds the views of the zkmlmy_aboutme_activity layout. inflate builds the root with no parent,
 * the private constructor looks up each child by id once, and getRoot hands back that root for the
 * screen to show.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solvoro.base.project.business.my.R;

/**
 * 布局 zkmlmy_aboutme_activity 的视图绑定。
 */
public final class AboutMeBinding implements ViewBinding {
    private final View rootView;
    public final ImageView ivBack;
    public final LinearLayout llUpdate;
    public final RecyclerView rvInfo;
    public final TextView tvOrganizer;
    public final TextView tvRecordNum;
    public final TextView tvVersion;

    private AboutMeBinding(View root) {
        rootView = root;
        ivBack = root.findViewById(R.id.ivBack);
        llUpdate = root.findViewById(R.id.llUpdate);
        rvInfo = root.findViewById(R.id.rvInfo);
        tvOrganizer = root.findViewById(R.id.tvOrganizer);
        tvRecordNum = root.findViewById(R.id.tvRecordNum);
        tvVersion = root.findViewById(R.id.tvVersion);
    }

    public static AboutMeBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root's layout params from the XML are not
        // applied until the caller attaches the view.
        return new AboutMeBinding(inflater.inflate(R.layout.zkmlmy_aboutme_activity, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
