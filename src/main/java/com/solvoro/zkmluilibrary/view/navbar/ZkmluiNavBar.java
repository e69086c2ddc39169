/*
 * Builds a navigation bar from an inflated layout with a return icon, a top title, a right-hand
 * text and an optional bottom title, styled from XML attributes or from resource defaults. The
 * constructor reads the attributes into fields, then initView inflates the layout, wires the
 * return icon and the right text to an optional NavBarClickListener, and refreshViews applies the
 * fields once. After that, the public setters change the views directly and leave the fields as
 * they were.
 */
package com.solvoro.zkmluilibrary.view.navbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.solvoro.zkmluilibrary.R;

/**
 * description: 自定义导航栏
 */
public class ZkmluiNavBar extends RelativeLayout {

    private Context context;
    /**
     * Field initializers run before the constructor body, so these defaults serve as fallbacks for
     * the XML reads below.
     */
    @ColorInt
    private int bgColor = getResources().getColor(R.color.zkmlui_F5F6FA);
    /**
     * A drawable resource id; an XML reference to another drawable replaces it.
     */
    @DrawableRes
    private int returnSrc = R.mipmap.zkmlui_return;
    private String topTitleContent;
    @ColorInt
    private int topTitleColor = getResources().getColor(R.color.zkmlui_272848);
    private String rightContent;
    @ColorInt
    private int rightColor = getResources().getColor(R.color.zkmlui_272848);
    private String bottomTitleContent;
    @ColorInt
    private int bottomTitleColor = getResources().getColor(R.color.zkmlui_272848);
    private boolean showBottomTitle;

    public ZkmluiNavBar(Context context) {
        this(context, null);
    }

