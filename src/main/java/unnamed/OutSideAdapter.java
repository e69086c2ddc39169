/*
 * Rows show each connected organisation's display name and type name. Tapping a row opens the
 * address-book detail for that organisation's id and passes a one-step navigation path serialised
 * to JSON plus the same display name.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.addressbook.R;
import com.solvoro.base.project.business.addressbook.activity.AddressBookDetailActivity;
import com.solvoro.base.project.business.addressbook.model.BookNavBean;
import com.solvoro.base.project.business.addressbook.model.OutSideBean;

import java.util.Collections;

/**
 * 互联组织列表：名称与组织类型；点击进入该组织的通讯录（startFromOut，路径以“互联组织”开头）。
 */
public class OutSideAdapter extends BaseQuickAdapter<OutSideBean, BaseViewHolder> {

    public OutSideAdapter(Context context) {
        super(R.layout.zkmladdressbook_outside_item);
        setOnItemClickListener((adapter, view, position) -> {
            OutSideBean bean = getItem(position);
            // The path is always a single "root" entry built fresh per tap, so every opened
            // organisation starts from the same one-entry path.
            String nav = GsonUtils.toJson(Collections.singletonList(new BookNavBean("root", "互联组织")));
            AddressBookDetailActivity.startFromOut(context, bean.id, nav, nameOf(bean));
        });
    }

    private static String nameOf(OutSideBean bean) {
        // The short name is used if it has non-blank text; otherwise the tree name is used, which
        // may itself be null and is turned into an empty string in convert.
        return AppHelper.isBlank(bean.shortName) ? bean.treeName : bean.shortName;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OutSideBean item) {
        holder.setText(R.id.tv_name, AppHelper.nullToEmpty(nameOf(item)));
        holder.setText(R.id.tv_dept, AppHelper.nullToEmpty(item.orgTypeName));
    }
}
