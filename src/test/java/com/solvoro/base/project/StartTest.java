/*
 * Drives the splash screen and the consent dialog under Robolectric against the shared fake server
 * in AppRunner. The tests check what each screen writes to SPUtils preference files, which screen
 * it starts next, and whether the bootstrap request was sent. setUp turns the server's grey flag
 * off and empties its request log, so request checks see only the current test's calls. Started
 * screens are read from the application shadow's queue of started intents; they are not launched.
 */
package com.solvoro.base.project;

import static com.solvoro.base.project.AppRunner.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.solvoro.base.project.activity.SplashActivity;
import com.solvoro.base.project.business.home.activity.AgreementDialogActivity;
import com.solvoro.base.project.business.home.activity.HomeActivity;
import com.solvoro.base.project.business.webview.activity.WebViewActivity;
import com.solvoro.base.project.library.constant.ComParamContact;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** Start and bootstrap, consent, legal pages. */
@RunWith(AppRunner.class)
public class StartTest {
    /**
     * The request path the tests look for in the server's request log: it must be absent before
     * consent and present after agreeing.
     */
    private static final String BOOTSTRAP = "workbench-operate/appPackage-request/get";

    @Before
    public void setUp() {
        SERVER.setGrayOut(false);
        SERVER.clearRequests();
    }

    /**
     * Removes and returns the oldest queued started intent, so each call uses up one start;
     * returns null when the queue is empty.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void splashStoresTheLoginPageOptionsAndOpensTheAgreementOnFirstLaunch() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        SPUtils loginPage = SPUtils.getInstance("login_page");
        // The options are written asynchronously, so the test waits until showHelp is present
        // before reading the other keys.
        Looper2.runUntil(() -> loginPage.contains("showHelp"));
        assertEquals("true", loginPage.getString("isOpenRegister"));
        assertEquals("PW", loginPage.getString("defaultLoginType"));
        assertEquals("true", loginPage.getString("showSms"));
        assertEquals("false", loginPage.getString("showPwAndSms"));
        assertTrue(loginPage.getString("loginProtocol").contains("userProtocol.html"));

        // Advances the main looper clock by one second so navigation the splash posts with a delay
        // of up to that long has run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(AgreementDialogActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse("no bootstrap request without consent", SERVER.requests().contains(BOOTSTRAP));
    }

    @Test
    public void splashWithConsentOpensTheMainScreen() {
        // Writing the consent flag before the splash is created sends it down the consented path;
        // the file, key and value match what agreeing writes in agreeingStoresConsent….
        SPUtils.getInstance("agreement").put("agreement", 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void greyModeFollowsTheServerBothWays() throws Exception {
        SPUtils user = SPUtils.getInstance("user_info_car");
        // On, then off, in the same preference file: the second launch has to overwrite the true
        // left by the first. The second wait defaults to true, so a missing key cannot pass.
        SERVER.setGrayOut(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Looper2.runUntil(() -> user.getBoolean("onekeygray", false));

        SERVER.setGrayOut(false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Looper2.runUntil(() -> !user.getBoolean("onekeygray", true));
    }

    @Test
    public void agreeingStoresConsentStartsTheTasksAndOpensHome() throws Exception {
        AgreementDialogActivity activity = Robolectric.buildActivity(AgreementDialogActivity.class).setup().get();
        activity.findViewById(R.id.bt_reminder_agree).performClick();

        // Consent is written to two preference files, and both are checked.
        assertEquals(1, SPUtils.getInstance("user_info_car").getInt("agreement"));
        assertEquals(1, SPUtils.getInstance("agreement").getInt("agreement"));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The bootstrap request and the base URL update happen after Home is started, so the test
        // waits for them instead of asserting at once.
        Looper2.runUntil(() -> SERVER.requests().contains(BOOTSTRAP));
        // Passes only when the server's base URL equals the configured BASEURL and the app has
        // stored that same value under zkmlbaseurl.
        Looper2.runUntil(() -> SERVER.baseUrl().equals(ComParamContact.IpConfig.BASEURL)
                && SERVER.baseUrl().equals(SPUtils.getInstance("user_info_car").getString("zkmlbaseurl")));
    }

    @Test
    public void disagreeingShowsTheSuggestionAndStoresNothing() {
        AgreementDialogActivity activity = Robolectric.buildActivity(AgreementDialogActivity.class).setup().get();
        activity.findViewById(R.id.bt_reminder_disagree).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_suggest_info).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_reminder).getVisibility());
        assertEquals(0, SPUtils.getInstance("user_info_car").getInt("agreement", 0));
        // null shows that disagreeing started no screen at all.
        assertNull(nextStarted());

        // This button leads from the suggestion back to the reminder panel.
        activity.findViewById(R.id.bt_see_disagreement).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_reminder).getVisibility());
    }

    @Test
    public void legalLinksOpenTheirPages() {
        AgreementDialogActivity activity = Robolectric.buildActivity(AgreementDialogActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.tv_title);
        // The title carries its legal links as ClickableSpans; exactly two are expected, the
        // privacy page first and the user agreement second.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        // onClick is called on the span directly, bypassing touch handling on the TextView.
        links[0].onClick(text);
        Intent privacy = nextStarted();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        // Only the prefix up to ?appName= is compared, so the app name value itself is not pinned.
        assertTrue(privacy.getStringExtra("param").startsWith(ComParamContact.IpConfig.PRIVATEP_H5_URL + "?appName="));

        links[1].onClick(text);
        assertTrue(nextStarted().getStringExtra("param").startsWith(ComParamContact.IpConfig.PRIVATEP_H5_URL_USER + "?appName="));
    }
}
