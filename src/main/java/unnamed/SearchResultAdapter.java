/*
 * Renders a flat search-result list in which each item's type picks its layout: types 0, 2 and 4
 * are section titles, 1 is a staff row and 3 a department row. Names and phones are drawn with the
 * current keyword highlighted. Taps on the root, dept_root and rootOut views reach the adapter's
 * child-click listener.
 */
package unnamed;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solvoro.base.project.business.addressbook.R;
import com.solvoro.base.project.business.addressbook.model.BookAddressSerachBeanV1;

import java.util.List;

/**
 * 通讯录搜索结果：人员标题、人员行（root）、部门标题、部门/组织行（dept_root），关键词高亮。
 */
public class SearchResultAdapter extends BaseMultiItemQuickAdapter<BookAddressSerachBeanV1, BaseViewHolder> {

    /**
     * Starts empty so highlight always has a non-null keyword. setKeyword affects only rows bound
     * afterwards, so rows already on screen keep the old highlight until they are rebound.
     */
    private String keyword = "";

    public SearchResultAdapter(List<BookAddressSerachBeanV1> data) {
        super(data);
        addItemType(0, R.layout.zkmladdressbook_search_title_item);
        addItemType(1, R.layout.zkmladdressbook_staff_item);
        addItemType(2, R.layout.zkmladdressbook_search_title_item);
        addItemType(3, R.layout.zkmladdressbook_search_dept_item);
        addItemType(4, R.layout.zkmladdressbook_search_title_item);
        addChildClickViewIds(R.id.root, R.id.dept_root, R.id.rootOut);
    }

    public void setKeyword(String keyword) {
        this.keyword = AppHelper.nullToEmpty(keyword);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BookAddressSerachBeanV1 item) {
        switch (item.getItemType()) {
            case 1:
                highlight(holder.getView(R.id.tv_name), item.treeName);
                highlight(holder.getView(R.id.tv_phone), item.phone);
                holder.setText(R.id.tv_dept, AppHelper.nullToEmpty(item.deptFullPath));
                holder.setText(R.id.tv_email, item.extraInfo == null ? "" : AppHelper.nullToEmpty(item.extraInfo.staffEmail));
                break;
            case 3:
                // A blank short name falls back to the tree name.
                highlight(holder.getView(R.id.tv_name), AppHelper.isBlank(item.shortName) ? item.treeName : item.shortName);
                holder.setText(R.id.tv_dept, AppHelper.nullToEmpty(item.deptFullPath));
                break;
            default:
                // Type 0 reads 人员, type 2 reads 部门, and any other type that reaches here, such as
                // 4, reads 组织.
                holder.setText(R.id.tv_title, item.getItemType() == 0 ? "人员" : item.getItemType() == 2 ? "部门" : "组织");
        }
    }

    private void highlight(TextView view, String text) {
        view.setText(AppHelper.highlightKeyword(AppHelper.nullToEmpty(text), keyword, Color.parseColor("#2878FF")));
    }
}
