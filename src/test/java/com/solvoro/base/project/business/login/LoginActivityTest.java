/*
 * Logs seeded users in through LoginActivity in password, SMS-code and combined modes. It checks
 * what the session then holds and which screen starts next. Tests that change the mode write the
 * login_page keys before building the activity. Every successful path ticks the protocol box
 * through ivUnit and detects completion by polling the session's islogin key. The last tests cover
 * a user of two organisations choosing one, and the messaging service that starts with the session
 * and is cleared at logout.
 */
package com.solvoro.base.project.business.login;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.login.LoginScreens.PASSWORD;
import static com.solvoro.base.project.business.login.LoginScreens.PASSWORD_SENT;
import static com.solvoro.base.project.business.login.LoginScreens.click;
import static com.solvoro.base.project.business.login.LoginScreens.nextStarted;
import static com.solvoro.base.project.business.login.LoginScreens.settle;
import static com.solvoro.base.project.business.login.LoginScreens.type;
import static com.solvoro.base.project.business.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.R;
import com.solvoro.base.project.business.login.activity.EmptyOrganActivity;
import com.solvoro.base.project.business.home.activity.HomeActivity;
import com.solvoro.base.project.business.login.activity.LoginActivity;
import com.solvoro.base.project.business.login.activity.LoginChooseOrganActivity;
import com.solvoro.base.project.library.service.MyMqttService;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.WebNavigator;

/** Log in (three modes), organisation choice, session and logout. */
@RunWith(AppRunner.class)
public class LoginActivityTest {
    /**
     * The session store the app writes on login; keys are read as strings, and a missing key reads
     * as "".
     */
    private final SPUtils user = SPUtils.getInstance("user_info_car");
    /**
     * Settings of the login screen itself; tests write defaultLoginType or showPwAndSms here to
     * pick the mode.
     */
    private final SPUtils loginPage = SPUtils.getInstance("login_page");

    @Before
    public void setUp() {
        // Clearing the request log makes each requests() and lastBody check see only this test's
        // traffic.
        LoginScreens.freshStorage();
        SERVER.clearRequests();
    }

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Logs in with the seeded password and waits until the session is stored. */
    private void logIn(String userName) throws Exception {
        LoginActivity activity = open();
        type(activity, R.id.etUserName, userName);
        type(activity, R.id.etPw, PASSWORD);
        // ivUnit ticks the protocol box; without it the login request is not sent, as
        // untickedProtocolBlocksTheRequest shows.
        click(activity, R.id.ivUnit);
        click(activity, R.id.btLogin);
        waitFor(() -> "true".equals(user.getString("islogin")));
    }

