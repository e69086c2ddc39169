/*
 * Changes user-7's password through the modify-password screen, reached the way WebNavigator
 * routes to it. A right old password makes the server store the new hash and ends the session, and
 * the login screen starts. A wrong old password leaves the stored hash and the session as they
 * were. The server row is read by the username zhouba, which the tests take to be user-7.
 */
package com.solvoro.base.project.business.login;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.login.AccountPages.confirmDialog;
import static com.solvoro.base.project.business.login.AccountPages.login;
import static com.solvoro.base.project.business.login.AccountPages.opened;
import static com.solvoro.base.project.business.login.AccountPages.session;
import static com.solvoro.base.project.business.login.LoginScreens.PASSWORD;
import static com.solvoro.base.project.business.login.LoginScreens.click;
import static com.solvoro.base.project.business.login.LoginScreens.nextStarted;
import static com.solvoro.base.project.business.login.LoginScreens.type;
import static com.solvoro.base.project.business.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.R;
import com.solvoro.base.project.business.login.activity.ModifyPwActivity;
import com.solvoro.sm9library.sm.SMController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppHelper;
import unnamed.WebNavigator;

/** Change password (user-7 of the stand-in). */
@RunWith(AppRunner.class)
public class ChangePasswordTest {

    /**
     * Logs in afresh as user-7 in org-1 for each test; opened fails unless the routed start was
     * ModifyPwActivity.
     */
    private ModifyPwActivity open() {
        login("user-7", "org-1");
        WebNavigator.getInstance().openModifyPassword();
        return opened(ModifyPwActivity.class);
    }

    @Test
    public void newPasswordIsStoredAndTheSessionEnds() throws Exception {
        ModifyPwActivity activity = open();
        type(activity, R.id.etOldPw, PASSWORD);
        type(activity, R.id.etNewPw, "New@2024ab");
        click(activity, R.id.bgSure);
        confirmDialog();
        waitFor(() -> "false".equals(session().getString("islogin")));
        // The expected hash is built as the SM3 hash of the MD5 of the new password and compared
        // with the server's password_sm3 ignoring case.
        assertTrue(SMController.sm3Hash(AppHelper.md5("New@2024ab")).equalsIgnoreCase(SERVER.userField("zhouba", "password_sm3")));
        assertEquals("", session().getString("jwtToken"));
        assertTrue(nextStarted().endsWith(".LoginActivity"));
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        ModifyPwActivity activity = open();
        // Taken before any input, so the later check shows the refused request changed nothing.
        String before = SERVER.userField("zhouba", "password_sm3");
        type(activity, R.id.etOldPw, "Wrong@1234");
        type(activity, R.id.etNewPw, "Other@2024cd");
        click(activity, R.id.bgSure);
        confirmDialog();
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, SERVER.userField("zhouba", "password_sm3"));
        assertEquals("true", session().getString("islogin"));
    }
}
