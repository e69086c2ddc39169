/*
 * Drives the register and forgotten-password screens in Robolectric against AppRunner's SERVER,
 * reading back the image and SMS codes it issued so each step can be typed as a user would.
 * passCodes walks the phone, image-code and SMS pages that both screens share, and
 * registerUpToPassword adds the SMS step and stops on the password page. Each test then checks
 * SERVER's user records, the session kept in the user_info_car store and which activity was
 * started next.
 */
package com.solvoro.base.project.business.login;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.login.LoginScreens.click;
import static com.solvoro.base.project.business.login.LoginScreens.nextStarted;
import static com.solvoro.base.project.business.login.LoginScreens.settle;
import static com.solvoro.base.project.business.login.LoginScreens.type;
import static com.solvoro.base.project.business.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.R;
import com.solvoro.base.project.business.login.activity.ForgetPwActivity;
import com.solvoro.base.project.business.login.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Register and forgotten password: phone, image code, SMS code, password, log-in. */
@RunWith(AppRunner.class)
public class RegisterAndForgetPwTest {

    @Before
    public void setUp() {
        // Empties both SPUtils stores so a session left by an earlier test cannot satisfy the
        // islogin waits below.
        LoginScreens.freshStorage();
        // Cleared so that the requests().contains checks only see what this test sent.
        SERVER.clearRequests();
    }
    /**
     * JUnit builds a new instance for each test, so this handle is taken after nothing but the
     * store name; it reads the same store that freshStorage clears.
     */
    private final SPUtils user = SPUtils.getInstance("user_info_car");

    /** Phone page → image code page → SMS page → (register: password page); returns at the last page. */
    private static void passCodes(Activity activity, String phone, String smsPurpose) throws Exception {
        type(activity, R.id.etPhone, phone);
        click(activity, R.id.bgNext);
        // Both conditions are needed: the code may exist on SERVER before the image-code page is
        // shown, and typing into a hidden page would test nothing.
        waitFor(() -> SERVER.imageCode(phone) != null && activity.findViewById(R.id.llImg).getVisibility() == View.VISIBLE);
        type(activity, R.id.etImgCode, SERVER.imageCode(phone));
        click(activity, R.id.bgNext);
        // smsPurpose picks which code SERVER is asked for: "register" or "reset", matching the
        // screen under test.
        waitFor(() -> SERVER.smsCode(smsPurpose, phone) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llCode).getVisibility());
    }

    private RegisterActivity registerUpToPassword(String phone) throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        passCodes(activity, phone, "register");
        type(activity, R.id.etCode, SERVER.smsCode("register", phone));
        click(activity, R.id.bgNext);
        // Asserted straight after the click, with no wait for a reply: the password page is
        // already visible once the click has idled the looper.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llPw).getVisibility());
        return activity;
    }

    @Test
    public void registerAddsTheUserAndLogsIn() throws Exception {
        RegisterActivity activity = registerUpToPassword("13900000009");
        type(activity, R.id.etPw, "New@2024ab");
        click(activity, R.id.bgNext);
        // The session flag is stored as the string "true", so it is compared as text.
        waitFor(() -> "true".equals(user.getString("islogin")));
        assertEquals("13900000009", SERVER.userField("13900000009", "username"));
        assertEquals("13900000009", user.getString("phone"));
        // A new registration lands on EmptyOrganActivity, while the reset log-in below lands on
        // HomeActivity.
        assertTrue(nextStarted().endsWith(".EmptyOrganActivity"));
    }

    @Test
    public void registeredPhoneIsRefused() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.etPhone, "13800000001");
        click(activity, R.id.bgNext);
        // Waits only for the check-phone request to be sent; settle then lets its reply be handled
        // before the pages are checked.
        waitFor(() -> SERVER.requests().contains("workbench/register/check-phone"));
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llPhone).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llImg).getVisibility());
        // 13800000001 is already held by a seeded user, so the flow must stay on the phone page
        // with this toast.
        assertTrue(ShadowToast.showedToast("该手机号已注册"));
    }

    @Test
    public void weakPasswordIsRejectedAtRegister() throws Exception {
        RegisterActivity activity = registerUpToPassword("13900000008");
        // Unlike the accepted "New@2024ab", this password has no capital letter and no symbol; the
        // app must refuse it locally, so register/do is never sent and no user id is created.
        type(activity, R.id.etPw, "abc12345");
        click(activity, R.id.bgNext);
        settle();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.zkmllogin_chishipasserror)));
        assertFalse(SERVER.requests().contains("workbench/register/do"));
        assertNull(SERVER.userField("13900000008", "id"));
    }

    @Test
    public void forgottenPasswordIsResetAndUsedToLogIn() throws Exception {
        ForgetPwActivity activity = Robolectric.buildActivity(ForgetPwActivity.class).setup().get();
        passCodes(activity, "13800000004", "reset");
        type(activity, R.id.etCode, SERVER.smsCode("reset", "13800000004"));
        click(activity, R.id.bgNext);
        // Unlike register, the password page here appears only after waiting, so it is polled for.
        waitFor(() -> activity.findViewById(R.id.llPw).getVisibility() == View.VISIBLE);
        // The stored hash is read before the change so the assertion can prove that it changed.
        String before = SERVER.userField("13800000004", "password_sm3");
        type(activity, R.id.etPw, "Xyz#67890");
        click(activity, R.id.bgNext);
        waitFor(() -> "true".equals(user.getString("islogin")));
        assertNotEquals(before, SERVER.userField("13800000004", "password_sm3"));
        assertEquals("user-4", user.getString("auth_id"));
        assertTrue(nextStarted().endsWith(".HomeActivity"));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        ForgetPwActivity activity = Robolectric.buildActivity(ForgetPwActivity.class).setup().get();
        passCodes(activity, "13800000001", "reset");
        // Picks a code that surely differs from the issued one: if SERVER issued "000000",
        // "111111" is typed, otherwise "000000".
        String wrong = SERVER.smsCode("reset", "13800000001").equals("000000") ? "111111" : "000000";
        type(activity, R.id.etCode, wrong);
        click(activity, R.id.bgNext);
        waitFor(() -> ShadowToast.showedToast("短信验证码错误"));
        // The password page staying hidden shows the flow did not advance.
        assertEquals(View.GONE, activity.findViewById(R.id.llPw).getVisibility());
    }
}
