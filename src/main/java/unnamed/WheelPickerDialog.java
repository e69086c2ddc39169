/*
 * Bottom dialog that shows items on a single WheelView, five rows visible, and reports the chosen
 * one. Items, selected index, formatter and listeners are read when onCreate runs initViews, so
 * they need to be set beforehand; the formatter renders each row and must be present once items
 * exist. Turning the wheel updates selectedIndex and selectedItem, rebuilds the adapter and
 * enlarges the centred row, and confirming hands selectedItem and its index to the select
 * listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvoro.zkmluilibrary.R;
import com.solvoro.zkmluilibrary.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class WheelPickerDialog<T> extends BaseBottomDialog implements View.OnClickListener {
    private WheelView wheelView;
    private TextView selectedView;

    private OnItemSelectedListener<T> selectListener;
    private TextFormatter<T> formatter;
    // items
    private List<T> items = new ArrayList<>();
    // adapter
    private WheelTextAdapter<T> adapter;

    // 设置选中项文字大小
    private static final int SELECTED_TEXT_SIZE = 16;
    // 设置文字大小
    private static final int TEXT_SIZE = 14;
    // 被选中项下标
    private int selectedIndex = 0;
    private Context context;
    private String title;
    private TextView sureButton;
    private TextView cancelButton;
    private ImageView addButton;
    private T selectedItem;
    private OnAddClickListener addListener;

    /**
     * 构造函数
     *
     * @param context
     * @param title
     */
    public WheelPickerDialog(Context context, String title) {
        // Uses the zkmlui_time_dialog_picker_bottom layout, anchored to the bottom with the
        // bottom-dialog animation style.
        super(context, R.layout.zkmlui_time_dialog_picker_bottom);
        this.context = context;
        this.title = title;

        setAnimationStyle(R.style.ZkmluiAnimationBottomDialog);
        setGravity(Gravity.BOTTOM);
    }

    /**
     * 高亮被选中项
     *
     * @param index
     */
    private void highlightItem(int index) {
        // Shrinks the previously highlighted row back to TEXT_SIZE and enlarges the new one to
        // SELECTED_TEXT_SIZE; an index past the adapter's item views changes nothing.
        com.solvoro.zkmluilibrary.view.wheel.AbstractWheelTextAdapter adapter = this.adapter;

        if (adapter != null) {
            ArrayList<View> textViews = adapter.getItemViews();

            if (index < textViews.size()) {
                TextView newItem = (TextView) textViews.get(index);

                if (this.selectedView != null) {
                    this.selectedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) TEXT_SIZE);
                }

                newItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) SELECTED_TEXT_SIZE);
                this.selectedView = newItem;
            }
        }
    }

    /**
     * 创建布局
     */
    private void initViews() {
        ViewGroup layout = (ViewGroup) this.findViewById(R.id.ly_dialog_picker);
        // Weight 1 with MATCH_PARENT height lets the wheel fill the free space of
        // ly_dialog_picker, centred vertically.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        wheelView = new WheelView(context);
        wheelView.setLayoutParams(layoutParams);
        layout.addView(wheelView);

        // 标题
        TextView tvTitle = (TextView) this.findViewById(R.id.tv_dialog_title);
        // 确定按钮
        sureButton = (TextView) this.findViewById(R.id.btn_dialog_sure);
        // 取消按钮
        cancelButton = (TextView) this.findViewById(R.id.btn_dialog_cancel);
        // 添加按钮
        addButton = (ImageView) this.findViewById(R.id.iv_add);
        // 设置标题
        tvTitle.setText(title);

        // Runs before the adapter is built so selectedItem matches the preset index even if the
        // wheel is never turned.
        this.updateSelectedItem();

        // set adapter
        adapter = new WheelTextAdapter<>(context, items, formatter, selectedIndex, SELECTED_TEXT_SIZE, TEXT_SIZE);
        // The current item is set after the adapter so the preset index scrolls into place.
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(selectedIndex);

        this.bindListeners();
    }

    /**
     * With no items selectedItem is left unchanged, so in a dialog opened empty it stays null and
     * confirm only closes the dialog.
     */
    private void updateSelectedItem() {
        // update selected item
        if (items != null && items.size() != 0)
            selectedItem = items.get(selectedIndex);
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        // wheelview item select
        wheelView.addChangingListener(new com.solvoro.zkmluilibrary.view.wheel.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the wheel's current item rather than newValue, then rebuilds the adapter
                // with that index so the adapter's current-item text size follows the selection.
                selectedIndex = wheel.getCurrentItem();
                updateSelectedItem();

                highlightItem(selectedIndex);
                adapter = new WheelTextAdapter<>(context, items, formatter, selectedIndex, SELECTED_TEXT_SIZE, TEXT_SIZE);
                wheelView.setVisibleItems(5);
                wheelView.setViewAdapter(adapter);
                wheelView.setCurrentItem(selectedIndex);
            }
        });

        // wheel scrolled
        wheelView.addScrollingListener(new com.solvoro.zkmluilibrary.view.wheel.OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Re-highlights once scrolling stops, since the row under the centre may differ
                // from the one last highlighted.
                highlightItem(wheel.getCurrentItem());
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
        });
    }

    /**
     * 设置选中下标
     *
     * @param index
     */
    public void setSelectedIndex(int index) {
        // Indexes outside the item range fall back to 0, as does any index when items is null or
        // empty, so call setItems first.
        if (items != null) {
            if (items.isEmpty()) {
                selectedIndex = 0;
            } else {
                // Example with 3 items: 2 is kept, while 3 or -1 falls back to 0.
                if (index < 0 || index > items.size() - 1)
                    selectedIndex = 0;
                else
                    selectedIndex = index;
            }
        } else {
            selectedIndex = 0;
        }

    }

    // adapter
    private static class WheelTextAdapter<K> extends com.solvoro.zkmluilibrary.view.wheel.AbstractWheelTextAdapter {
        // items
        private List<K> items;
        // formatter
        private TextFormatter<K> formatter;

        /**
         * 构造
         *
         * @param context
         * @param items
         * @param formatter
         * @param currentItem         被选中项
         * @param currentItemTextSize 选中项文字大小
         * @param otherItemTextSize   其他项文字大小
         */
        private WheelTextAdapter(Context context,
                                 List<K> items, TextFormatter<K> formatter,
                                 int currentItem,
                                 int currentItemTextSize,
                                 int otherItemTextSize) {
            // Rows inflate zkmlui_time_item and show their text in its tempValue view; the current
            // row gets currentItemTextSize and the others otherItemTextSize.
            super(context, R.layout.zkmlui_time_item, 0, currentItem, currentItemTextSize, otherItemTextSize);

            this.items = items;
            this.formatter = formatter;
            this.setItemTextResource(R.id.tempValue);
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        protected void clearCaches() {
            super.clearCaches();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Row text comes only from the formatter, which setTextFormatter supplies.
            return formatter.format(items.get(index));
        }
    }

    @Override
    protected int getWindowWidth() {
        // Casts the context to Activity, so the dialog must be built from an Activity; the window
        // spans the full display width.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public void onClick(View V) {
        // Every branch falls through to the final dismiss, so any click closes the dialog; confirm
        // reaches the listener only when both it and selectedItem are non-null.
        if (V == sureButton) {
            if (selectListener != null && selectedItem != null) {
                selectListener.onItemSelected(selectedItem, selectedIndex);
                this.dismiss();
            }
        } else if (V == cancelButton) {
            this.dismiss();
        } else if (V == addButton) {
            if (addListener != null) {
                addListener.onAddClick();
                this.dismiss();
            }
        } else {
            this.dismiss();
        }

        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
    }

    public void setAddButtonVisible(boolean visible) {
        // addButton is assigned in initViews, so calls before onCreate have no effect.
        if (addButton != null) {
            addButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnAddListener(OnAddClickListener listener) {
        addListener = listener;
    }

    public interface OnAddClickListener {
        public void onAddClick();
    }


    /**
     * Copies into the dialog's own list instead of replacing it, so an adapter already built keeps
     * pointing at the same list; null just empties it.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        selectListener = listener;
    }

    public interface OnItemSelectedListener<M> {
        public void onItemSelected(M item, int position);
    }

    public void setTextFormatter(TextFormatter<T> formatter) {
        this.formatter = formatter;
    }

    public interface TextFormatter<M> {
        public String format(M item);
    }
}
