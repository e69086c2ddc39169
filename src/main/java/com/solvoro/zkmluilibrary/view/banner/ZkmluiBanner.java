/*
 * Auto-advance runs only while attached: attaching schedules loop, detaching cancels it, and each
 * run of loop schedules the next. The indicator view is added after the pager, so it lies on top
 * of it. Page events go to whichever indicator is set at that moment, and the indicator's size is
 * refreshed when the adapter or indicator changes.
 */
package com.solvoro.zkmluilibrary.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.solvoro.zkmluilibrary.view.banner.indicator.Indicator;
import com.solvoro.zkmluilibrary.view.banner.util.ScrollSpeedManger;

import unnamed.BannerAdapter;

/**
 * Image carousel: a ViewPager2 over a BannerAdapter with an indicator laid over it. While shown it
 * turns to the next page every LOOP_TIME ms (back to the first after the last), each turn taking
 * getScrollTime() ms.
 */
public class ZkmluiBanner extends FrameLayout {
    /**
     * Delay between runs of loop, timed from the start of one turn to the next.
     */
    private static final long LOOP_TIME = 3000;
    /**
     * Returned by getScrollTime.
     */
    private static final int SCROLL_TIME = 600;

    private final ViewPager2 viewPager2;
    private Indicator indicator;
    private BannerAdapter<?> adapter;
    /**
     * Reschedules itself even with 0 or 1 items, so an adapter set later starts advancing without
     * a new post.
     */
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            int count = getItemCount();
            if (count > 1) {
                // The modulo wraps to the first page: with 4 items, page 3 goes to (3 + 1) % 4 =
                // 0, smooth-scrolled.
                viewPager2.setCurrentItem((viewPager2.getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, LOOP_TIME);
        }
    };

    public ZkmluiBanner(Context context) {
        this(context, null);
    }

    public ZkmluiBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager2 = new ViewPager2(context);
        addView(viewPager2, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ScrollSpeedManger.applyScrollSpeed(this);
        // The field is read on each event, so setIndicator can swap indicators later; the null
        // checks cover events before any is set.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null) {
                    indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (indicator != null) {
                    indicator.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public ZkmluiBanner setIndicator(Indicator indicator) {
        if (this.indicator != null) {
            // Only one indicator view stays over the pager.
            removeView(this.indicator.getIndicatorView());
        }
        this.indicator = indicator;
        addView(indicator.getIndicatorView());
        // Syncs count and page, since the indicator may be set after the adapter.
        updateIndicator();
        return this;
    }

    public ZkmluiBanner setAdapter(BannerAdapter<?> adapter) {
        this.adapter = adapter;
        viewPager2.setAdapter(adapter);
        // The item count reaches the indicator only here and in setIndicator.
        updateIndicator();
        return this;
    }

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    public int getScrollTime() {
        return SCROLL_TIME;
    }

    private int getItemCount() {
        // No adapter counts as zero items, so loop and updateIndicator work before setAdapter.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private void updateIndicator() {
        if (indicator != null) {
            indicator.setSize(getItemCount(), viewPager2.getCurrentItem());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears any pending run first, so a repeated attach never leaves two loops running, which
        // would advance twice as fast.
        removeCallbacks(loop);
        postDelayed(loop, LOOP_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        // loop reschedules only when it runs, so removing the pending run stops the chain.
        removeCallbacks(loop);
        super.onDetachedFromWindow();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ZkmluiBanner setOnBannerClickListener(unnamed.OnBannerClickListener listener) {
        // Reaches only the current adapter: called before setAdapter it has no effect, and a later
        // setAdapter doesn't carry it over. The raw cast is needed because the adapter's type
        // parameter is a wildcard.
        if (adapter != null) {
            ((BannerAdapter) adapter).setOnBannerClickListener(listener);
        }
        return this;
    }
}
