/*
 * Inflates the address-book search layout and holds typed references to its input, clear and
 * cancel buttons, result and list containers, result list and empty view. The constructor is
 * private, so inflate is the only way to create one, and getRoot returns the inflated root for the
 * screen to show.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solvoro.base.project.business.addressbook.R;

/**
 * 布局 zkmladdressbook_search_activity 的视图绑定。
 */
public final class SearchBinding implements ViewBinding {
    private final View rootView;
    public final EditText searchInput;
    public final TextView clearButton;
    public final TextView cancelButton;
    public final LinearLayout resultLayout;
    public final LinearLayout listLayout;
    public final RecyclerView resultRecyclerView;
    public final LinearLayout emptyLayout;

    private SearchBinding(View root) {
        rootView = root;
        // findViewById returns null for an id the layout lacks, so a field is null in that case
        // rather than failing here.
        searchInput = root.findViewById(R.id.searchInput);
        clearButton = root.findViewById(R.id.clearButton);
        cancelButton = root.findViewById(R.id.cancelButton);
        resultLayout = root.findViewById(R.id.resultLayout);
        listLayout = root.findViewById(R.id.listLayout);
        resultRecyclerView = root.findViewById(R.id.resultRecyclerView);
        emptyLayout = root.findViewById(R.id.emptyLayout);
    }

    public static SearchBinding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent, so the root's layout_ attributes are not
        // applied until the view is added somewhere.
        return new SearchBinding(inflater.inflate(R.layout.zkmladdressbook_search_activity, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
