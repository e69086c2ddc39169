/*
 * Tests scan-to-log-in with user-1 logged in to org-1: a QR code issued by SERVER is passed to
 * WebNavigator, which opens ScanLoginActivity or ScanLoginWebActivity. Opening the page and
 * receiving its reply moves the code to SCANNED on SERVER, and the page's button then confirms or
 * cancels it, each finishing the activity. A hand-written code whose id is qr-expired shows the
 * expired message, and its re-scan button must not ask for any permission once the camera is
 * granted.
 */
package com.solvoro.base.project.business.login;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.login.AccountPages.login;
import static com.solvoro.base.project.business.login.AccountPages.opened;
import static com.solvoro.base.project.business.login.AccountPages.replied;
import static com.solvoro.base.project.business.login.LoginScreens.click;
import static com.solvoro.base.project.business.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.R;
import com.solvoro.base.project.business.login.activity.ScanLoginActivity;
import com.solvoro.base.project.business.login.activity.ScanLoginWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import unnamed.WebNavigator;

/** Scan-to-log-in: a scanned LOGIN code is marked scanned, then confirmed or cancelled. */
@RunWith(AppRunner.class)
public class ScanLoginTest {

    @Before
    public void setUp() {
        // Every scan needs a logged-in user, so each test starts as user-1 in org-1.
        login("user-1", "org-1");
    }

    private static String id(String qr) {
        // Pulls the id out of the nested, escaped JSON of a code: for
        // {"type":"LOGIN","paramsJson":"{\"id\":\"qr-expired\"}"} it yields qr-expired. If nothing
        // matches, replaceAll returns the whole string unchanged.
        return qr.replaceAll(".*\\\\\"id\\\\\":\\\\\"([^\\\\]*)\\\\\".*", "$1");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanThenConfirmLogsThePcIn() throws Exception {
        // GZT_PC codes open the native confirm page, while the GZT code below is opened with its
        // project through scanLoginWithProject.
        String qr = SERVER.issueQrCode("GZT_PC");
        WebNavigator.getInstance().scanLogin(qr);
        ScanLoginActivity activity = opened(ScanLoginActivity.class);
        replied();
        // Only opening the page, before any tap, already marks the code as scanned.
        assertEquals("SCANNED", SERVER.qrState(id(qr)));
        assertEquals("确认登录", text(activity, R.id.btScanLogin));
        click(activity, R.id.btScanLogin);
        // The page finishes itself once the confirm reply is handled, so finishing is what the
        // test waits for before reading the state.
        waitFor(activity::isFinishing);
        assertEquals("CONFIRMED", SERVER.qrState(id(qr)));
    }

    @Test
    public void webCodeCanBeCancelled() throws Exception {
        String qr = SERVER.issueQrCode("GZT");
        WebNavigator.getInstance().scanLoginWithProject(qr, "GZT");
        ScanLoginWebActivity activity = opened(ScanLoginWebActivity.class);
        replied();
        assertEquals("网页端登录确认", text(activity, R.id.tvScanResult));
        assertEquals("SCANNED", SERVER.qrState(id(qr)));
        click(activity, R.id.tvCancleScanLogin);
        waitFor(activity::isFinishing);
        assertEquals("CANCELLED", SERVER.qrState(id(qr)));
    }

    @Test
    public void expiredCodeShowsItsMessage() throws Exception {
        // A code built by hand, not issued by SERVER, so its id qr-expired gets the expired reply.
        WebNavigator.getInstance().scanLogin("{\"type\":\"LOGIN\",\"paramsJson\":\"{\\\"id\\\":\\\"qr-expired\\\"}\"}");
        ScanLoginActivity activity = opened(ScanLoginActivity.class);
        replied();
        assertEquals("二维码已过期，请重新扫码", text(activity, R.id.tvScanResult));
        assertEquals("重新扫码", text(activity, R.id.btScanLogin));
        // On an expired code the page stays open and its button turns into a re-scan button.
        assertTrue(!activity.isFinishing());

        // From Android 13 storage can no longer be granted: re-scanning needs the camera alone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(activity, R.id.btScanLogin);
        // With the camera granted, no permission request at all shows that nothing beyond the
        // camera is asked for.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
