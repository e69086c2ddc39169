/*
 * Walks the bind-phone screen for two seeded accounts. After the account name and password are
 * accepted, an account without a phone is asked for a number and an SMS code. Once bound, the
 * number is stored in the session and on the server. An account that already has a phone goes
 * straight to the end view showing it. Each test starts from fresh storage and an empty request
 * log.
 */
package com.solvoro.base.project.business.login;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.login.LoginScreens.PASSWORD;
import static com.solvoro.base.project.business.login.LoginScreens.click;
import static com.solvoro.base.project.business.login.LoginScreens.type;
import static com.solvoro.base.project.business.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.R;
import com.solvoro.base.project.business.login.activity.BindPhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Bind phone: account and password checked, then the phone bound by SMS code. */
@RunWith(AppRunner.class)
public class BindPhoneActivityTest {

    @Before
    public void setUp() {
        LoginScreens.freshStorage();
        SERVER.clearRequests();
    }

    @Test
    public void accountWithoutPhoneBindsOne() throws Exception {
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(activity, R.id.etUserName, "wangwu");
        type(activity, R.id.etPw, PASSWORD);
        click(activity, R.id.bgNext);
        // The phone entry block appears only after the server has accepted the account and
        // password.
        waitFor(() -> activity.findViewById(R.id.llMsgContent).getVisibility() == View.VISIBLE);

        type(activity, R.id.etPhone, "13700000007");
        click(activity, R.id.tvGetCode);
        // The server records each code it sends by purpose and phone; the test reads the "bind"
        // code for this number from that record rather than from a message.
        waitFor(() -> SERVER.smsCode("bind", "13700000007") != null);
        type(activity, R.id.etCode, SERVER.smsCode("bind", "13700000007"));
        click(activity, R.id.bgSure);
        waitFor(() -> activity.findViewById(R.id.llEndData).getVisibility() == View.VISIBLE);

        assertEquals("13700000007", SPUtils.getInstance("user_info_car").getString("phone"));
        // Looks the new number up on the server and expects it to belong to the wangwu account.
        assertEquals("wangwu", SERVER.userField("13700000007", "username"));
        assertTrue(((TextView) activity.findViewById(R.id.tvTip)).getText().toString().contains("13700000007"));
    }

    @Test
    public void accountWithPhoneShowsIt() throws Exception {
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(activity, R.id.etUserName, "zhangsan");
        type(activity, R.id.etPw, PASSWORD);
        click(activity, R.id.bgNext);
        waitFor(() -> activity.findViewById(R.id.llEndData).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) activity.findViewById(R.id.tvTip)).getText().toString().contains("13800000001"));
        assertEquals(View.GONE, activity.findViewById(R.id.llContent).getVisibility());
    }
}
