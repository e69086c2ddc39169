/*
 * Opens the main screen the way a consenting first start does. It checks that the tab bar follows
 * the page config the server returns and that each tab shows its own fragment. It also checks that
 * a recreated screen keeps exactly one visible page and that a "Me" menu entry starts its screen.
 * Tabs and menu fill in asynchronously, so each check after a click or load waits through
 * runUntil.
 */
package com.solvoro.base.project.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.home.activity.AgreementDialogActivity;
import com.solvoro.base.project.business.home.activity.HomeActivity;
import com.solvoro.base.project.business.my.MyFragment;
import com.solvoro.base.project.business.my.activity.TextSizeSettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AddressBookMainFragment;
import unnamed.WebNavigator;
import unnamed.WorkbenchPortalFragment;

/** The main screen's tabs from the page config, and the "Me" menu. */
@RunWith(AppRunner.class)
public class HomeActivityTest {
    /**
     * Set by each openHome call and read by the first test to recreate that same screen; it is
     * shared by the whole class and holds only the latest controller.
     */
    private static ActivityController<HomeActivity> controller;

    private static HomeActivity openHome() throws Exception {
        SPUtils user = SPUtils.getInstance("user_info_car");
        user.put("islogin", "true");
        user.put("jwtToken", "token-user-1");
        user.put("realName", "张三");
        AgreementDialogActivity agreement = Robolectric.buildActivity(AgreementDialogActivity.class).setup().get();
        agreement.findViewById(com.solvoro.base.project.R.id.bt_reminder_agree).performClick();
        // HomeActivity is built from the exact intent the agree tap started, extras included.
        controller = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        HomeActivity home = controller.get();
        ViewGroup tabs = home.findViewById(com.solvoro.base.project.R.id.home_tabs);
        runUntil(() -> tabs.getChildCount() > 0);
        return home;
    }

    private static List<String> tabNames(HomeActivity home) {
        ViewGroup tabs = home.findViewById(com.solvoro.base.project.R.id.home_tabs);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /**
     * Returns the first fragment in the manager's list that is not hidden, or null if there is
     * none; the instanceof checks hold only while the current tab page is the one fragment shown.
     */
    private static Fragment shown(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Polls for up to 10 s of wall time. Each round fails with "timed out" once the deadline has
     * passed; otherwise it runs 100 ms of main-looper time and sleeps 20 ms so work on other
     * threads can deliver. A condition already true returns at once.
     */
    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void afterConsentTheMainScreenShowsTheServedTabsAndEachTabItsFragment() throws Exception {
        HomeActivity home = openHome();
        assertEquals(List.of("工作台", "消息", "通讯录", "资讯", "我的"), tabNames(home));
        assertFalse("a hidden page has no tab", tabNames(home).contains("服务"));
        assertTrue(shown(home) instanceof WorkbenchPortalFragment);

        ViewGroup tabs = home.findViewById(com.solvoro.base.project.R.id.home_tabs);
        // Index 2 is the third name in the list asserted above, and the test expects the
        // address-book page there.
        tabs.getChildAt(2).performClick();
        assertTrue(shown(home) instanceof AddressBookMainFragment);

        // Recreated (turned): one tab page shows, not the restored ones beside the new ones.
        HomeActivity turned = controller.recreate().get();
        ViewGroup turnedTabs = turned.findViewById(com.solvoro.base.project.R.id.home_tabs);
        runUntil(() -> turnedTabs.getChildCount() > 0);
        // Only fragments inside home_container are counted, so other fragments the activity holds
        // do not change the total.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == com.solvoro.base.project.R.id.home_container && !f.isHidden()).count());
    }

    @Test
    public void theMeTabRoutesAMenuEntryToItsScreen() throws Exception {
        HomeActivity home = openHome();
        ViewGroup tabs = home.findViewById(com.solvoro.base.project.R.id.home_tabs);
        tabs.getChildAt(4).performClick();
        assertTrue(shown(home) instanceof MyFragment);
        // SPUtils reads a missing key as "", so this waits until my_config has been written before
        // looking for the menu.
        runUntil(() -> !SPUtils.getInstance("user_info_car").getString("my_config").isEmpty());

        ViewGroup menu = home.findViewById(com.solvoro.base.project.business.my.R.id.my_menu);
        runUntil(() -> menu.getChildCount() > 0);
        View textSize = null;
        // Keeps the last child whose text matches; each child is cast to TextView, and the click
        // below needs at least one match.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("字体大小".equals(((TextView) menu.getChildAt(i)).getText().toString())) {
                textSize = menu.getChildAt(i);
            }
        }
        textSize.performClick();
        assertEquals(TextSizeSettingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownRouteIsReportedAndOpensNothing() {
        // Needs no main screen. go must return null for a route it cannot resolve, show a toast
        // naming that route and start no activity.
        assertNull(WebNavigator.getInstance().go("/nope/NopeActivity", null));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("/nope/NopeActivity"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
