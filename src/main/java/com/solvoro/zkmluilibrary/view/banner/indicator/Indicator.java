/*
 * Combines the page-change callbacks with sizing, access to the shared config and the view the
 * banner shows.
 */
package com.solvoro.zkmluilibrary.view.banner.indicator;

import android.view.View;

import androidx.annotation.NonNull;

import unnamed.IndicatorConfig;
import unnamed.PageChangeListener;

/**
 * 指示器 view
 *
 */
public interface Indicator extends PageChangeListener {


    void setSize(int width, int height);

    IndicatorConfig getIndicatorConfig();

    @NonNull
    View getIndicatorView();

}
