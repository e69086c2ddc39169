/*
 * Binds each organisation the user can sign in to as a row that shows only its name; this adapter
 * handles no clicks.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.login.R;
import com.solvoro.base.project.library.api.OrganUnitBean;

import java.util.List;

/**
 * 选择登录机构列表: one row per organisation, showing its name.
 */
public class OrganAdapter extends BaseQuickAdapter<OrganUnitBean, BaseViewHolder> {

    public OrganAdapter(Context context, List<OrganUnitBean> organs) {
        super(R.layout.zkmllogin_choose_organ_item, organs);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OrganUnitBean item) {
        holder.setText(R.id.tvName, item.getName());
    }
}
