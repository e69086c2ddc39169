package unnamed;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.workbench.R;
import com.solvoro.base.project.library.api.OrganUnitBean;

import java.util.List;

/** Organisations in the workbench's organisation popup; the current one is marked. */
public class OrgPopupAdapter extends BaseQuickAdapter<OrganUnitBean, BaseViewHolder> {
    private static final int ROW_DP = 48;
    private final String organId;

    public OrgPopupAdapter(List<OrganUnitBean> data, String organId) {
        super(R.layout.workbench_org_item, data);
        this.organId = organId;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OrganUnitBean item) {
        holder.setText(R.id.tvName, item.getName());
        holder.setGone(R.id.ivTip, !item.getOrganizationId().equals(organId));
    }

    /** Height of all rows, so the popup's list can be made as high as its content. */
    public int getContentHeight() {
        return getData().size() * SizeUtils.dp2px(ROW_DP);
    }
}
