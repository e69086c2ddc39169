package com.solvoro.base.project.business.login;

import static com.solvoro.base.project.AppRunner.SERVER;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.solvoro.base.project.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The session a seeded user has after log-in, and opening a screen the way the app started it. */
final class AccountPages {
    private AccountPages() {
    }

    static SPUtils session() {
        return SPUtils.getInstance("user_info_car");
    }

    /** Logged in as the seeded user (token "token-" + id) in the organisation orgId ("" for none). */
    static void login(String userId, String orgId) {
        String token = "token-" + userId;
        SPUtils sp = session();
        sp.clear();
        sp.put("islogin", "true");
        sp.put("jwtToken", token);
        sp.put("token", token);
        sp.put("auth_id", userId);
        sp.put("staffId", orgId.isEmpty() ? "" : "staff-" + userId + "-" + orgId);
        sp.put("phone", SERVER.userValue(token, "phone"));
        sp.put("realName", SERVER.userValue(token, "realName"));
        sp.put("organid", orgId);
    }

    /** The activity the app has just started (it must be of this type), created from that intent. */
    static <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A request to the stand-in from another phone (the admin's, the applicant's): its reply body. */
    static String otherPhone(String userId, String path, String json) throws java.io.IOException {
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(SERVER.baseUrl() + path)
                .header("authorization", "token-" + userId);
        if (json != null) {
            request.post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), json));
        }
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /** The applicant applies to join org-1's 办公室 (dept-1). */
    static void apply(String userId) throws java.io.IOException {
        otherPhone(userId, "workbench/apply-join-org/add-apply", "{\"authId\":\"" + userId
                + "\",\"organizationId\":\"org-1\",\"deptId\":\"dept-1\",\"realName\":\"" + userId
                + "\",\"phone\":\"" + SERVER.userValue("token-" + userId, "phone") + "\"}");
    }

    /** org-1's admin (user-6) decides the user's latest application. */
    static void decide(String userId, String result, String reason) throws java.io.IOException {
        com.google.gson.JsonArray list = com.google.gson.JsonParser.parseString(otherPhone("user-6",
                "workbench/apply-join-org/apply-page?pageSize=100&pageNo=1", null)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("list");
        for (com.google.gson.JsonElement e : list) {
            if (userId.equals(e.getAsJsonObject().get("authId").getAsString())) {
                otherPhone("user-6", "workbench/apply-join-org/apply-check", "{\"staffApplyId\":\""
                        + e.getAsJsonObject().get("staffApplyId").getAsString() + "\",\"checkResult\":\"" + result
                        + "\",\"refuseReason\":\"" + reason + "\"}");
                return;
            }
        }
    }

    /** Lets the main looper run until the request's loading dialog has closed (its reply arrived). */
    static void replied() throws InterruptedException {
        LoginScreens.waitFor(() -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof android.app.ProgressDialog && !d.isShowing();
        });
    }

    /** Clicks the confirm button of the alert dialog on screen. */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
