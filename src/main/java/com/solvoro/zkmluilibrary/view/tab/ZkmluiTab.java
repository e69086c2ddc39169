/*
 * A RelativeLayout that inflates a SlidingTabLayout over a ViewPagerCompat and styles them. The
 * constructor reads the height and colours from XML attributes over the field defaults, inflates
 * the layout, then applies the style once. setupWithFragments connects a fragment adapter to the
 * pager and the titles to the tab layout. It also registers a page listener that restyles the
 * titles: the selected one bold at tabSelectTextSize, the rest normal at tabUnSelectTextSize. The
 * public setters change the live tab layout directly, except the two text sizes, which are only
 * stored and used at the next restyle.
 */
package com.solvoro.zkmluilibrary.view.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.solvoro.zkmluilibrary.R;

import java.util.ArrayList;

import unnamed.DensityUtil;

public class ZkmluiTab extends RelativeLayout {

    /**
     * Kept for inflation and the dp conversion done after construction.
     */
    private Context context;
    /**
     * tablayout
     */
    private SlidingTabLayout tabLayout;
    /**
     * title viewpager
     */
    private ViewPagerCompat viewPager;
    /**
     * tab的高度 dp
     */
    private int tabHeight = 50;
    /**
     * These colour defaults come from resources in field initializers, which run after the super
     * constructor, so getResources is available; the constructor can then override them from XML.
     */
    @ColorInt
    private int tabBgColor = getResources().getColor(R.color.zkmlui_ffffff);
    @ColorInt
    private int tabSelectTextColor = getResources().getColor(R.color.zkmlui_272848);
    @ColorInt
    private int tabUnSelectTextColor = getResources().getColor(R.color.zkmlui_B0B3BE);
    @ColorInt
    private int tabIndicatorColor = getResources().getColor(R.color.zkmlui_272848);
    /**
     * 选中/未选中 字体尺寸
     */
    private int tabSelectTextSize = 16;
    /**
     * Both sizes are applied in sp by updateTabStyles and setupWithFragments.
     */
    private int tabUnSelectTextSize = 14;

    public ZkmluiTab(Context context) {
        this(context,null);
    }

