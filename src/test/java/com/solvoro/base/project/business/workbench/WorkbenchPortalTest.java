/*
 * Tests the workbench portal fragment. It runs in a bare FragmentActivity, or inside HomeActivity
 * for scan handling, against the test server. setUp resets the server, clears the portal cache and
 * writes a fixed session. It also registers routes for screens the build lacks, and drains intents
 * left by earlier tests. Each test waits until all nine cards are laid out, then clicks, posts
 * events or delivers scan results, and checks the intents started, the server state, toasts and
 * the stored cache. tearDown destroys every activity opened, so their event subscriptions end.
 */
package com.solvoro.base.project.business.workbench;

import static com.solvoro.base.project.AppRunner.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.huawei.hms.ml.scan.HmsScan;
import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.home.activity.HomeActivity;
import com.solvoro.base.project.library.api.PersonalScheduleEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppHelper;
import unnamed.WorkbenchPortalFragment;

/** Portal, opening apps and links, to-dos, scan results: the portal tab in a plain activity, or on the main screen. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2400dp-mdpi")
public class WorkbenchPortalTest {
    /** The session of the seeded user 13800000001 (user-1, organisation org-1), as login leaves it. */
    private static final String TOKEN = "token-user-1";
    /**
     * The number of cards the server's portal holds; shown waits until all of them have views.
     */
    private static final int CARDS = 9;
    /**
     * Holds every activity built through host, so tearDown can pause, stop and destroy them all.
     */
    private static final List<ActivityController<? extends FragmentActivity>> OPENED = new ArrayList<>();

    /** Stands in for screens of other jobs that are not in the build yet, so that their route opens. */
    public static class ScreenStandIn extends Activity {
    }

    @Before
    public void setUp() throws Exception {
        // Server failure and to-do states are shared across tests, so each test resets them first.
        SERVER.portalDown = false;
        SERVER.reopenTodos();
        // An empty cache means each test loads the portal from the server, unless the test fills
        // the cache first.
        SPUtils.getInstance("workbench_cache").clear();
        SPUtils user = SPUtils.getInstance("user_info_car");
        user.clear();
        user.put("islogin", "true");
        user.put("jwtToken", TOKEN);
        user.put("token", TOKEN);
        user.put("auth_id", "auth-1");
        user.put("organid", "org-1");
        user.put("orgnaname", "示例单位");
        user.put("staffId", "staff-1");
        user.put("realName", "张三");
        // Routes are added only for classes missing from the build, so clicks that open those
        // screens still start an activity.
        routeIfMissing("/webview/WebViewActivity", "com.solvoro.base.project.business.webview.activity.WebViewActivity");
        routeIfMissing("/login/ScanLoginWebActivity", "com.solvoro.base.project.business.login.activity.ScanLoginWebActivity");
        // Each call removes one recorded start, so the loop ends once no intent from an earlier
        // test is left.
        while (nextStarted() != null) {
            // forget screens started by earlier tests
        }
    }

    /** Closing the screens ends their portals' event subscriptions. */
    @After
    public void tearDown() {
        SERVER.portalDown = false;
        for (ActivityController<? extends FragmentActivity> controller : OPENED) {
            // Destroying in order pause, stop, destroy ends each portal's event subscriptions
            // before the next test posts events.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    @Test
    public void portalLoadsEveryCardFromTheServerAndCachesIt() throws Exception {
        FragmentActivity activity = openPortal();
        View root = activity.findViewById(android.R.id.content);

        assertEquals("示例单位", ((TextView) root.findViewById(R.id.tv_org)).getText().toString());
        assertNotNull(find(root, "请假"));
        assertNotNull(find(root, "快捷入口"));
        assertNotNull(find(root, "示例单位召开年度工作会议"));
        assertNotNull(find(root, "整理季度工作总结"));
        assertNotNull(find(root, "我的待办(3)"));
        assertNotNull(find(root, "李四"));
        SPUtils cache = SPUtils.getInstance("workbench_cache");
        // The cache is tagged with auth_id, organid and app version joined by underscores, here
        // auth-1_org-1_ followed by the version.
        assertEquals("auth-1_org-1_" + AppUtils.getAppVersionName(), cache.getString("user_tag"));
        assertTrue(cache.getString("portal_cache").contains("MyBacklogListAppMedium"));
        assertTrue("the Me menu is kept for the Me tab", SPUtils.getInstance("user_info_car").getString("my_config").contains("zkmlnative/basicInfo"));
        assertEquals("YES", SPUtils.getInstance("user_info_car").getString("showScanQr"));
        assertFalse("grey mode follows the login-page option", SPUtils.getInstance("user_info_car").getBoolean("onekeygray", true));
        // Writes the rendered portal to a PNG file so the layout can be inspected.
        screenshot(activity, "workbench_portal");
    }

    @Test
    public void cachedPortalIsShownWhenTheServerFails() throws Exception {
        // The first open fills the cache; with the server then failing, the second open must show
        // the same cards from it.
        openPortal();
        SERVER.portalDown = true;
        FragmentActivity activity = openPortal();
        View root = activity.findViewById(android.R.id.content);
        assertNotNull(find(root, "请假"));
        assertNotNull(find(root, "整理季度工作总结"));
    }

    @Test
    public void anAppOpensWhatItsJumpConfigSays() throws Exception {
        FragmentActivity activity = openPortal();
        View root = activity.findViewById(android.R.id.content);

        ((View) find(root, "请假").getParent()).performClick();
        // Clicks the text's parent, which is the clickable item; the start can come after an async
        // call, so it is awaited.
        Intent web = waitForStart();
        // A web app's link gets the session token appended to its page URL.
        assertTrue(web.getStringExtra("param").startsWith(SERVER.baseUrl() + "h5/apps/leave/?token=" + TOKEN));

        ((View) find(root, "合作平台").getParent()).performClick();
        // This app's link is opened exactly as configured, with no token added.
        assertEquals(SERVER.baseUrl() + "h5/partner/", waitForStart().getStringExtra("param"));

        ((View) find(root, "首页").getParent()).performClick();
        // A native app's jump config starts the named activity instead of the web screen.
        assertEquals("com.solvoro.base.project.business.home.activity.HomeActivity", waitForStart().getComponent().getClassName());
    }

    @Test
    public void completingAPersonalTodoPostsTheUpdateAndItLeavesTheList() throws Exception {
        FragmentActivity activity = openPortal();
        View root = activity.findViewById(android.R.id.content);
        // Clearing the request log first means only the update call made by this click is checked.
        SERVER.clearRequests();

        // The update button sits in the row two levels above the title text.
        View row = (View) find(root, "整理季度工作总结").getParent().getParent();
        row.findViewById(R.id.cvUpdate).performClick();
        runUntil(() -> find(root, "整理季度工作总结") == null);

        assertTrue(SERVER.requests().contains("workbench/todo-list/update"));
        // The server now records the to-do as status "1", after which it drops out of the list on
        // reload.
        assertEquals("1", SERVER.todoStatus("todo-1"));
        assertTrue(ShadowToast.showedToast("操作成功"));
        assertNotNull(find(root, "预约体检"));
        assertNotNull(find(root, "我的待办(1)"));
    }

    @Test
    public void theLiveRefreshEventReloadsTheTodoCards() throws Exception {
        FragmentActivity activity = openPortal();
        View root = activity.findViewById(android.R.id.content);
        // Changes the server state behind the portal's back; only the event below should make it
        // reload.
        SERVER.setTodoStatus("todo-2", "1");
        // the portal reloads a card at most every 1.5 s
        Thread.sleep(1600);
        // Waits 1.6 s of real time and 2 s of looper time, so the 1.5 s reload limit has passed on
        // both clocks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        EventBus.getDefault().post(new PersonalScheduleEvent());
        runUntil(() -> find(root, "预约体检") == null);
        assertNotNull(find(root, "我的待办(1)"));
    }

    @Test
    public void aTodoOpensItsPageAndMarksTheCardForReload() throws Exception {
        FragmentActivity activity = openPortal();
        // the to-do's row: its creator's name sits in the row's second line
        ((View) find(activity.findViewById(android.R.id.content), "李四").getParent().getParent()).performClick();
        assertTrue(waitForStart().getStringExtra("param").startsWith(SERVER.baseUrl() + "h5/apps/leave/approve/3"));
        // Opening a to-do sets this flag in the portal cache, so the to-do cards reload later.
        assertTrue(SPUtils.getInstance("workbench_cache").getBoolean("zkmlRefreshWaitDeal"));
    }

    @Test
    public void theDigitalAssistantShowsForASmartOrganisationAndOpensItsPage() throws Exception {
        // A stored smart flag of YES must show the assistant even before the server is asked.
        SPUtils.getInstance("user_info_car").put("smart", "YES");
        FragmentActivity activity = openPortal();
        View digital = activity.findViewById(R.id.ivDigital);
        assertEquals("a stored smart session shows it on a new start", View.VISIBLE, digital.getVisibility());
        digital.performClick();
        assertTrue(waitForStart().getStringExtra("param").startsWith(SERVER.baseUrl() + "h5/digital/?organId=org-1&staffId=staff-1"));

        // Saving organisation info with smart NO hides the button on the open portal and on any
        // new one.
        AppHelper.saveOrgInfo(Map.of("smart", "NO"));
        assertEquals(View.GONE, digital.getVisibility());
        assertEquals(View.GONE, openPortal().findViewById(R.id.ivDigital).getVisibility());
    }

    @Test
    public void scanResultsAreRoutedAsTheCodeSays() throws Exception {
        // The scan button and the scan result handling live on the main screen, so these tests use
        // HomeActivity.
        FragmentActivity activity = openHome();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.ivScan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the scan module the button starts nothing, so results are injected through
        // onActivityResult instead.
        assertNull("without the scan module the button opens nothing", nextStarted());

        // A LOGIN JSON code opens the scan-login screen, with the project and the raw result in
        // its extras.
        scan(activity, "{\"type\":\"LOGIN\",\"paramsJson\":{\"id\":\"qr-1\",\"project\":\"GZT\"}}");
        Intent login = waitForStart();
        assertEquals("GZT", login.getStringExtra("project"));
        assertTrue(login.getStringExtra("result").contains("qr-1"));

        // A plain URL opens the web screen with the token appended after the existing query.
        scan(activity, SERVER.baseUrl() + "h5/form?id=7");
        assertTrue(waitForStart().getStringExtra("param").startsWith(SERVER.baseUrl() + "h5/form?id=7&token=" + TOKEN));

        // This code goes to the web screen, with fixed query parameters appended after the code.
        scan(activity, "HQ.ZHHQ-0042");
        assertTrue(waitForStart().getStringExtra("param").endsWith("HQ.ZHHQ-0042&type=unifyQrcode&Logistics=1&hideNavigationBar=1"));
    }

    @Test
    public void anUnknownScanResultIsShownAsAToast() throws Exception {
        scan(openHome(), "ABC-123");
        // A result no rule matches is only shown as a toast, and no screen starts.
        assertTrue(ShadowToast.showedToast("ABC-123"));
        assertNull(nextStarted());
    }

    // ---- helpers ----

    private static FragmentActivity host(Class<? extends FragmentActivity> type) {
        // setup() runs create, start and resume; recording the controller lets tearDown close the
        // activity.
        ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(type).setup();
        OPENED.add(controller);
        return controller.get();
    }

    private static FragmentActivity openPortal() throws InterruptedException {
        FragmentActivity activity = host(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WorkbenchPortalFragment.newInstance()).commitNow();
        return shown(activity);
    }

    /** The main screen, whose first tab is the portal. */
    private static FragmentActivity openHome() throws InterruptedException {
        return shown(host(HomeActivity.class));
    }

    private static FragmentActivity shown(FragmentActivity activity) throws InterruptedException {
        // Waits for all nine cards, then gives the looper one more second so posted layout and
        // image work settles.
        runUntil(() -> cards(activity) == CARDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static int cards(FragmentActivity activity) {
        // Reports 0 until the list is visible, has an adapter, and has one child view per item;
        // the h2400dp qualifier makes the screen tall enough for this.
        RecyclerView list = activity.findViewById(R.id.rv);
        // the cards laid out, all of them on this tall screen
        return list == null || list.getAdapter() == null || list.getVisibility() != View.VISIBLE || list.getAdapter().getItemCount() != list.getChildCount()
                ? 0 : list.getChildCount();
    }

    /** A scan result as the scan kit delivers it: the result of request 4 to the main screen. */
    private static void scan(FragmentActivity home, String result) {
        // Request code 4 and the SCAN_RESULT extra match what the main screen's onActivityResult
        // expects.
        shadowOf(home).callOnActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan(result)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible text view showing exactly text, or null. */
    private static TextView find(View view, String text) {
        // Searches depth first and skips hidden subtrees, so text in a gone view counts as absent.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent nextStarted() {
        // Each call removes the returned intent from the record, so callers see every start once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent waitForStart() throws InterruptedException {
        // The one-element array lets the lambda keep the intent it removed, since a captured local
        // cannot be reassigned.
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    private static void routeIfMissing(String path, String className) throws Exception {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The route group is the path's first segment: /webview/WebViewActivity gives webview.
            String group = path.substring(1, path.indexOf('/', 1));
            // Registers the route to ScreenStandIn in its group, so ARouter can start an activity
            // for it.
            LogisticsCenter.addRouteGroupDynamic(group, atlas -> atlas.put(path,
                    RouteMeta.build(RouteType.ACTIVITY, ScreenStandIn.class, path, group, null, -1, Integer.MIN_VALUE)));
        }
    }

    /** Lets the main looper (and its clock) run until done; replies arrive on other threads. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 15 s of real time, because a reply from the server may never come.
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the portal");
            }
            // Each round advances the looper clock by 100 ms, so timers fire, then sleeps briefly
            // so other threads can deliver replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap has the decor view's laid-out size, so layout must be finished before this is
        // called.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The file goes under target/screenshots relative to the working directory, which is
        // created if missing.
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
    }
}
