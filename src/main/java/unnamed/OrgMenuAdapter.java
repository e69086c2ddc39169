/*
 * Lists organisations by name. The marker icon is hidden on every row except the one whose
 * organisation id equals the "organid" stored in the "user_info_car" preferences.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.workbench.R;
import com.solvoro.base.project.library.api.OrganUnitBean;

import java.util.List;

/** Organisations in the workbench's side menu; the current one is marked. */
public class OrgMenuAdapter extends BaseQuickAdapter<OrganUnitBean, BaseViewHolder> {

    public OrgMenuAdapter(Context context, List<OrganUnitBean> data) {
        super(R.layout.workbench_org_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OrganUnitBean item) {
        holder.setText(R.id.tvName, item.getName());
        // The stored id is read again for each bound row, so a change shows once the list is
        // redrawn; equals is called on the item's id, which must therefore be non-null.
        holder.setGone(R.id.ivTip, !item.getOrganizationId().equals(SPUtils.getInstance("user_info_car").getString("organid")));
    }
}
