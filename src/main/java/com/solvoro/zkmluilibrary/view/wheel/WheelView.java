/*
 * Each change rebuilds every row: rebuild() removes the child views and clears the adapter's view
 * cache, then asks the adapter for visibleItems / 2 rows on each side of currentItem. Out-of-range
 * indices are left for the adapter to blank, unless cyclic wrapping maps them back into range.
 * setCurrentItem checks the index and notifies change listeners. onTouchEvent turns drag distance
 * into whole rows for setCurrentItem and brackets each gesture with scroll listener calls.
 */
package com.solvoro.zkmluilibrary.view.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows visibleItems rows of its adapter with the current item in the
 * middle. Dragging moves the current item one row per row height dragged; with setCyclic(true) it
 * wraps around from the last item to the first, otherwise it stops at the ends.
 */
public class WheelView extends LinearLayout {
    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    /**
     * Shown rows are always odd in number: half on each side plus the middle, so 4 shows 5 rows.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    /**
     * Y of the last whole-row step; it moves only by whole rows, so a leftover drag counts toward
     * the next move.
     */
    private float lastY;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * currentItem is kept as is, so with a smaller adapter it may point past the end.
     */
    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemCount();
        if (count == 0) {
            // No adapter or no items: the call is ignored, and currentItem and the rows stay as
            // they are.
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                // Out of range without wrapping: ignored entirely, with no rebuild and no listener
                // call.
                return;
            }
            // The double modulo handles negatives: with 10 items, -1 gives 9 and 12 gives 2.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            // Iterates a copy, so a listener may register listeners during its callback without a
            // ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        } else {
            // The same index still rebuilds the rows from the adapter's current data, but notifies
            // no one.
            rebuild();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Cleared before getItemView adds again, so getItemViews lists only the rows now shown.
        adapter.clearCaches();
        int count = itemCount();
        int half = visibleItems / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = currentItem + offset;
            // Without wrapping, indices such as -2 near the top stay as they are; the adapter
            // shows them as empty rows, which keeps the current item in the middle.
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            // A null cached view makes the adapter inflate a fresh row for every rebuild.
            addView(adapter.getItemView(index, null, this));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Row height comes from the first row; 1 when there are no rows or no layout yet, which
        // avoids dividing by zero.
        int rowHeight = getChildCount() > 0 ? Math.max(1, getChildAt(0).getHeight()) : 1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                    listener.onScrollingStarted(this);
                }
                // Returning true claims the gesture, so MOVE and UP events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (Math.abs(dy) >= rowHeight) {
                    // The cast truncates toward zero: dy 130 with 50-pixel rows gives 2 rows,
                    // lastY moves 100, and 30 carries over; dy -75 gives -1.
                    int rows = (int) (dy / rowHeight);
                    lastY += rows * rowHeight;
                    // dragging down brings earlier items into the middle
                    int target = currentItem - rows;
                    if (!cyclic) {
                        // Clamped to the ends; with no items the bound is -1, giving 0, and
                        // setCurrentItem then returns early on the zero count.
                        target = Math.max(0, Math.min(itemCount() - 1, target));
                    }
                    setCurrentItem(target);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL also ends the scroll, so a gesture taken over by a parent still ends with
                // a finished call.
                for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                    listener.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
