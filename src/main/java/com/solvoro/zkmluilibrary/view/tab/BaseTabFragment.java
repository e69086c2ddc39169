/*
 * Inflates a layout holding a ZkmluiTab and, when loadOnCreate is true, fills it during
 * onCreateView. setupTabs asks the subclass for titles and page fragments and hands them to the
 * tab view, together with the child fragment manager and the equal-width flag. It then calls
 * onTabsReady. A subclass that sets loadOnCreate to false before onCreateView runs calls setupTabs
 * itself later. Every style setter forwards to the tab view, so it works only after onCreateView
 * has assigned that view.
 */
package com.solvoro.zkmluilibrary.view.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.solvoro.zkmluilibrary.R;

import java.util.ArrayList;

public abstract class BaseTabFragment extends Fragment {

    /**
     * 是否在onCreateView时加载tab
     */
    protected boolean loadOnCreate = true;
    /**
     * Assigned in initTabView from the inflated layout, and null until onCreateView runs.
     */
    private ZkmluiTab tabView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.zkmlui_common_tab_view_fragment, container, false);
        initTabView(view);
        return view;
    }

    private void initTabView(View view) {
        tabView = view.findViewById(R.id.zkmluiTab);
        // The flag is read only here, so changing it after onCreateView does not affect this
        // automatic load.
        if (loadOnCreate) {
            setupTabs();
        }
    }

    /**
     * @param color tab导航栏背景色
     */
    protected void setTabBgColor(@ColorInt int color) {
        tabView.setTabBgColor(color);
    }

    /**
     * @param tab 选中的下标
     */
    protected void setTabCurrentItem(int tab) {
        // Moves the pager and restyles the titles so that the one at this index is bold.
        tabView.setTabCurrentItem(tab);
    }

    /**
     * @param height tab导航栏高度 dp
     */
    protected void setTabHeight(int height) {
        tabView.setTabHeight(height);
    }

    /**
     * @param color tab指示器颜色
     */
    protected void setTabIndicatorColor(@ColorInt int color) {
        tabView.setTabIndicatorColor(color);
    }

    /**
     * @param bottomMargin tab指示器底部边距
     */
    protected void setTabIndicatorMargin(int bottomMargin) {
        tabView.setTabIndicatorMargin(bottomMargin);
    }

    /**
     * @param color tab选中文本颜色
     */
    protected void setTabSelectTextColor(@ColorInt int color) {
        tabView.setTabSelectTextColor(color);
    }

    /**
     * @param size tab选中文本大小 sp
     */
    protected void setTabSelectTextSize(int size) {
        // The tab view only stores this size, so titles already shown change at the next restyle.
        tabView.setTabSelectTextSize(size);
    }

    /**
     * @param color tab未选中文本颜色
     */
    protected void setTabUnSelectTextColor(@ColorInt int color) {
        tabView.setTabUnSelectTextColor(color);
    }

    /**
     * @param size tab未选中文本大小 sp
     */
    protected void setTabUnSelectTextSize(int size) {
        tabView.setTabUnSelectTextSize(size);
    }

    protected SlidingTabLayout getTablayout(){
        return tabView.getTablayout();
    }

    /**
     * TabLayout & ViewPager 加载完成后回调
     */
    protected abstract void onTabsReady();

    /**
     * 设置要显示的标题
     */
    protected abstract String[] getTitles();

    /**
     * 设置填充的fragment内容
     */
    protected abstract ArrayList<Fragment> getFragments();

    /**
     * tab标题是否平等分配宽度
     */
    protected abstract boolean isTabSpaceEqual();

    /**
     * 加载标题和fragment,完成后回调onTabsReady
     */
    protected void setupTabs() {
        String[] titles = getTitles();
        ArrayList<Fragment> fragments = getFragments();
        // The child fragment manager is used because the page fragments live inside this fragment.
        tabView.setupWithFragments(titles,fragments,getChildFragmentManager(),isTabSpaceEqual());
        // Runs after the adapter and titles are attached, so an override can already select or
        // restyle a tab.
        onTabsReady();
    }
}
