/*
 * Each row shows the applicant's name and one line that joins phone, department and creation date
 * with two spaces; null parts become empty. The apply status decides which controls show, and the
 * check result picks the outcome text.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.login.R;
import com.solvoro.base.project.business.login.model.OrganCheckModel;

import java.util.List;

/**
 * 入驻审核列表: one card per application (name, phone, department, date); pass and refuse show
 * while it waits (NEW_APPLY), the outcome once checked.
 */
public class OrganCheckAdapter extends BaseQuickAdapter<OrganCheckModel.DataDTO.ListDTO, BaseViewHolder> {

    private final Context context;

    public OrganCheckAdapter(Context context, List<OrganCheckModel.DataDTO.ListDTO> list) {
        super(R.layout.zkmllogin_organcheck_item, list);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OrganCheckModel.DataDTO.ListDTO item) {
        // Only the exact status "NEW_APPLY" counts as waiting; any other value, null included,
        // hides pass and refuse and shows the outcome instead.
        boolean waiting = "NEW_APPLY".equals(item.getApplyStatus());
        holder.setText(R.id.tv_name, AppHelper.nullToEmpty(item.getRealName()));
        holder.setText(R.id.tvContent, AppHelper.nullToEmpty(item.getPhone()) + "  "
                + AppHelper.nullToEmpty(item.getDeptName()) + "  " + AppHelper.nullToEmpty(item.getDateCreated()));
        holder.setGone(R.id.cvPass, !waiting);
        holder.setGone(R.id.cvRefuse, !waiting);
        holder.setGone(R.id.tvRight, waiting);
        // Any check result other than "PASS", null included, reads as refused; the text is set
        // even while the label is hidden.
        holder.setText(R.id.tvRight, context.getString("PASS".equals(item.getCheckResult())
                ? R.string.zkmllogin_check_passed : R.string.zkmllogin_check_refused));
    }
}
