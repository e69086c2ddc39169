package com.solvoro.base.project.business.my;

import static com.solvoro.base.project.AppRunner.SERVER;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The logged-in session of the seeded user 13800000001, as login leaves it, and small test steps. */
final class MyPages {
    static final String TOKEN = "token-user-1";

    private MyPages() {
    }

    /** A field of the seeded user's record on the stand-in ("switches.key" for a switch). */
    static String user(String key) {
        return SERVER.userValue(TOKEN, key);
    }

    /** Puts a field back as it was (the stand-in's state is shared by all tests). */
    static void restore(String key, String value) {
        SERVER.setUserValue(TOKEN, key, value);
    }

    static SPUtils session() {
        return SPUtils.getInstance("user_info_car");
    }

    static void login() {
        SPUtils sp = session();
        sp.clear();
        sp.put("islogin", "true");
        sp.put("jwtToken", TOKEN);
        sp.put("token", TOKEN);
        sp.put("auth_id", user("id"));
        sp.put("staffId", user("id"));
        sp.put("username", user("username"));
        sp.put("realName", user("realName"));
        sp.put("phone", user("phone"));
        sp.put("applyUserPhone", user("phone"));
        sp.put("sex", user("sex"));
        sp.put("pic", user("pic"));
        sp.put("organid", "org-1");
        sp.put("orgnaname", "示例单位");
        sp.put("rootOrgName", "示例单位");
        sp.put("deptName", "办公室");
        sp.put("deptFullPath", "示例单位,办公室");
    }

    static void runUntil(BooleanSupplier done) throws InterruptedException {
        com.solvoro.base.project.Looper2.runUntil(done);
    }

    /** Lets the app finish what a reply started (a few rounds of the main looper). */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of the dialog shown last. */
    static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the picker the activity opened last with this file. */
    static void pick(Activity activity, File file) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File file(String name, byte[] content) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** A small JPEG-like file (JPEG markers around some bytes). */
    static byte[] picture() {
        byte[] bytes = new byte[2048];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        bytes[0] = (byte) 0xFF;
        bytes[1] = (byte) 0xD8;
        bytes[bytes.length - 2] = (byte) 0xFF;
        bytes[bytes.length - 1] = (byte) 0xD9;
        return bytes;
    }
}
