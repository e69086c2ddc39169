/*
 * Shows each breadcrumb level's treeName and adds " >" to every level except the last. The last
 * level is found from the item's position in the current data.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.addressbook.R;
import com.solvoro.base.project.business.addressbook.model.BookNavBean;

/**
 * 通讯录导航路径：每级一个名称，最后一级为当前层，前面各级后跟 " > "。
 */
public class NavAdapter extends BaseQuickAdapter<BookNavBean, BaseViewHolder> {

    public NavAdapter() {
        super(R.layout.zkmladdressbook_nav_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BookNavBean item) {
        // For example, with three levels, positions 0 and 1 show "name >" and position 2 shows the
        // plain name.
        boolean last = getItemPosition(item) == getData().size() - 1;
        holder.setText(R.id.tv_name, AppHelper.nullToEmpty(item.treeName) + (last ? "" : " >"));
    }
}
