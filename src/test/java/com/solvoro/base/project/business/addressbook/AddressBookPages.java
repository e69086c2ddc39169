/*
 * Shared helpers for the address book tests. login resets the preference files to one seeded
 * session. openBook and open build screens under Robolectric and record their controllers in
 * OPENED, which closeAll tears down. The other helpers idle the main looper while waiting for
 * asynchronous replies, read the queue of started intents, and search the view tree for visible
 * text so a test can tap the row that shows it. The tests call login in setUp and closeAll in
 * tearDown, so OPENED is empty between tests.
 */
package com.solvoro.base.project.business.addressbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.solvoro.base.project.AppRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The session of the seeded user 13800000001 (organisation org-1) as login leaves it, and small test steps. */
final class AddressBookPages {
    /**
     * Controllers of every screen opened through openBook or open, in opening order; because the
     * list is static it outlives a test until closeAll empties it.
     */
    static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private AddressBookPages() {
    }

    static void login() {
        // Clears the failure flag an earlier test may have left set on the shared server.
        AppRunner.SERVER.addressBookDown = false;
        // Wiped so nothing an earlier test cached there is read back.
        SPUtils.getInstance("workbench_cache").clear();
        SPUtils sp = SPUtils.getInstance("user_info_car");
        // Cleared before the session values are put, so keys from an earlier session cannot
        // survive.
        sp.clear();
        sp.put("islogin", "true");
        sp.put("jwtToken", "token-user-1");
        sp.put("token", "token-user-1");
        sp.put("auth_id", "user-1");
        sp.put("staffId", "staff-1");
        sp.put("organid", "org-1");
        sp.put("orgnaname", "示例单位");
        sp.put("realName", "张三");
        sp.put("phone", "13800000001");
        // Drains the started-intent queue; otherwise a test's first nextStarted could return a
        // screen started by an earlier test.
        while (nextStarted() != null) {
            // forget screens started by earlier tests
        }
    }

    /** Closing the screens ends their event subscriptions. */
    static void closeAll() {
        for (ActivityController<? extends Activity> controller : OPENED) {
            // Each screen is taken through pause, stop and destroy, in lifecycle order.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** The CONTACTS tab as the main screen makes it: by its route, in a plain host. */
    static FragmentActivity openBook() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        OPENED.add(controller);
        // The fragment class comes from its ARouter path, so the tab is found through the same
        // route table the app uses; completion fills in the destination class.
        Postcard card = ARouter.getInstance().build("/addressbook/AddressBookMainFragment");
        LogisticsCenter.completion(card);
        // Created by reflection with the no-argument constructor; this throws if the class has no
        // such constructor.
        Fragment tab = (Fragment) card.getDestination().getConstructor().newInstance();
        // commitNow attaches the fragment synchronously, so its view exists when openBook returns.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return controller.get();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent waitForStart() throws InterruptedException {
        // A one-element array lets the lambda keep the intent it removed, since a local variable
        // captured by a lambda cannot be assigned.
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** Lets the main looper (and its clock) run until done; replies arrive on other threads. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Wall-clock limit of 15 seconds, after which the loop throws AssertionError.
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the address book");
            }
            // Each pass advances the looper's clock by 100 ms and runs what is due, then sleeps 20
            // ms of real time so replies on other threads can post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown text view with exactly this text, or null. */
    static TextView find(View view, String text) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters with any CharSequence, including spanned text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the first visible match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row (the ancestor with this id) that shows the text. */
    static void tapRow(Activity activity, String text, int rowId) {
        View view = find(activity, text);
        // Climbs from the text view to its ancestor with rowId; if the text is not shown, find
        // returns null and this line throws NullPointerException.
        while (view.getId() != rowId) {
            view = (View) view.getParent();
        }
        view.performClick();
        // idle runs what the click posted, so a started screen is queued before the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
