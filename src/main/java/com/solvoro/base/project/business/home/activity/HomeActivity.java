/*
 * Builds the main screen's tabs from the page config that the server sends and shows one module
 * fragment per tab. onCreate registers for events and requests the config. showPages keeps the
 * visible pages that have a fragment in three parallel lists. select hides the current fragment
 * and shows the chosen one, and event handlers switch tabs or update the badge text while the
 * activity is alive.
 */
package com.solvoro.base.project.business.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.solvoro.base.project.business.home.R;
import com.solvoro.base.project.business.my.MyFragment;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.ChangeTabEvent;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.api.JumpFragmentEvent;
import com.solvoro.base.project.library.api.PorTalResultModel;
import com.solvoro.base.project.library.api.RefreshMessageCountEvent;
import com.solvoro.base.project.library.api.RefreshWaitDealEvent;
import com.solvoro.base.project.library.api.ScanResultEvent;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.zhouyou.http.EasyHttp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiCallback;
import unnamed.ApiObserver;
import unnamed.AppHelper;
import unnamed.HttpConfig;
import unnamed.PluginManager;
import unnamed.ToastHelper;
import unnamed.WorkbenchPortalFragment;

/**
 * The main screen: one tab per visible page of the server's page config, each showing its
 * module's fragment. Back twice within two seconds leaves the app.
 */
