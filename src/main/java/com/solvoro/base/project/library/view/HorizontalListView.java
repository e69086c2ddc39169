/*
 * Shows every item of a ListAdapter side by side in one horizontal row inside a sideways scroll
 * view. setAdapter hooks a data observer onto the adapter, and each data change rebuilds the whole
 * row through refresh. refresh asks the adapter for a new view for each position and wires a click
 * on it to the item click listener.
 */
package com.solvoro.base.project.library.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list laid out in one row that scrolls sideways: the adapter's views side by side, rebuilt
 * when its data changes; a tap on one reports its position to the item click listener.
 */
public class HorizontalListView extends HorizontalScrollView {

    /**
     * The scroll view's single child; every item view goes in here.
     */
    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener listener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unhooks the observer from the previous adapter so that its later changes no longer
        // rebuild this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        refresh();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        // Every refresh drops all item views and builds new ones; null is passed as convertView,
        // so no view is reused.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    // The AdapterView argument is null, so listeners cannot rely on it; position
                    // is the index captured for this item.
                    listener.onItemClick(null, v, position, adapter.getItemId(position));
                }
            });
            row.addView(item);
        }
    }
}
