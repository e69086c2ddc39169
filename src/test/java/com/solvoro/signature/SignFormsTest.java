/*
 * Drives three signing screens and the device-binding calls of MySignRequestUtil against SERVER,
 * and checks both what the screens show and what the server records. Each form test reads its
 * pending record through pending(), starts a form with it, waits with runUntil() for bound() to
 * report the device bound, draws one stroke with sign() and submits. The house forms are observed
 * through ZkmlSignCheckFinishEvent posts on the default EventBus, which collect in events. The
 * task form is observed through its result Intent. The binding test collects its callback strings
 * in results, and every wait goes through runUntil() rather than asserting at once.
 */
package com.solvoro.signature;

import static com.solvoro.base.project.AppRunner.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.signature.bean.ZkmlSignCheckFinishEvent;
import com.solvoro.signature.mould.house.activity.DisposalApprovalActivity;
import com.solvoro.signature.mould.house.activity.UseHouseCheckActivity;
import com.solvoro.signature.mould.tasksupervision.TaskSupervisionOneActivity;
import com.solvoro.signature.util.MySignRequestUtil;
import com.solvoro.signature.util.netinterface.BindDeviceStatusInterface;
import com.solvoro.signature.util.netinterface.HandWritRefreshInterface;
import com.solvoro.signature.util.netinterface.UnBindDeviceStatusInface;
import com.solvoro.signature.view.PaintView;
import com.solvoro.sm9library.bean.HandResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Hand-signed approval forms against the stand-in (records, device binding, signature upload). */
@RunWith(AppRunner.class)
public class SignFormsTest {
    /**
     * Every event posted on the default bus while this instance is registered; tests wait on its
     * size and read its entries in post order.
     */
    private final List<ZkmlSignCheckFinishEvent> events = new ArrayList<>();
    /**
     * Strings appended by the anonymous callbacks of the binding test, such as "bound false" or
     * "bind true"; waits use contains(), so earlier entries stay and their order does not matter.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * A bare activity that forms and MySignRequestUtil calls start from; actionStart queues the
     * form's Intent on it, and getNextStartedActivity() reads it back.
     */
    private Activity caller;

    /**
     * Runs before each test. ANDROID_ID is set to the same text that bound() sends as deviceNo, so
     * the binding state the tests read is that of this device. Clearing the recorded requests
     * keeps one test's calls out of the next test's SERVER.requests().
     */
    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-phone");
        SERVER.clearRequests();
        EventBus.getDefault().register(this);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The default EventBus outlives each test instance; unregistering keeps an old instance from
     * collecting the next test's events.
     */
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus for each ZkmlSignCheckFinishEvent, but only while the registration made
     * in setUp holds.
     */
    @Subscribe
    public void onSigned(ZkmlSignCheckFinishEvent event) {
        events.add(event);
    }

