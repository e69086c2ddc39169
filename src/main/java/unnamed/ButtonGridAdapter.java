/*
 * Grid adapter with one cell per button bean: the name as text, the icon loaded by Glide from the
 * bean's icon value, and a tap that routes through WorkbenchNavigator using the bean's application
 * type, mobile route URL and name, then reports the tap under "workbench". The list is stored as
 * passed, not copied, so changes to it show after notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvoro.base.project.business.workbench.R;
import com.solvoro.base.project.business.workbench.model.PorTalApiResultModel;

import java.util.List;

/** Grid of a quick-entry card: icon and name; a tap opens the button's mobile route. */
public class ButtonGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<PorTalApiResultModel.ButtonBean> items;

    public ButtonGridAdapter(Context context, List<PorTalApiResultModel.ButtonBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when one is given; no view holder is kept, so both views are
        // looked up on every bind.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.workbench_grid_item, parent, false);
        PorTalApiResultModel.ButtonBean item = items.get(position);
        ((TextView) view.findViewById(R.id.tvName)).setText(item.getName());
        Glide.with(context).load(item.getIcon()).into((ImageView) view.findViewById(R.id.ivImage));
        // A new listener replaces the old one on each bind, so a reused cell always acts for the
        // item it currently shows.
        view.setOnClickListener(v -> {
            WorkbenchNavigator.getInstance().jumpTo(item.getApplicationType(), item.getMobileRouteUrl(), context, item.getName());
            AppHelper.reportToSentry("workbench", item.getName());
        });
        return view;
    }
}
