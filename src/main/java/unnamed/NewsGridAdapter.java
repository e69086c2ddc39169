/*
 * BaseAdapter over a list of news entries. Each row reuses convertView when one is given, is
 * filled with title, source and time, and opens its entry by id through WebNavigator when clicked.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvoro.base.project.business.workbench.R;
import com.solvoro.base.project.business.workbench.model.PorTalResultNewsModel;

import java.util.List;

/** News rows of an information card: title, source and time; a tap opens the article. */
public class NewsGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<PorTalResultNewsModel.DataDTO.NewsListDTO> items;

    public NewsGridAdapter(Context context, List<PorTalResultNewsModel.DataDTO.NewsListDTO> items) {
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
        // The position serves as the id, so an id points to the same entry only while the list
        // keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView avoids inflating a view per row. Every text and the click listener
        // are set again below, so nothing from the recycled row carries over.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.workbench_news_item, parent, false);
        PorTalResultNewsModel.DataDTO.NewsListDTO item = items.get(position);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(item.getNewsTitle());
        ((TextView) view.findViewById(R.id.tvSource)).setText(AppHelper.nullToEmpty(item.getArticleSourceName()));
        ((TextView) view.findViewById(R.id.tvTime)).setText(AppHelper.nullToEmpty(item.getNewsTime()));
        // The lambda captures this row's item, and each rebind replaces the listener, so a
        // recycled view opens the entry it currently shows.
        view.setOnClickListener(v -> WebNavigator.getInstance().openDetail(item.getId()));
        return view;
    }
}
