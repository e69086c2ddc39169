package com.solvoro.zkmluilibrary.view.wheel;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of a WheelView, each a TextView from {@code itemResource} (or the view with id
 * setItemTextResource inside it; 0 means the row itself is the TextView). The row of
 * {@code currentItem} is shown at {@code selectedTextSize} sp, the others at {@code textSize} sp.
 * getItemViews() holds the text views of the rows now shown.
 */
public abstract class AbstractWheelTextAdapter {
    private final Context context;
    private final int itemResource;
    private int itemTextResource;
    private final int currentItem;
    private final int selectedTextSize;
    private final int textSize;
    private final ArrayList<View> itemViews = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                                       int selectedTextSize, int textSize) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.selectedTextSize = selectedTextSize;
        this.textSize = textSize;
    }

    protected abstract CharSequence getItemText(int index);

    /** Number of items; subclasses override this or getItemCount(). */
    public int getItemsCount() {
        return getItemCount();
    }

    public int getItemCount() {
        return 0;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public View getItemView(int index, View cachedView, ViewGroup parent) {
        return getItem(index, cachedView, parent);
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = cachedView != null ? cachedView : LayoutInflater.from(context).inflate(itemResource, parent, false);
        TextView text = textView(view);
        if (index >= 0 && index < getItemsCount()) {
            text.setText(getItemText(index));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == currentItem ? selectedTextSize : textSize);
            itemViews.add(text);
        } else {
            text.setText("");
        }
        return view;
    }

    /** Forgets the rows shown; the wheel calls this before it lays out its rows again. */
    protected void clearCaches() {
        itemViews.clear();
    }

    /** Hook for subclasses whose data changed; the wheel shows new rows on its next setViewAdapter. */
    protected void refresh() {
    }

    private TextView textView(View view) {
        return (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
    }
}
