/*
 * Shows the children of an address-book node in one list, choosing one of three row layouts by
 * item type. Staff rows get name, phone, duty, email and an avatar loaded through Glide, while
 * department and organization rows show only the name. Tap targets are registered as child click
 * ids, so the child click listener set by the caller receives them.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.addressbook.R;
import com.solvoro.base.project.business.addressbook.model.NewBookAddressBean;

import java.util.List;

/**
 * 通讯录下级列表：人员一行（头像、姓名、手机号），部门、下级组织各一行名称；
 * 点击区域 root（人员）、llDept（部门）、llOrgan（组织）由调用方处理。
 */
public class AddressBookChildAdapter extends BaseMultiItemQuickAdapter<NewBookAddressBean.ChildrenDTO, BaseViewHolder> {

    private final Context context;

    public AddressBookChildAdapter(Context context, List<NewBookAddressBean.ChildrenDTO> data) {
        super(data);
        this.context = context;
        addItemType(NewBookAddressBean.STAFF_TYPE, R.layout.zkmladdressbook_staff_item);
        addItemType(NewBookAddressBean.DEPT_TYPE, R.layout.zkmladdressbook_dept_item);
        addItemType(NewBookAddressBean.ORGAN_TYPE, R.layout.zkmladdressbook_organ_item);
        addChildClickViewIds(R.id.root, R.id.llDept, R.id.llOrgan);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewBookAddressBean.ChildrenDTO item) {
        // Department and organization rows share this branch: the name is shown, a null tree name
        // becomes empty text, and the tv_dept view is hidden.
        if (item.getItemType() != NewBookAddressBean.STAFF_TYPE) {
            holder.setText(R.id.tv_name, AppHelper.nullToEmpty(item.getTreeName()));
            holder.setGone(R.id.tv_dept, true);
            return;
        }
        StaffItemBinding staff = StaffItemBinding.bind(holder.itemView);
        staff.tvName.setText(AppHelper.nullToEmpty(item.getTreeName()));
        staff.tvPhone.setText(AppHelper.nullToEmpty(item.getPhone()));
        // extraInfo may be null, in which case duty and email both show empty text.
        staff.tvDept.setText(item.extraInfo == null ? "" : AppHelper.nullToEmpty(item.extraInfo.dutyName));
        staff.tvEmail.setText(item.extraInfo == null ? "" : AppHelper.nullToEmpty(item.extraInfo.staffEmail));
        Glide.with(context).load(item.getAvatarImage()).error(R.mipmap.organ_address_book_pic_new).into(staff.ivHead);
    }
}
