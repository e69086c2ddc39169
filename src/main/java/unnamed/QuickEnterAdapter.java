/*
 * Shows each quick-entry button in one row of the workbench_quick_enter_item layout: convert
 * writes the button's name into tvName and has Glide load its icon into ivImage, through the
 * context kept at construction.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.workbench.R;
import com.solvoro.base.project.business.workbench.model.PorTalApiResultModel;

import java.util.List;

/** Buttons of a two-button quick-entry card: icon and name. */
public class QuickEnterAdapter extends BaseQuickAdapter<PorTalApiResultModel.ButtonBean, BaseViewHolder> {
    private final Context context;

    public QuickEnterAdapter(Context context, List<PorTalApiResultModel.ButtonBean> data) {
        super(R.layout.workbench_quick_enter_item, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PorTalApiResultModel.ButtonBean item) {
        holder.setText(R.id.tvName, item.getName());
        // Glide.with ties the load to the stored context's lifecycle, not the row's, and a
        // recycled row's new load into the same ImageView replaces the earlier one.
        Glide.with(context).load(item.getIcon()).into((ImageView) holder.getView(R.id.ivImage));
    }
}
