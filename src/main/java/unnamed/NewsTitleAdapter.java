/*
 * Binds each program tab's name and colours it by the item's isSelected flag. The row layout is
 * passed in by the caller, and the Context is kept to resolve the two colours.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.workbench.R;
import com.solvoro.base.project.business.workbench.model.PorTalResultNewsModel;

import java.util.List;

/** Program tabs of an information card; the selected one is highlighted. */
public class NewsTitleAdapter extends BaseQuickAdapter<PorTalResultNewsModel.DataDTO, BaseViewHolder> {
    private final Context context;

    public NewsTitleAdapter(int layoutResId, List<PorTalResultNewsModel.DataDTO> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PorTalResultNewsModel.DataDTO item) {
        holder.setText(R.id.tvTitle, item.getProgramName());
        // The colour follows the model flag, so changing the selection means updating isSelected
        // on the items and rebinding the affected rows.
        holder.setTextColor(R.id.tvTitle, context.getResources().getColor(item.isSelected() ? R.color.zkmlui_2878FF : R.color.zkmlui_272848));
    }
}