@Route(path = "/home/HomeActivity")
public class HomeActivity extends BaseAppCompatActivity {
    /** The modules' fragments, by page type (the portal and "Me" are created here). */
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("MESSAGE", "/message/MessageMainFragment");
        ROUTES.put("CONTACTS", "/addressbook/AddressBookMainFragment");
        ROUTES.put("NEWS", "/dynamic/DynamicMainFragment");
        ROUTES.put("H5", "/webview/WebViewMainFragment");
    }

    /**
     * Parallel lists indexed by tab position, so pages.get(i), fragments.get(i) and tabs.get(i)
     * all describe the same tab; they grow together in showPages only.
     */
    private final List<PorTalResultModel.ConfigBean> pages = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    /**
     * Index of the shown tab; -1 until the first select, so that call hides nothing.
     */
    private int current = -1;
    /**
     * Time of the last back press that showed the exit tip; 0 at start, so the first press always
     * shows the tip.
     */
    private long lastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // After recreation the fragment manager brings back the old fragments into the container,
        // but fragmentFor builds new ones that select tracks; the old ones would stay in the
        // container and select would never hide them, so they are removed, synchronously, before
        // any new fragment is added.
        if (savedInstanceState != null) {
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored.getId() == R.id.home_container) {
                    transaction.remove(restored);
                }
            }
            transaction.commitNow();
        }
        // Registered before the request, so events can arrive while the lists are empty; badge and
        // onJumpFragment then loop over nothing, and onChangeTab checks for an empty list.
        EventBus.getDefault().register(this);
        loadPages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadPages() {
        EasyHttp.get(ComParamContact.IpConfig.BASEURL + "workbench/app/app-page")
                .headers(HttpConfig.getInstance().getHeaders())
                .params(HttpConfig.getInstance().getParams())
                .execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(this, false) {
                    @Override
                    public void onSuccess(String response) {
                        PorTalResultModel model = GsonUtils.fromJson(response, PorTalResultModel.class);
                        if (model != null && model.isSuccess() && model.getData() != null && !model.getData().isEmpty()) {
                            // Only the first data entry's config is used; a failed, unparsable or
                            // empty reply leaves the screen without tabs.
                            showPages(model.getData().get(0).getConfig());
                        }
                    }
                }) {
                });
    }

    private void showPages(List<PorTalResultModel.ConfigBean> config) {
        ViewGroup bar = findViewById(R.id.home_tabs);
        // The first kept page unless a page has pageDefault "YES"; if several do, the last one
        // wins.
        int selected = 0;
        for (PorTalResultModel.ConfigBean page : config == null ? new ArrayList<PorTalResultModel.ConfigBean>() : config) {
            // Only "NO" and "false" hide a page; null or any other value counts as visible.
            if ("NO".equals(page.getPageVisible()) || "false".equals(page.getPageVisible())) {
                continue;
            }
            Fragment fragment = fragmentFor(page);
            // Pages without a fragment are skipped, so a tab's index can differ from its position
            // in the config: for PORTAL, MESSAGE, an unknown type and ME, the tabs are 0, 1 and 2,
            // and ME is 2.
            if (fragment == null) {
                continue;
            }
            if ("YES".equals(page.getPageDefault())) {
                // pages.size() before this page is added is the index the page is about to get.
                selected = pages.size();
            }
            // Copied into a final local so the click listener keeps this tab's index.
            final int index = pages.size();
            TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.home_tab, bar, false);
            tab.setText(page.getPageName());
            tab.setOnClickListener(v -> select(index));
            bar.addView(tab);
            pages.add(page);
            fragments.add(fragment);
            tabs.add(tab);
        }
        if (!pages.isEmpty()) {
            select(selected);
        }
    }

    /**
     * PORTAL and ME are built directly; every other type must be a key of ROUTES, or no tab is
     * made for it.
     */
    private Fragment fragmentFor(PorTalResultModel.ConfigBean page) {
        String type = page.getAppPageType();
        if ("PORTAL".equals(type)) {
            return WorkbenchPortalFragment.newInstance();
        }
        if ("ME".equals(type)) {
            return new MyFragment();
        }
        String path = ROUTES.get(type);
        if (path == null) {
            return null;
        }
        try {
            // ARouter finds the module's fragment by path; it is created here, as an AndroidX
            // fragment, with the page's link for a web page.
            Postcard postcard = ARouter.getInstance().build(path);
            // Fills the postcard's destination class from the route tables; an unregistered path
            // throws, which the catch turns into a toast naming the path and a null result.
            // newInstance needs a public no-argument constructor.
            LogisticsCenter.completion(postcard);
            Fragment fragment = (Fragment) postcard.getDestination().getDeclaredConstructor().newInstance();
            // Only H5 pages get a bundle with their pageLink; the other modules get an empty
            // bundle.
            fragment.setArguments("H5".equals(type) ? AppHelper.buildWebBundle(page.getPageLink(), false) : new Bundle());
            return fragment;
        } catch (Exception e) {
            ToastHelper.getInstance().show(this, getString(R.string.home_no_route, path));
            return null;
        }
    }

    private void select(int index) {
        // Tapping the tab already shown does nothing, so the fragment is not added twice.
        if (index == current) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments.get(current));
        }
        Fragment fragment = fragments.get(index);
        // A fragment is added on its first selection and only hidden and shown afterwards, so its
        // view and state survive tab switches.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.home_container, fragment);
        }
        // Committed synchronously so isAdded is true before the next select runs.
        transaction.commitNow();
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(ContextCompat.getColor(this, i == index ? R.color.zkmlui_3370FF : R.color.zkmlui_999999));
        }
        current = index;
    }

    /** Badge text of a tab: its name with the count behind it, or the name alone for none. */
    private void badge(String type, String num) {
        for (int i = 0; i < pages.size(); i++) {
            if (type.equals(pages.get(i).getAppPageType())) {
                boolean none = AppHelper.isBlank(num) || "0".equals(num);
                tabs.get(i).setText(none ? pages.get(i).getPageName() : pages.get(i).getPageName() + " " + num);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageCount(RefreshMessageCountEvent event) {
        // The int count is turned into text, so 0 becomes "0" and clears the badge.
        badge("MESSAGE", String.valueOf(event.getNum()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWaitDeal(RefreshWaitDealEvent event) {
        badge("PORTAL", event.getNum());
    }

    /** Shows the portal again (the first tab). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTab(ChangeTabEvent event) {
        // Selects index 0, which is the portal only when the portal is the first kept page.
        if (!pages.isEmpty()) {
            select(0);
        }
    }

    /** Shows the news tab (the portal's news card asks for it). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpFragment(JumpFragmentEvent event) {
        // Selects each NEWS tab in turn, so with several the last one stays shown.
        for (int i = 0; i < pages.size(); i++) {
            if ("NEWS".equals(pages.get(i).getAppPageType())) {
                select(i);
            }
        }
    }

    /** The scan kit answers the portal's scan (request 4) here; the text goes to the tabs as a ScanResultEvent. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled scans are passed on to the superclass only; if the
        // plugin manager returns no ScanUtil instance, nothing is posted.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            Object scanUtil = PluginManager.getInstance().createInstance("com.solvoro.base.project.scanmodule.ScanUtil");
            if (scanUtil != null) {
                ScanResultEvent event = new ScanResultEvent();
                event.setShowResult(PluginManager.getInstance().parseScanResult(scanUtil, data));
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Presses more than 2000 ms apart show the tip and restart the window; e.g. a press at
        // 10000 ms shows it, one at 11500 ms exits, and one at 12500 ms would show it again.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            ToastHelper.getInstance().show(this, getString(R.string.back_exit_tips));
            lastBackTime = System.currentTimeMillis();
        } else {
            AppHelper.exitApp();
        }
    }
}
