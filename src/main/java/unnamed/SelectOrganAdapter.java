/*
 * Lists organisations and filters them by name. The adapter shows its own copy of the list, while
 * all keeps the caller's list. Each filter run therefore starts from the full set and replaces the
 * shown rows with the matches.
 */
package unnamed;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.login.R;
import com.solvoro.base.project.business.login.model.SelectOrganModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The organisations one may apply to join, one row each (the name's first character as its
 * badge). The filter narrows the rows to the names containing the search text; the caller's list
 * is left as it is.
 */
public class SelectOrganAdapter extends BaseQuickAdapter<SelectOrganModel.DataDTO, BaseViewHolder> implements Filterable {

    private final List<SelectOrganModel.DataDTO> all;

    public SelectOrganAdapter(Context context, List<SelectOrganModel.DataDTO> organs) {
        super(R.layout.zkmllogin_select_applyer_item, new ArrayList<>(organs));
        // The reference is kept, not copied, so changes the caller later makes to that list show
        // up in the next filter run.
        this.all = organs;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SelectOrganModel.DataDTO item) {
        SelectApplyerItemBinding binding = SelectApplyerItemBinding.bind(holder.itemView);
        String name = AppHelper.nullToEmpty(item.getOrganizationName());
        binding.nameTextView.setText(name);
        // An empty name gets an empty badge instead of failing on substring.
        binding.imageTextView.setText(name.isEmpty() ? "" : name.substring(0, 1));
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. Android runs performFiltering on a worker thread and
        // publishResults on the main thread, so only publishResults touches the adapter's rows.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                List<SelectOrganModel.DataDTO> found = new ArrayList<>();
                for (SelectOrganModel.DataDTO organ : all) {
                    // Matching is case-sensitive and may hit anywhere in the name. Null or empty
                    // text matches every non-null organisation, and null entries are always left
                    // out.
                    if (organ != null && AppHelper.nullToEmpty(organ.getOrganizationName()).contains(text == null ? "" : text)) {
                        found.add(organ);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                setList((List<SelectOrganModel.DataDTO>) results.values);
            }
        };
    }
}
