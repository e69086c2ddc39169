/*
 * Builds a switch control that inflates its own layout and is styled from XML attributes. The
 * three-argument constructor reads the width, colours, checked state and enabled state into
 * fields, then inflates the layout into this view and sets up the inner Switch: a thumb, a
 * two-colour track, a minimum width and the starting state. Each checked change is passed on to an
 * optional listener as onChecked or onUnchecked. The setters after construction act on the inner
 * Switch, and setSwitchEnabled rebuilds the track with the same colour rule used at setup.
 */
package com.solvoro.zkmluilibrary.view.swicth;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.solvoro.zkmluilibrary.R;

import unnamed.ColorUtil;
import unnamed.DensityUtil;
import unnamed.ShapeDrawableBuilder;

public class ZkmluiSwitch extends RelativeLayout {

    /**
     * Width in dp, not pixels. It is converted with dp2px wherever it sizes a view.
     */
    private int minWidth = 46;
    @ColorInt
    private int checkedColor = getResources().getColor(R.color.zkmlui_5660FF);
    @ColorInt
    private int normalColor = getResources().getColor(R.color.zkmlui_F5F6FA);
    private boolean checked;
    /**
     * Chooses the track colours at setup. When false, each colour is passed through
     * ColorUtil.withAlpha with 0x66.
     */
    private boolean enabled = true;
    private Context context;
    private Switch switchView;
    private OnSwitchChangeListener listener;

    public ZkmluiSwitch(Context context) {
        this(context, null);
    }

    public ZkmluiSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZkmluiSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZkmluiSwitch);
        try {
            float density = getResources().getDisplayMetrics().density;
            // getDimension returns pixels, so the dp default is scaled up by density and the
            // result is divided back down. At density 3 with no attribute set, 46 becomes 138 px,
            // then 138 / 3 gives 46 dp again.
            minWidth = Math.round(typedArray.getDimension(R.styleable.ZkmluiSwitch_zkmlui_switchMinWidth, minWidth * density) / density);
            checkedColor = typedArray.getColor(R.styleable.ZkmluiSwitch_zkmlui_switchCheckedColor, checkedColor);
            normalColor = typedArray.getColor(R.styleable.ZkmluiSwitch_zkmlui_switchNormalColor, normalColor);
            checked = typedArray.getBoolean(R.styleable.ZkmluiSwitch_zkmlui_switchChecked, checked);
            enabled = typedArray.getBoolean(R.styleable.ZkmluiSwitch_zkmlui_switchEnabled, enabled);
        } catch (Exception e) {
            Log.e("ZkmluiSwitch: ", e.getMessage());
        } finally {
            typedArray.recycle();
        }
        // Runs after the attributes are read, because setupSwitch uses the fields they fill.
        initView(this);
    }

    private void initView(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // With attach set to true, inflate returns this view itself, so the lookup below
            // searches the inflated children.
            View view = LayoutInflater.from(context).inflate(R.layout.zkmlui_common_switch_view, viewGroup, true);
            switchView = view.findViewById(R.id.zkmlui_switch);
            setupSwitch();
        }
    }

    private void setupSwitch() {
        if (switchView != null) {
            GradientDrawable thumbDrawable = new GradientDrawable();
            thumbDrawable.setShape(GradientDrawable.OVAL);
            thumbDrawable.setColor(ContextCompat.getColor(context, R.color.zkmlui_ffffff));
            thumbDrawable.setStroke(DensityUtil.dp2px(context, 2.0F), ContextCompat.getColor(context, R.color.zkmlui_000000));
            // The thumb is 20 dp narrower than the minimum width. The default 46 gives a 26 dp
            // square.
            thumbDrawable.setSize(DensityUtil.dp2px(context, minWidth - 20), DensityUtil.dp2px(context, minWidth - 20));
            switchView.setThumbDrawable(thumbDrawable);
            // The first rounded rectangle uses the checked colour and the second the normal
            // colour. Both have a 20 dp radius.
            StateListDrawable trackDrawable = ShapeDrawableBuilder.checkedSelector(
                    ShapeDrawableBuilder.roundRect(enabled ? checkedColor : ColorUtil.withAlpha(checkedColor, 0x66), DensityUtil.dp2px(context, 20.0F)),
                    ShapeDrawableBuilder.roundRect(enabled ? normalColor : ColorUtil.withAlpha(normalColor, 0x66), DensityUtil.dp2px(context, 20.0F)));
            switchView.setTrackDrawable(trackDrawable);

            switchView.setSwitchMinWidth(DensityUtil.dp2px(context, minWidth));
            switchView.setShowText(false);
            // Runs before the listener is attached below, so the starting state from XML raises no
            // callback.
            switchView.setChecked(checked);
            switchView.setEnabled(enabled);
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // With no listener set, toggles change only the view.
                    if (listener != null) {
                        if (isChecked) {
                            listener.onChecked();
                        } else {
                            listener.onUnchecked();
                        }
                    }
                }
            });
        }
    }

    public interface OnSwitchChangeListener {
        void onChecked();

        void onUnchecked();
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener l) {
        this.listener = l;
    }

    /**
     * CompoundButton notifies its change listener only when the value actually changes. Setting
     * the current state therefore fires neither onChecked nor onUnchecked.
     */
    public void setSwitchChecked(boolean checked) {
        if (switchView != null) {
            switchView.setChecked(checked);
        }
    }

    /**
     * Only the view and its track are updated. The enabled field keeps the value read in the
     * constructor.
     */
    public void setSwitchEnabled(boolean enabled) {
        if (switchView != null) {
            switchView.setEnabled(enabled);
            StateListDrawable trackDrawable = ShapeDrawableBuilder.checkedSelector(
                    ShapeDrawableBuilder.roundRect(enabled ? checkedColor : ColorUtil.withAlpha(checkedColor, 0x66), DensityUtil.dp2px(context, 20.0F)),
                    ShapeDrawableBuilder.roundRect(enabled ? normalColor : ColorUtil.withAlpha(normalColor, 0x66), DensityUtil.dp2px(context, 20.0F)));
            switchView.setTrackDrawable(trackDrawable);
        }
    }

}
