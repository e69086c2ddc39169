/*
 * Binds each column bean to one title row: its column name as the text, and one of two colour
 * resources chosen by the bean's selected flag. Selection lives in the beans, so the highlight
 * moves only when callers change the flags and rebind the list.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.workbench.R;
import com.solvoro.base.project.business.workbench.model.PorTalApiResultModel;

import java.util.List;

/** Column tabs of a quick-entry or application card; the selected one is highlighted. */
public class ButtonTitleAdapter extends BaseQuickAdapter<PorTalApiResultModel.DataBean, BaseViewHolder> {
    private final Context context;

    public ButtonTitleAdapter(int layoutResId, List<PorTalApiResultModel.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PorTalApiResultModel.DataBean item) {
        holder.setText(R.id.tvTitle, item.getColumnName());
        // getColor(int) resolves the colour without a theme; the first resource is used when the
        // bean is selected, the second otherwise.
        holder.setTextColor(R.id.tvTitle, context.getResources().getColor(item.isSelected() ? R.color.zkmlui_2878FF : R.color.zkmlui_272848));
    }
}
