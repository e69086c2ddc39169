package com.solvoro.base.project.business.my;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.my.MyPages.click;
import static com.solvoro.base.project.business.my.MyPages.nextStarted;
import static com.solvoro.base.project.business.my.MyPages.runUntil;
import static com.solvoro.base.project.business.my.MyPages.session;
import static com.solvoro.base.project.business.my.MyPages.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.my.activity.NoficationManagerActivity;
import com.solvoro.base.project.business.my.activity.SystemNoficationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Notification settings: the switches shown, changed on the server and stored; the OS settings. */
@RunWith(AppRunner.class)
public class NotificationSettingsTest {
    /**
     * Keys of the switches on the server record; they are read and restored as switches.<key>.
     */
    private static final String[] FLAGS = {"voiceFlag", "messageFlag", "scheduleFlag"};
    /**
     * Saved flag values, at the same index as FLAGS.
     */
    private final String[] old = new String[FLAGS.length];

    @Before
    public void setUp() {
        for (int i = 0; i < FLAGS.length; i++) {
            old[i] = flag(FLAGS[i]);
        }
        MyPages.login();
    }

    @After
    public void tearDown() {
        for (int i = 0; i < FLAGS.length; i++) {
            MyPages.restore("switches." + FLAGS[i], old[i]);
        }
    }

    private static String flag(String key) {
        return user("switches." + key);
    }

    private static CompoundButton inner(android.app.Activity activity, int id) {
        // Each switch row is a compound view; the CompoundButton that is checked and clicked is
        // its child zkmlui_switch.
        return activity.findViewById(id).findViewById(R.id.zkmlui_switch);
    }

    @Test
    public void theVoiceSwitchIsLoadedAndChangedOnTheServer() throws Exception {
        NoficationManagerActivity activity = Robolectric.buildActivity(NoficationManagerActivity.class).setup().get();
        // The cached JSON holding voiceFlag YES shows that the screen has loaded the switches and
        // stored them, so the checked state can be read.
        runUntil(() -> session().getString("switch_json").contains("\"voiceFlag\":\"YES\""));
        CompoundButton voice = inner(activity, R.id.switchVoice);
        assertTrue(voice.isChecked());
        assertEquals("已开启", ((TextView) activity.findViewById(R.id.tvNotificationStatus)).getText().toString());

        // A toggle must reach the server first and the local switch_json cache next, so both are
        // waited for in turn.
        voice.performClick();
        runUntil(() -> "NO".equals(flag("voiceFlag")));
        runUntil(() -> session().getString("switch_json").contains("\"voiceFlag\":\"NO\""));

        click(activity, R.id.clSystemNotification);
        assertEquals(SystemNoficationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void messageAndScheduleSwitchesAndTheSystemSettings() throws Exception {
        SystemNoficationActivity activity = Robolectric.buildActivity(SystemNoficationActivity.class).setup().get();
        // The schedule switch starts off, so the cache is expected to hold scheduleFlag NO once
        // loading is done.
        runUntil(() -> session().getString("switch_json").contains("\"scheduleFlag\":\"NO\""));
        CompoundButton message = inner(activity, R.id.messageSwitch);
        CompoundButton schedule = inner(activity, R.id.scheduleSwitch);
        assertTrue(message.isChecked());
        assertTrue(!schedule.isChecked());

        // With requests cleared just before the two toggles, the count below includes only what
        // the toggles sent.
        SERVER.clearRequests();
        schedule.performClick();
        message.performClick();
        runUntil(() -> "YES".equals(flag("scheduleFlag")) && "NO".equals(flag("messageFlag")));
        // settle lets any later reply or reload run, so the count of 2 means exactly one request
        // per switch.
        MyPages.settle();
        assertTrue(schedule.isChecked() && !message.isChecked());
        assertEquals(2, SERVER.requests().size());

        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        // Registers a settings activity with the shadow package manager for the app-details intent
        // of this package, so a lookup for that intent finds a match.
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "AppDetails";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(settings, settingsApp);
        click(activity, R.id.notificationSetting);
        // The tap must start an intent with the app-details settings action.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
    }
}
