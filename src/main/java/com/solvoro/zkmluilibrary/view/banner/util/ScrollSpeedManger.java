/*
 * Sets how long ViewPager2 page changes take by swapping in a layout manager whose smooth scrolls
 * last the banner's scroll time. applyScrollSpeed installs it on the pager's inner RecyclerView
 * and then, through reflection, into the pager and two of its internal helpers so they all use the
 * same manager. smoothScrollToPosition reads the time from the banner on each scroll.
 */
package com.solvoro.zkmluilibrary.view.banner.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.solvoro.zkmluilibrary.view.banner.ZkmluiBanner;

import java.lang.reflect.Field;

/**
 * 按 banner 的滚动时间控制 ViewPager2 平滑滚动速度的 LayoutManager
 */
public class ScrollSpeedManger extends LinearLayoutManager {

    private ZkmluiBanner banner;

    public ScrollSpeedManger(ZkmluiBanner banner, LinearLayoutManager linearLayoutManager) {
        // Copies the orientation of the manager it replaces; reverse layout is off.
        super(banner.getContext(), linearLayoutManager.getOrientation(), false);
        this.banner = banner;
    }

    public static void applyScrollSpeed(ZkmluiBanner banner) {
        // Scroll times under 100 leave the pager untouched.
        if (banner.getScrollTime() < 100) {
            return;
        }
        try {
            ViewGroup viewPager2 = banner.getViewPager2();
            // ViewPager2 keeps its internal RecyclerView as its first child.
            RecyclerView rv = (RecyclerView) viewPager2.getChildAt(0);
            //modify OVERSCROLL_NEVER
            rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            //custom scrollManager
            ScrollSpeedManger scrollSpeedManager = new ScrollSpeedManger(banner, (LinearLayoutManager) rv.getLayoutManager());

            // Setting only the RecyclerView would leave ViewPager2 and its helpers pointing at the
            // old manager, so the reflective steps below follow.
            rv.setLayoutManager(scrollSpeedManager);
            // 通过反射替换 ViewPager2 内部持有的 LayoutManager 引用
            Field field = ViewPager2.class.getDeclaredField("mLayoutManager");
            field.setAccessible(true);
            field.set(viewPager2, scrollSpeedManager);
            Field o = ViewPager2.class.getDeclaredField("mScrollEventAdapter");
            o.setAccessible(true);
            Object scrollEventAdapter = o.get(viewPager2);
            // A null helper is skipped instead of failing.
            if (scrollEventAdapter != null) {
                Field f_layoutManager = scrollEventAdapter.getClass().getDeclaredField("mLayoutManager");
                f_layoutManager.setAccessible(true);
                f_layoutManager.set(scrollEventAdapter, scrollSpeedManager);
            }
            Field pageTransformerAdapter = ViewPager2.class.getDeclaredField("mPageTransformerAdapter");
            pageTransformerAdapter.setAccessible(true);
            Object obj = pageTransformerAdapter.get(viewPager2);
            if (obj != null) {
                Field f_layoutManager = obj.getClass().getDeclaredField("mLayoutManager");
                f_layoutManager.setAccessible(true);
                f_layoutManager.set(obj, scrollSpeedManager);
            }
        } catch (Exception e) {
            // Any exception, such as a missing field, is printed and stops the remaining steps;
            // changes made before it stay in place.
            e.printStackTrace();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        RecyclerView.SmoothScroller smoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected int calculateTimeForDeceleration(int dx) {
                        // Returns the same time for any distance dx, so each page change lasts the
                        // banner's scroll time.
                        return banner.getScrollTime();
                    }
                };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
