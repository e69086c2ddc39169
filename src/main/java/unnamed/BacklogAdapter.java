/*
 * Binds each to-do row of the workbench_backlog_item layout with the item's name and its end time.
 * The end time is formatted by AppHelper.formatChatTime and then passed through
 * AppHelper.dashIfEmpty.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.workbench.R;
import com.solvoro.base.project.business.workbench.model.PorTalResultMyBacklogModel;

import java.util.List;

/** Rows of the personal to-do card: the to-do, its deadline and the control that completes it. */
public class BacklogAdapter extends BaseQuickAdapter<PorTalResultMyBacklogModel.DataDTO.ListDTO, BaseViewHolder> {

    public BacklogAdapter(Context context, List<PorTalResultMyBacklogModel.DataDTO.ListDTO> data) {
        super(R.layout.workbench_backlog_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PorTalResultMyBacklogModel.DataDTO.ListDTO item) {
        holder.setText(R.id.tvTitle, item.getName());
        // dashIfEmpty receives the formatted text from formatChatTime, not the raw end time.
        holder.setText(R.id.tvTime, AppHelper.dashIfEmpty(AppHelper.formatChatTime(item.getEndTime())));
    }
}
