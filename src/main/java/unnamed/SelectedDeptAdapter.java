/*
 * Feeds a list-style view one TextView per department in the given list. Only the last entry, the
 * current level, is drawn in the accent colour and without a trailing separator.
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
 * 已选部门路径: the picked departments from the top level down, shown side by side; the last one
 * is the current level and stands out in the accent colour.
 */
public class SelectedDeptAdapter extends BaseAdapter {

    private final ArrayList<OrganDeptBaseBean> depts;
    private final Context context;

    public SelectedDeptAdapter(ArrayList<OrganDeptBaseBean> depts, Context context) {
        this.depts = depts;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives no rows. getItem and getView assume a non-null list, because they are
        // only asked for positions below this count.
        return depts == null ? 0 : depts.size();
    }

    @Override
    public Object getItem(int position) {
        return depts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item layout's root must be a TextView, since both recycled and new views are cast to
        // it.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.zkmllogin_dept_item, parent, false));
        boolean last = position == depts.size() - 1;
        // For A, B, C this shows "A /", "B /" and "C", with only C in the accent colour.
        view.setText(AppHelper.nullToEmpty(depts.get(position).getDeptName()) + (last ? "" : " /"));
        view.setTextColor(context.getResources().getColor(last ? R.color.zkmlui_3370FF : R.color.zkmlui_999999));
        return view;
    }
}