    /**
     * Opens the first pending disposal record and checks the fields it shows, then signs and
     * submits. The submit must post one event with the record id cz-1, a passing task status and a
     * picture URL on SERVER. It must also finish the form and finally remove the record from the
     * server's pending list.
     */
    @Test
    public void houseFormShowsItsRecordAndSubmitsTheSignature() throws Exception {
        JsonObject record = pending("disposal").get(0).getAsJsonObject();
        DisposalApprovalActivity.actionStart(caller, record.toString(), "token-1", "auth-1", "zhangsan", "staff-house",
                "post-1", "张三", "13800000001", "示例单位", ComParamContact.IpConfig.BASEURL);
        DisposalApprovalActivity form = Robolectric.buildActivity(DisposalApprovalActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("申请编号：CZ2024001", text(form, R.id.tv_sn));
        assertEquals("拆除", text(form, R.id.tv_disposal_method));
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.rv_public)).getAdapter().getItemCount());
        // Signing waits for a bound device because the binding test shows that a signature posted
        // for an unbound device fails with the unbound message.
        runUntil(() -> bound("staff-house"));

        sign(form.findViewById(R.id.paint_view));
        form.findViewById(R.id.submit).performClick();
        runUntil(() -> events.size() == 1);
        assertEquals("cz-1", events.get(0).getId());
        assertTrue(events.get(0).isTaskStatus());
        assertTrue(events.get(0).getPicUrl().startsWith(SERVER.baseUrl()));
        assertTrue(form.isFinishing());
        // The server's list is polled rather than read once, so the record may leave it after the
        // event has arrived.
        runUntil(() -> pending("disposal").size() == 0);
    }

    /**
     * Builds the Intent by hand with the extras the form reads. It picks the failing choice before
     * submitting and expects the form to finish with result code 100, taskStatus false and a
     * picUrl on SERVER.
     */
    @Test
    public void taskSupervisionFormReturnsTheSignatureAndTheChoice() throws Exception {
        JsonObject record = pending("taskSupervision").get(0).getAsJsonObject();
        Intent intent = new Intent(caller, TaskSupervisionOneActivity.class)
                .putExtra("objectStr", record.toString()).putExtra("token", "token-1").putExtra("authId", "auth-1")
                .putExtra("userName", "zhangsan").putExtra("staffId", "staff-task").putExtra("postId", "post-1")
                .putExtra("realName", "张三").putExtra("userPhone", "13800000001").putExtra("company", "示例单位")
                .putExtra("mURL", ComParamContact.IpConfig.BASEURL);
        TaskSupervisionOneActivity form = Robolectric.buildActivity(TaskSupervisionOneActivity.class, intent).setup().get();
        assertEquals("年度重点任务", text(form, R.id.taskName));
        assertEquals("2024-03-01~2024-06-30", text(form, R.id.taskDate));
        assertEquals("2024-03-02 10:00", text(form, R.id.applytime));
        runUntil(() -> bound("staff-task"));

        sign(form.findViewById(R.id.paint_view));
        // The failing choice is what the result's taskStatus of false reflects.
        form.findViewById(R.id.iv_fail).performClick();
        form.findViewById(R.id.submit).performClick();
        // This form reports through its activity result, not through an event, so the wait is on
        // isFinishing.
        runUntil(form::isFinishing);
        assertEquals(100, shadowOf(form).getResultCode());
        Intent result = shadowOf(form).getResultIntent();
        assertFalse(result.getBooleanExtra("taskStatus", true));
        assertTrue(result.getStringExtra("picUrl").startsWith(SERVER.baseUrl()));
        runUntil(() -> pending("taskSupervision").size() == 0);
    }

    /**
     * Takes one user through the whole binding cycle. The check reports unbound, a signature post
     * fails with the unbound message, bind succeeds, the check then reports bound, and unbind
     * answers with signatureTaskId 1001. After that, bound() is false. Each step waits for its own
     * string in results before the next call.
     */
    @Test
    public void anUnboundDeviceIsAskedToBindAndBindingGoesThroughTheInterfaces() throws Exception {
        String base = ComParamContact.IpConfig.BASEURL;
        // One callback object serves both status checks and the bind call, and each of them adds a
        // string that tells the step apart.
        BindDeviceStatusInterface binding = new BindDeviceStatusInterface() {
            @Override
            public void bindDeviceStatus(boolean isSuccess, String msg) {
                results.add("bind " + isSuccess);
            }

            @Override
            public void checkBindStatus(boolean isBinded, String signatureTaskId) {
                results.add("bound " + isBinded);
            }
        };
        MySignRequestUtil.checkbindStatusDevice(caller, binding, "token-1", "auth-1", "staff-new", "post-1", "张三", base);
        runUntil(() -> results.contains("bound false"));

        // A pad built outside any form; sign() draws on it within x 20..90 and y 20..50.
        PaintView pad = new PaintView(caller);
        pad.init(200, 100, "", null);
        sign(pad);
        MySignRequestUtil.postHandWritingMsg(caller, new HandWritRefreshInterface() {
            @Override
            public void success(HandResult data) {
                results.add("signed");
            }

            @Override
            public void failure(Throwable t, String errorMsg) {
                results.add(errorMsg);
            }
        }, "token-1", "auth-1", "staff-new", "张三", "yf-1", "HOUSE", "zhangsan", "用房审批", "ONE", "{}", "post-1", pad, base, false);
        // The failure callback adds errorMsg unchanged, so the wait matches the exact unbound
        // message.
        runUntil(() -> results.contains("设备未绑定，请先绑定设备"));

        MySignRequestUtil.bindDevice(caller, "token-1", binding, "auth-1", "staff-new", "post-1", "张三", "zhangsan", "示例单位", "13800000001", base, false);
        runUntil(() -> results.contains("bind true"));
        // Same call as the first check; only the binding in between changes its answer from false
        // to true.
        MySignRequestUtil.checkbindStatusDevice(caller, binding, "token-1", "auth-1", "staff-new", "post-1", "张三", base);
        runUntil(() -> results.contains("bound true"));

        MySignRequestUtil.unbindDevice(caller, new UnBindDeviceStatusInface() {
            @Override
            public void unbindDeviceSuccess(boolean isBinded, String signatureTaskId) {
                results.add("unbound " + signatureTaskId);
            }

            @Override
            public void unbindDeviceFailure(boolean isBinded) {
                results.add("unbind failed");
            }
        }, "token-1", "auth-1", "staff-new", "post-1", "张三", base);
        runUntil(() -> results.contains("unbound 1001"));
        assertFalse(bound("staff-new"));
    }

    /**
     * Checks two ways a submit is held back. With no stroke, the server refuses the sign/check
     * call. With a stroke but a blocking point file, the form shows a toast and sends nothing. In
     * both cases no event is posted and the form stays open. After the file is removed, the third
     * submit succeeds.
     */
    @Test
    public void aRefusedSubmitKeepsTheFormOpen() throws Exception {
        JsonObject record = pending("useHouse").get(0).getAsJsonObject();
        UseHouseCheckActivity.actionStart(caller, record.toString(), "token-1", "auth-1", "zhangsan", "staff-keep",
                "post-1", "张三", "13800000001", "示例单位", ComParamContact.IpConfig.BASEURL);
        UseHouseCheckActivity form = Robolectric.buildActivity(UseHouseCheckActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.tr_budget).getVisibility());
        runUntil(() -> bound("staff-keep"));

        // Cleared here so that only the sign/check request from this click can satisfy the wait
        // below, not the requests sent while the form opened.
        SERVER.clearRequests();
        form.findViewById(R.id.submit).performClick(); // nothing written yet: the server refuses
        runUntil(() -> SERVER.requests().contains("sign/check"));
        // A refusal shows as nothing happening. After the request is seen, the test gives the app
        // 500 ms of looper turns to finish the form or post an event before asserting that it did
        // neither.
        long end = System.currentTimeMillis() + 500;
        runUntil(() -> System.currentTimeMillis() > end);
        assertFalse(form.isFinishing());
        assertTrue(events.isEmpty());
        // The refused submit left the record pending on the server.
        assertEquals(1, pending("useHouse").size());

        sign(form.findViewById(R.id.paint_view));
        // A plain file is placed at Writing/PointData on external storage. Deleting it first lets
        // createNewFile return true even when an earlier run left the file behind.
        File points = new File(Environment.getExternalStorageDirectory(), "Writing/PointData");
        FileUtils.delete(points);
        assertTrue(points.createNewFile()); // the strokes can't be saved: the form says so and sends nothing
        // The toast count is taken before the click, so the wait needs a toast shown by this click
        // and not an earlier one.
        int toasts = ShadowToast.shownToastCount();
        form.findViewById(R.id.submit).performClick();
        runUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(events.isEmpty());
        // Removing the file is the only change before the third submit, which must now succeed.
        assertTrue(points.delete());
        form.findViewById(R.id.submit).performClick();
        runUntil(() -> events.size() == 1);
        assertEquals("yf-1", events.get(0).getId());
        assertTrue(form.isFinishing());
    }

    // ---- helpers ----

    /** The caller's step: the records of one form type still waiting for a signature. */
    private static JsonArray pending(String type) throws Exception {
        // Posts {"type": type} to sign/forms and returns the reply's data array; for "disposal"
        // the body is {"type":"disposal"}.
        return post("sign/forms", "{\"type\":\"" + type + "\"}").getAsJsonArray("data");
    }

    /** Whether this phone is bound to the user, as the server says. */
    private static boolean bound(String staffId) throws Exception {
        // True only when the reply's errCode is the string "1001"; any other code counts as not
        // bound. deviceNo is the ANDROID_ID set in setUp.
        return "1001".equals(post("device/bind/status", "{\"staffId\":\"" + staffId
                + "\",\"deviceNo\":\"robolectric-phone\"}").get("errCode").getAsString());
    }

    /**
     * A synchronous OkHttp POST of a JSON body to SERVER.baseUrl() + path, run on the test thread
     * outside the main looper. Try-with-resources closes the response, and the body must parse as
     * a JSON object.
     */
    private static JsonObject post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(SERVER.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /**
     * Reads the shown text of a view by id; the cast fails if the view is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** One stroke across the pad. */
    private static void sign(View pad) {
        // Down at (20,20), move to (60,50), up at (90,40), 10 ms apart and sharing down time t, so
        // the pad receives one connected gesture.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 40, 0));
    }

    /**
     * A wait condition that may throw, unlike BooleanSupplier, so it can call pending() and
     * bound().
     */
    private interface Check {
        boolean done() throws Exception;
    }

    /** Lets the main looper run until the stand-in's reply has arrived. */
    private static void runUntil(Check done) throws Exception {
        // Allows up to 10 s. Each round checks the condition first, then runs the main looper's
        // queued work and sleeps 20 ms, which gives roughly 500 rounds before the AssertionError.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.done()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