    public ZkmluiTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZkmluiTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        final TypedArray custom = context.obtainStyledAttributes(attrs, R.styleable.ZkmluiTab);
        // Reads run in order, so if one throws, the catch logs it and every attribute after it
        // keeps its default; with attrs null, each read returns its default.
        try {
            // Read as a plain integer and treated as dp by applyTabStyle.
            tabHeight = custom.getInteger(R.styleable.ZkmluiTab_zkmlui_tabHeight, tabHeight);
            tabBgColor = custom.getColor(R.styleable.ZkmluiTab_zkmlui_tabBgColor, tabBgColor);
            tabSelectTextColor = custom.getColor(R.styleable.ZkmluiTab_zkmlui_tabSelectTextColor, tabSelectTextColor);
            tabUnSelectTextColor = custom.getColor(R.styleable.ZkmluiTab_zkmlui_tabUnSelectTextColor, tabUnSelectTextColor);
            tabIndicatorColor = custom.getColor(R.styleable.ZkmluiTab_zkmlui_tabIndicatorColor, tabIndicatorColor);
        }catch (Exception e) {
            Log.e("ZkmluiTab: ",e.getMessage());
        }finally {
            // Recycled in finally, so the array is released even after an exception.
            custom.recycle();
        }
        // Runs after the attributes are read, so applyTabStyle sees the XML values.
        inflateView(this);
    }

    /**
     * 添加指定的view节点
     * @param root
     */
    private void inflateView(ViewGroup root) {
        if (root != null) {
            // With attachToRoot true the call returns root itself, so the lookups below search
            // this view.
            View view = LayoutInflater.from(context).inflate(R.layout.zkmlui_common_tab_view, root,true);
            tabLayout = view.findViewById(R.id.tabLayout);
            viewPager = view.findViewById(R.id.viewPager);

            applyTabStyle();
        }
    }

    /**
     * 设置选中标题和未选中标题的字体样式
     * @param position
     */
    private void updateTabStyles(int position){
        // Restyles every title on each call. For position 2 of 4 tabs, title 2 becomes bold at 16
        // sp, and titles 0, 1 and 3 become normal at 14 sp with fake bold cleared. That also
        // undoes the fake bold set on title 0 during setup.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (i == position) {
                tabLayout.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabLayout.getTitleView(i).setTextSize(TypedValue.COMPLEX_UNIT_SP,tabSelectTextSize);
            }else {
                tabLayout.getTitleView(i).getPaint().setFakeBoldText(false);
                tabLayout.getTitleView(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabLayout.getTitleView(i).setTextSize(TypedValue.COMPLEX_UNIT_SP,tabUnSelectTextSize);
            }
        }
    }

    /**
     * 应用tab样式
     */
    private void applyTabStyle() {
        // The cast needs the tab layout's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        // 设置tablayou高度
        mLayoutParams.height = DensityUtil.dip2px(context,tabHeight);
        tabLayout.setLayoutParams(mLayoutParams);
        // 设置tablayout背景
        tabLayout.setBackgroundColor(tabBgColor);
        // 设置tablayout选中标题颜色
        tabLayout.setTextSelectColor(tabSelectTextColor);
        // 设置tablayout未选中标题颜色
        tabLayout.setTextUnselectColor(tabUnSelectTextColor);
        // 设置tablayout指示器颜色
        tabLayout.setIndicatorColor(tabIndicatorColor);
    }

    /**
     * 设置标题和tab的fragment容器
     * @param titles 标题
     * @param fragments 显示的fragment
     * @param fragmentManager
     * @param tabSpaceEqual
     */
    public void setupWithFragments(String[] titles,
                                ArrayList<Fragment> fragments,
                                FragmentManager fragmentManager,
                                boolean tabSpaceEqual) {
        // Keeps every page alive; with 3 fragments the limit is 3.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Re-enables paging and ends any fake drag left from an earlier disable.
        viewPager.setViewTouchMode(false);
        // Each call to this method adds one more listener.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setTabSpaceEqual(tabSpaceEqual);
        viewPager.setAdapter(new TabFragmentAdapter(fragmentManager,fragments));
        viewPager.setCurrentItem(0);
        // SlidingTabLayout creates its title views here, so getTitleView(0) below needs at least
        // one title.
        tabLayout.setViewPager(viewPager, titles);
        // 默认选中第一个标题的样式
        tabLayout.getTitleView(0).getPaint().setFakeBoldText(true);
        tabLayout.getTitleView(0).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tabLayout.getTitleView(0).setTextSize(TypedValue.COMPLEX_UNIT_SP,tabSelectTextSize);
    }

    public SlidingTabLayout getTablayout() {
        return tabLayout;
    }

    /**
     * Changes only the live background; the tabBgColor field keeps its XML or default value.
     */
    public void setTabBgColor(@ColorInt int tabBgColor) {
        if (tabLayout != null) {
            tabLayout.setBackgroundColor(tabBgColor);
        }
    }

    /**
     * Calls updateTabStyles itself as well, so the titles are restyled even when the position is
     * unchanged and no page-selected event fires.
     */
    public void setTabCurrentItem(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
            updateTabStyles(position);
        }
    }

    /**
     * Converts the dp height the same way applyTabStyle does; only the layout height changes, not
     * the tabHeight field.
     */
    public void setTabHeight(int tabHeight) {
        if (tabLayout != null) {
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            // 设置tablayou高度
            mLayoutParams.height = DensityUtil.dip2px(context,tabHeight);
            tabLayout.setLayoutParams(mLayoutParams);
        }
    }

    public void setTabIndicatorColor(@ColorInt int tabIndicatorColor) {
        if (tabLayout != null) {
            tabLayout.setIndicatorColor(tabIndicatorColor);
        }
    }

    /**
     * Sets only the bottom margin; left, top and right are set to 0.
     */
    public void setTabIndicatorMargin(int tabIndicatorMargin) {
        if (tabLayout != null) {
            tabLayout.setIndicatorMargin(0,0,0, tabIndicatorMargin);
        }
    }

    public void setTabSelectTextColor(@ColorInt int tabSelectTextColor) {
        if (tabLayout != null) {
            tabLayout.setTextSelectColor(tabSelectTextColor);
        }
    }

    /**
     * Stored only; titles already shown keep their size until the next restyle.
     */
    public void setTabSelectTextSize(int tabSelectTextSize) {
        this.tabSelectTextSize = tabSelectTextSize;
    }

    public void setTabUnSelectTextColor(@ColorInt int tabUnSelectTextColor) {
        if (tabLayout != null) {
            tabLayout.setTextUnselectColor(tabUnSelectTextColor);
        }
    }

    public void setTabUnSelectTextSize(int tabUnSelectTextSize) {
        this.tabUnSelectTextSize = tabUnSelectTextSize;
    }
}