    public ZkmluiNavBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZkmluiNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZkmluiNavBar);
        try {
            bgColor = a.getColor(R.styleable.ZkmluiNavBar_zkmlui_navBarBgColor,
                    bgColor);
            returnSrc = a.getResourceId(R.styleable.ZkmluiNavBar_zkmlui_navBarReturnSrc, returnSrc);
            // The three texts stay null when absent; refreshViews shows them as empty strings.
            topTitleContent = a.getString(R.styleable.ZkmluiNavBar_zkmlui_navBarTopTitleContent);
            topTitleColor = a.getColor(R.styleable.ZkmluiNavBar_zkmlui_navBarTopTitleColor, topTitleColor);
            rightContent = a.getString(R.styleable.ZkmluiNavBar_zkmlui_navBarRightContent);
            rightColor = a.getColor(R.styleable.ZkmluiNavBar_zkmlui_navBarRightColor, rightColor);
            bottomTitleContent = a.getString(R.styleable.ZkmluiNavBar_zkmlui_navBarBottomTitleContent);
            bottomTitleColor = a.getColor(R.styleable.ZkmluiNavBar_zkmlui_navBarBottomTitleColor, bottomTitleColor);
            showBottomTitle = a.getBoolean(R.styleable.ZkmluiNavBar_zkmlui_navBarShowBottomTitle, showBottomTitle);
        } catch (Exception e) {
            Log.e("ZkmluiNavBar: ", e.getMessage());
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }
        // Must follow the attribute reads, since refreshViews applies these fields.
        initView(this);
    }

    private LinearLayout navBarLayout;
    private ImageView returnImage;
    private TextView topTitleView;
    private TextView rightView;
    private TextView bottomTitleView;

    private void initView(ViewGroup v) {
        if (v != null) {
            // With attachToRoot true the layout is added to this bar and the bar is returned, so
            // the lookups search only its children.
            View rootView = LayoutInflater.from(this.context).inflate(R.layout.zkmlui_common_nav_bar_view, v, true);
            navBarLayout = rootView.findViewById(R.id.llAll);
            returnImage = rootView.findViewById(R.id.ivReturn);
            topTitleView = rootView.findViewById(R.id.tvTopTitle);
            rightView = rootView.findViewById(R.id.tvRight);
            bottomTitleView = rootView.findViewById(R.id.tvBottomTitle);
            // return监听
            returnImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so clicks before it is set do nothing
                    // and it can be replaced later.
                    if (clickListener != null) {
                        clickListener.onReturnClick(v);
                    }
                }
            });
            // 右侧view监听
            rightView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onRightClick(v);
                    }
                }
            });
            refreshViews();
        }
    }

    /**
     * Runs once from initView; null or empty texts become "", and the bottom title is VISIBLE or
     * GONE by showBottomTitle.
     */
    private void refreshViews() {
        // 背景色
        navBarLayout.setBackgroundColor(bgColor);
        // return图片
        returnImage.setImageResource(returnSrc);
        // 顶部文字
        topTitleView.setText(TextUtils.isEmpty(topTitleContent) ? "" : topTitleContent);
        topTitleView.setTextColor(topTitleColor);
        // 右侧内容
        rightView.setText(TextUtils.isEmpty(rightContent) ? "" : rightContent);
        rightView.setTextColor(rightColor);
        // 下方文字
        bottomTitleView.setText(TextUtils.isEmpty(bottomTitleContent) ? "" : bottomTitleContent);
        bottomTitleView.setTextColor(bottomTitleColor);
        // 是否显示下方文字
        bottomTitleView.setVisibility(showBottomTitle ? VISIBLE : GONE);
    }

    // 绑定事件回调接口
    private NavBarClickListener clickListener;

    /**
     * Passing null turns both click callbacks off.
     */
    public void setOnNavBarClickListener(NavBarClickListener listener) {
        clickListener = listener;
    }

    public interface NavBarClickListener {
        void onRightClick(View view);

        void onReturnClick(View view);
    }

    /**
     * Removes every child of the llAll container and adds centerView in their place; the
     * container's background colour stays. centerView must not already have a parent, since
     * addView throws for a view that has one.
     */
    public void setNavBarCenterView(View centerView) {
        if (navBarLayout != null) {
            navBarLayout.removeAllViews();
            navBarLayout.addView(centerView);
        }
    }

    /**
     * Changes only the container; bgColor keeps its original value.
     */
    public void setNavBarBackgroundColor(@ColorInt int color) {
        if (navBarLayout != null) {
            navBarLayout.setBackgroundColor(color);
        }
    }

    public void setNavBarBottomTitleColor(@ColorInt int color) {
        if (bottomTitleView != null) {
            bottomTitleView.setTextColor(color);
        }
    }

    public void setNavBarBottomTitleContent(String content) {
        if (bottomTitleView != null) {
            bottomTitleView.setText(TextUtils.isEmpty(content) ? "" : content);
        }
    }

    public void setNavBarImageResource(@DrawableRes int resId) {
        if (returnImage != null) {
            returnImage.setImageResource(resId);
        }
    }

    public void setNavBarRightColor(@ColorInt int color) {
        if (rightView != null) {
            rightView.setTextColor(color);
        }
    }

    public void setNavBarRightContent(String content) {
        if (rightView != null) {
            rightView.setText(TextUtils.isEmpty(content) ? "" : content);
        }
    }

    public void setNavBarTopTitleContent(String content) {
        if (topTitleView != null) {
            topTitleView.setText(TextUtils.isEmpty(content) ? "" : content);
        }
    }

    /**
     * This int overload sets the top title's colour, while the String overload sets its text; Java
     * picks one by the argument type.
     */
    public void setNavBarTopTitleContent(@ColorInt int color) {
        if (topTitleView != null) {
            topTitleView.setTextColor(color);
        }
    }

    /**
     * GONE also frees the title's space in the layout, unlike INVISIBLE.
     */
    public void setShowBottomTitle(boolean show) {
        if (bottomTitleView != null) {
            bottomTitleView.setVisibility(show?VISIBLE:GONE);
        }
    }
}
