/*
 * Binds the zkmladdressbook_detail_activity layout. inflate creates a parentless root, and the
 * constructor resolves the header buttons and title, the search entry, the navigation and child
 * lists, the count text, and the content, empty and watermark containers by id. getRoot returns
 * the root. Each field is looked up once, so callers reuse these references instead of searching
 * the tree again.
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
 * 布局 zkmladdressbook_detail_activity 的视图绑定。
 */
public final class AddressBookDetailBinding implements ViewBinding {
    private final View rootView;
    public final TextView backButton;
    public final TextView titleText;
    public final TextView closeAllButton;
    public final TextView searchLayout;
    public final RecyclerView navRecyclerView;
    public final TextView countText;
    public final LinearLayout contentLayout;
    public final RecyclerView childRecyclerView;
    public final LinearLayout emptyLayout;
    public final LinearLayout watermarkLayout;

    private AddressBookDetailBinding(View root) {
        rootView = root;
        // Ids absent from the layout leave their field null.
        backButton = root.findViewById(R.id.backButton);
        titleText = root.findViewById(R.id.titleText);
        closeAllButton = root.findViewById(R.id.closeAllButton);
        searchLayout = root.findViewById(R.id.searchLayout);
        navRecyclerView = root.findViewById(R.id.navRecyclerView);
        countText = root.findViewById(R.id.countText);
        contentLayout = root.findViewById(R.id.contentLayout);
        childRecyclerView = root.findViewById(R.id.childRecyclerView);
        emptyLayout = root.findViewById(R.id.emptyLayout);
        watermarkLayout = root.findViewById(R.id.watermarkLayout);
    }

    public static AddressBookDetailBinding inflate(LayoutInflater inflater) {
        // Passing no parent with attachToRoot false leaves attaching the tree to the caller,
        // typically through setContentView(getRoot()).
        return new AddressBookDetailBinding(inflater.inflate(R.layout.zkmladdressbook_detail_activity, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
