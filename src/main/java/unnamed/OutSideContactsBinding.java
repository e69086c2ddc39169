/*
 * Inflates the connected-organisations screen and looks up, once, its back control, search entry,
 * count text, content and empty containers, organisation list and watermark container, so the
 * activity can fill them through these fields. getRoot returns the inflated tree, which is not yet
 * attached, for setContentView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solvoro.base.project.business.addressbook.R;

/**
 * 布局 zkmladdressbook_outside_activity 的视图绑定。
 */
public final class OutSideContactsBinding implements ViewBinding {
    private final View rootView;
    public final TextView backButton;
    public final TextView searchLayout;
    public final TextView countText;
    public final LinearLayout contentLayout;
    public final RecyclerView orgRecyclerView;
    /**
     * contentLayout and emptyLayout are separate containers, so a screen can switch between the
     * list and the empty state by visibility alone.
     */
    public final LinearLayout emptyLayout;
    public final LinearLayout watermarkLayout;

    private OutSideContactsBinding(View root) {
        rootView = root;
        backButton = root.findViewById(R.id.backButton);
        searchLayout = root.findViewById(R.id.searchLayout);
        countText = root.findViewById(R.id.countText);
        contentLayout = root.findViewById(R.id.contentLayout);
        orgRecyclerView = root.findViewById(R.id.orgRecyclerView);
        emptyLayout = root.findViewById(R.id.emptyLayout);
        watermarkLayout = root.findViewById(R.id.watermarkLayout);
    }

    public static OutSideContactsBinding inflate(LayoutInflater inflater) {
        return new OutSideContactsBinding(inflater.inflate(R.layout.zkmladdressbook_outside_activity, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