    @Test
    @Config(qualifiers = "h2400dp")
    public void passwordLoginStoresTheSessionAndOpensTheMainScreen() throws Exception {
        LoginActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlPw).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlCode).getVisibility());
        type(activity, R.id.etUserName, "zhangsan");
        type(activity, R.id.etPw, PASSWORD);
        click(activity, R.id.ivUnit);
        click(activity, R.id.btLogin);
        waitFor(() -> "true".equals(user.getString("islogin")));

        // The server receives PASSWORD_SENT, not the typed PASSWORD, so the app changes the
        // password before sending it.
        assertEquals(PASSWORD_SENT, SERVER.lastBody("workbench/login/password", "password"));
        assertEquals("NO", SERVER.lastBody("workbench/login/password", "weekPwd"));
        // User, organisation and tokens are stored
        assertEquals("user-1", user.getString("auth_id"));
        assertEquals("org-1", user.getString("organid"));
        assertEquals("示例单位", user.getString("orgnaname"));
        assertEquals("张三", user.getString("realName"));
        assertEquals("YES", user.getString("smart"));
        // Only the prefixes are checked; the rest of each token is not compared.
        assertTrue(user.getString("token").startsWith("tok-user-1-"));
        assertTrue(user.getString("jwtToken").startsWith("jwt-"));
        assertTrue(activity.isFinishing());
        // The main screen's workbench shows the cards the server keeps for this session
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Builds the main screen from the exact intent the login started, so it runs with the new
        // session.
        View screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // Each round runs 100 ms of looper time and adds any view whose text contains the card
        // label to found, ending once the workbench has drawn that card.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            screen.findViewsWithText(found, "请假", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    @Test
    public void userWithoutOrganisationLandsOnTheJoinScreen() throws Exception {
        logIn("wujiu");
        assertEquals("", user.getString("organid"));
        // Here nextStarted is compared with a full class name, so it yields the started activity's
        // class name.
        assertEquals(EmptyOrganActivity.class.getName(), nextStarted());
    }

    @Test
    public void smsCodeLogin() throws Exception {
        // Written before open, so the screen is created in SMS mode with the password row gone.
        loginPage.put("defaultLoginType", "SMS");
        LoginActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.rlPw).getVisibility());
        type(activity, R.id.etUserName, "13800000001");
        click(activity, R.id.tvGetCode);
        waitFor(() -> SERVER.smsCode("login", "13800000001") != null);
        // The phone number is typed as the user name; the code is taken from the server's record
        // of what it sent for "login".
        type(activity, R.id.etCode, SERVER.smsCode("login", "13800000001"));
        click(activity, R.id.ivUnit);
        click(activity, R.id.btLogin);
        waitFor(() -> "true".equals(user.getString("islogin")));
        assertEquals("13800000001", user.getString("phone"));
        assertTrue(nextStarted().endsWith(".HomeActivity"));
    }

    @Test
    public void passwordAndSmsLogin() throws Exception {
        loginPage.put("showPwAndSms", "true");
        LoginActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlPw).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlCode).getVisibility());
        type(activity, R.id.etUserName, "13800000001");
        type(activity, R.id.etPw, PASSWORD);
        click(activity, R.id.tvGetCode);
        waitFor(() -> SERVER.smsCode("login", "13800000001") != null);
        type(activity, R.id.etCode, SERVER.smsCode("login", "13800000001"));
        click(activity, R.id.ivUnit);
        click(activity, R.id.btLogin);
        waitFor(() -> "true".equals(user.getString("islogin")));
        // With both rows shown, the request log must include the password-sms endpoint.
        assertTrue(SERVER.requests().contains("workbench/login/password-sms"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNothing() throws Exception {
        LoginActivity activity = open();
        type(activity, R.id.etUserName, "zhangsan");
        type(activity, R.id.etPw, "Wrong#999");
        click(activity, R.id.ivUnit);
        click(activity, R.id.btLogin);
        // Waits for an alert dialog, recognised by its content view; a loading dialog alone does
        // not end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertContent) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("账号或密码错误", ((TextView) dialog.findViewById(R.id.tvAlertContent)).getText().toString());
        assertNotEquals("true", user.getString("islogin"));
        assertEquals("", user.getString("token"));
        // A failed login leaves the login screen open and nothing stored.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void untickedProtocolBlocksTheRequest() throws Exception {
        LoginActivity activity = open();
        type(activity, R.id.etUserName, "zhangsan");
        type(activity, R.id.etPw, PASSWORD);
        click(activity, R.id.btLogin);
        // Lets pending work run before checking that the request never went out.
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llLoginProtocol).getVisibility());
        assertFalse(SERVER.requests().contains("workbench/login/password"));
    }

    @Test
    public void userOfSeveralOrganisationsChoosesOne() throws Exception {
        LoginActivity login = open();
        type(login, R.id.etUserName, "lisi");
        type(login, R.id.etPw, PASSWORD);
        click(login, R.id.ivUnit);
        click(login, R.id.btLogin);
        // A non-empty token, not islogin, marks the reply here: a two-organisation user gets
        // tokens first and is logged in only after choosing.
        waitFor(() -> !user.getString("token").isEmpty());
        assertEquals(LoginChooseOrganActivity.class.getName(), nextStarted());
        assertNotEquals("true", user.getString("islogin"));

        // Built without an intent, so the list comes from what the screen loads on its own.
        LoginChooseOrganActivity choose = Robolectric.buildActivity(LoginChooseOrganActivity.class).setup().get();
        RecyclerView list = choose.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The count can reach 2 before row 1 has been laid out, so this also waits for its view
        // holder.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName);
        assertEquals("示例单位", first.getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> "true".equals(user.getString("islogin")));
        assertEquals("org-2", user.getString("organid"));
        assertEquals("第二单位", user.getString("orgnaname"));
        assertTrue(nextStarted().endsWith(".HomeActivity"));
    }

    @Test
    public void sessionSetupStartsMessagingAndLogoutClearsIt() throws Exception {
        logIn("zhangsan");
        // The login path started the MQTT service, read here from the queue of started services.
        Intent mqtt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyMqttService.class.getName(), mqtt.getComponent().getClassName());
        // Consumes the main-screen start of the login, so the nextStarted after logout returns the
        // login screen.
        nextStarted();

        WebNavigator.getInstance().logout();
        assertEquals("false", user.getString("islogin"));
        assertEquals("", user.getString("token"));
        assertEquals("", user.getString("auth_id"));
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }
}
