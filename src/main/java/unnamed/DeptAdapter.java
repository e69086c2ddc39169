/*
 * Lists one level of the department tree: each row is a TextView holding the department name,
 * empty when the name is null, followed by "  >" when the department has children. The list is
 * stored as passed; a null list shows zero rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvoro.base.project.business.login.R;
import com.solvoro.base.project.business.login.model.OrganDeptBaseBean;

import java.util.ArrayList;

/**
 * 部门列表: the departments of the level being shown, one name a row (a ">" after a department
 * that has sub-departments).
 */
public class DeptAdapter extends BaseAdapter {

    private final ArrayList<OrganDeptBaseBean> depts;
    private final Context context;

    public DeptAdapter(ArrayList<OrganDeptBaseBean> depts, Context context) {
        this.depts = depts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return depts == null ? 0 : depts.size();
    }

    @Override
    public Object getItem(int position) {
        // Not null-guarded like getCount, but with a null list the count is 0, so a list view asks
        // for no position.
        return depts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root must be a TextView, because the inflated or recycled view is cast
        // to one directly.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.zkmllogin_dept_item, parent, false));
        OrganDeptBaseBean dept = depts.get(position);
        // An empty children list counts as none, so a department with [] gets no arrow.
        boolean hasChildren = dept.getChildren() != null && !dept.getChildren().isEmpty();
        view.setText(AppHelper.nullToEmpty(dept.getDeptName()) + (hasChildren ? "  >" : ""));
        return view;
    }
}
