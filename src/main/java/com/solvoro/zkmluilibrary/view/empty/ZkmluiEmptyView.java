/*
 * A RelativeLayout that stands in for empty or failed content, showing an image, a title and a
 * content text and hiding itself when not needed. Every constructor ends in initViews, which
 * attaches the layout's children under this view and caches the image and both texts. All setters
 * and show methods then act on those cached references and skip any that are null. Callers pick a
 * preset with showNoData or showNetError, or pass their own image and strings to show. Taps go to
 * the listener set through setOnClickEmptyViewListener.
 */
package com.solvoro.zkmluilibrary.view.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.solvoro.zkmluilibrary.R;

public class ZkmluiEmptyView extends RelativeLayout {

    /**
     * Holds what inflate returns. With attachToRoot true that is the container, so here it is this
     * view itself. Show and hide treat it as the sign that inflation ran.
     */
    private View inflatedView;

    private ImageView imageView;
    private TextView titleView;
    private TextView contentView;
    /**
     * Read at click time, so it may be set, replaced or cleared at any point after construction. A
     * null value makes taps do nothing.
     */
    private OnEmptyClickListener clickListener;

    public ZkmluiEmptyView(Context context) {
        this(context, null);
    }

    public ZkmluiEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZkmluiEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating right after super means the setters below work as soon as the constructor
        // returns.
        initViews(this, context);
    }

    private void initViews(ViewGroup container, Context context) {
        if (container != null) {
            // Attaching to the container puts the layout's children directly under this view,
            // which is why findViewById on this view finds the ids below.
            inflatedView = LayoutInflater.from(context).inflate(R.layout.zkmlui_common_empty_view, container, true);

            // An id missing from the layout leaves its field null, which every setter checks
            // before use.
            imageView = (ImageView) findViewById(R.id.iv_pic);
            titleView = (TextView) findViewById(R.id.tv_title);
            contentView = (TextView) findViewById(R.id.tv_content);

            inflatedView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onEmptyClick(view);
                    }
                }
            });
        }
    }

    /**
     * Only the visibility changes; image and texts keep their values for the next show.
     */
    public void hide() {
        if (inflatedView != null) {
            setVisibility(GONE);
        }
    }

    /**
     * Sets the image and both texts in one call, and a null string clears that text. Any
     * visibility set earlier on the title or content is left unchanged.
     */
    public void show(@DrawableRes int imageRes, String title, String content) {
        if (inflatedView != null) {
            setVisibility(VISIBLE);
            if (imageView != null) {
                imageView.setImageResource(imageRes);
            }

            if (titleView != null) {
                titleView.setText(title);
            }

            if (contentView != null) {
                contentView.setText(content);
            }
        }
    }

    public void setTitleColor(@ColorInt int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setTitleVisibility(boolean isVisible) {
        if (titleView != null) {
            titleView.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * The size is read as sp, so 16 gives 16sp and scales with the user's font setting.
     */
    public void setTitleSize(float size) {
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setContentText(String text) {
        if (contentView != null) {
            contentView.setText(text);
        }
    }

    public void setContentColor(@ColorInt int color) {
        if (contentView != null) {
            contentView.setTextColor(color);
        }
    }

    public void setContentVisibility(boolean isVisible) {
        if (contentView != null) {
            contentView.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    public void setContentSize(float size) {
        if (contentView != null) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setImageResource(@DrawableRes int res) {
        if (imageView != null) {
            imageView.setImageResource(res);
        }
    }

    /**
     * Unlike show, this leaves the title text as it was, so a title set earlier stays next to the
     * preset image and message.
     */
    public void showNoData() {
        if (inflatedView != null) {
            setVisibility(VISIBLE);
            if (imageView != null) {
                imageView.setImageResource(R.mipmap.zkmlui_empty);
            }
            if (contentView != null) {
                contentView.setText(getResources().getString(R.string.zkmlui_no_data));
            }
        }
    }

    /**
     * Same steps as showNoData, but with the network-error image and message.
     */
    public void showNetError() {
        if (inflatedView != null) {
            setVisibility(VISIBLE);
            if (imageView != null) {
                imageView.setImageResource(R.mipmap.zkmlui_net_error);
            }
            if (contentView != null) {
                contentView.setText(getResources().getString(R.string.zkmlui_net_error));
            }
        }
    }

    /**
     * The view passed in is the one that was tapped, which here is this whole empty view.
     */
    public interface OnEmptyClickListener {
        void onEmptyClick(View view);
    }

    public void setOnClickEmptyViewListener(OnEmptyClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
