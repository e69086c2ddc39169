package com.solvoro.base.project.business.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the log-in tests share: typing, waiting for the stand-in's reply, the next screen. */
final class LoginScreens {
    /** The password of the seeded users, and what the app sends for it: SM3 of its MD5. */
    static final String PASSWORD = "Abc@12345";
    static final String PASSWORD_SENT = "F262AB609F8415D0B2CF9E36A2F1549BB9B100D8EA979CE05A90FA7AE543671E";

    private LoginScreens() {
    }

    /** SPUtils keeps its stores across tests of one sandbox, so each test starts from empty ones. */
    static void freshStorage() {
        SPUtils.getInstance("login_page").clear();
        SPUtils.getInstance("user_info_car").clear();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (replies come on other threads). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the looper a little, for checks that nothing was sent. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The class of the next activity started, or null. */
    static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
