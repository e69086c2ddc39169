/*
 * Backs a grid view with a list of portal applications. Each cell shows the name and an icon
 * loaded by Glide. A tap navigates through WorkbenchNavigator using the application type, mobile
 * route and name, then passes the name to AppHelper.reportToSentry with the workbench tag.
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
import com.solvoro.base.project.business.workbench.model.PorTalResultAppModel;

import java.util.List;

/** Grid of an application card: icon and name; a tap opens the application's mobile route. */
public class ApplicationGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<PorTalResultAppModel.DataDTO.ApplicationListDTO> items;

    public ApplicationGridAdapter(Context context, List<PorTalResultAppModel.DataDTO.ApplicationListDTO> items) {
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
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell gets its text, image and click listener set again, so it does not keep a
        // previous item's data.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.workbench_grid_item, parent, false);
        PorTalResultAppModel.DataDTO.ApplicationListDTO item = items.get(position);
        ((TextView) view.findViewById(R.id.tvName)).setText(item.getName());
        Glide.with(context).load(item.getIconUrl()).into((ImageView) view.findViewById(R.id.ivImage));
        // The lambda captures this item, so a tap uses the item most recently bound to the view.
        view.setOnClickListener(v -> {
            WorkbenchNavigator.getInstance().jumpTo(item.getApplicationType(), item.getMobileRouteUrl(), context, item.getName());
            AppHelper.reportToSentry("workbench", item.getName());
        });
        return view;
    }
}
