package com.solvoro.base.project.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnDynamicSoreListener;

/**
 * Grid of a workbench card: inflates the page layout once for the items and lets the listener
 * bind them (the card sizes it to hold every row, so all items sit on one page).
 */
public class DynamicSoreView extends LinearLayout {
    private int pageLayout;
    private OnDynamicSoreListener listener;
    private GridView gridView;

    public DynamicSoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setiDynamicSore(OnDynamicSoreListener listener) {
        this.listener = listener;
    }

    public DynamicSoreView setPageLayout(int pageLayout) {
        this.pageLayout = pageLayout;
        return this;
    }

    /** The grid of the page being bound. */
    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public void setPageData(List<?> data) {
        removeAllViews();
        View page = LayoutInflater.from(getContext()).inflate(pageLayout, this, false);
        addView(page);
        if (listener != null) {
            listener.onBindPage(page, 0, data == null ? new ArrayList<>() : new ArrayList<>(data));
        }
    }
}
