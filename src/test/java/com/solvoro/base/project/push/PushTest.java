/*
 * Checks the push start-up task with and without the user's consent, the alias and tag set to the
 * phone number after login and removed at logout, and where an opened notification leads. Each
 * test starts from cleared agreement and user stores and from cleared push preferences.
 */
package com.solvoro.base.project.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.home.activity.HomeActivity;
import com.solvoro.base.project.library.application.AppStartTaskJpush;
import com.solvoro.base.project.pushmodule.MyJPushMessageReceiver;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppHelper;

/** Push: consent-aware start, alias = phone after login, an opened notification goes home. */
@RunWith(AppRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws InterruptedException {
        SPUtils.getInstance("agreement").clear();
        SPUtils.getInstance("user_info_car").clear();
        // The app's own start-up has already run the push task once (with whatever consent it found):
        // wait for it, then start from a phone where push was never started.
        SharedPreferences push = app.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        long end = System.currentTimeMillis() + 5_000;
        // Done once "auth" is stored and either it is false or "init" is stored too; for example
        // auth=true without init keeps waiting. After 5 s the loop gives up without failing and
        // clears anyway.
        while (!(push.contains("auth") && (!push.getBoolean("auth", false) || push.contains("init")))
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // commit writes synchronously, so the preferences are empty before the test body runs.
        push.edit().clear().commit();
    }

    @Test
    public void withConsentPushStartsWithCollectionAllowed() {
        // Consent is the agreement value 1; in the next test the key is absent because setUp
        // cleared it.
        SPUtils.getInstance("agreement").put("agreement", 1);
        AppStartTaskJpush.getInstance(app).run();
        // A stopped push service and a withdrawn collection grant are the two sides checked for
        // consent.
        assertFalse(JPushInterface.isPushStopped(app));
        assertTrue(JCollectionAuth.getAuth(app));
    }

    @Test
    public void withoutConsentPushDoesNotRegister() {
        AppStartTaskJpush.getInstance(app).run();
        assertTrue(JPushInterface.isPushStopped(app));
        assertFalse(JCollectionAuth.getAuth(app));
    }

    @Test
    public void afterLoginAliasAndTagAreThePhoneAndLogoutRemovesThem() {
        SPUtils.getInstance("user_info_car").put("phone", "13800000001");
        // Login binding reads the phone from user_info_car, and the same number becomes both the
        // alias and a tag.
        AppHelper.bindPushWithPhone(app);
        assertEquals("13800000001", JPushInterface.getAlias(app));
        assertTrue(JPushInterface.getTags(app).contains("13800000001"));
        // Logout leaves no alias and an empty tag set.
        AppHelper.clearLoginData(app);
        assertNull(JPushInterface.getAlias(app));
        assertTrue(JPushInterface.getTags(app).isEmpty());
    }

    @Test
    public void anOpenedNotificationGoesToTheMainScreen() {
        // An empty NotificationMessage is enough; the main looper is idled so that an activity
        // start posted to it runs before the check.
        new MyJPushMessageReceiver().onNotifyMessageOpened(app, new NotificationMessage());
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The extra frompush=true marks the home screen as opened from a push.
        assertTrue(next.getBooleanExtra("frompush", false));
    }
}
