package com.solvoro.base.project.business.message;

import static com.solvoro.base.project.AppRunner.SERVER;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;

/** The session of the seeded user 13800000001 (user-1) as login leaves it, and small test steps. */
final class MessagePages {
    static final String TOKEN = "token-user-1";

    /** Stands in for screens of other jobs that are not in the build yet, so that their route opens. */
    public static class ScreenStandIn extends Activity {
    }

    /** Records the events the message screens post. */
    public static class Events {
        final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void onCount(com.solvoro.base.project.library.api.RefreshMessageCountEvent event) {
            posted.add(event);
        }

        @Subscribe
        public void onData(com.solvoro.base.project.library.api.RefreshMessageDataEvent event) {
            posted.add(event);
        }
    }

    private MessagePages() {
    }

    static void login() throws Exception {
        SERVER.resetMessages();
        SPUtils.getInstance("workbench_cache").clear();
        SPUtils sp = SPUtils.getInstance("user_info_car");
        sp.clear();
        sp.put("islogin", "true");
        sp.put("jwtToken", TOKEN);
        sp.put("token", TOKEN);
        sp.put("auth_id", "user-1");
        sp.put("staffId", "user-1");
        sp.put("organid", "org-1");
        sp.put("orgnaname", "示例单位");
        sp.put("realName", "张三");
        sp.put("phone", "13800000001");
        routeIfMissing("/webview/WebViewActivity", "com.solvoro.base.project.business.webview.activity.WebViewActivity");
        routeIfMissing("/my/NoficationManagerActivity", "com.solvoro.base.project.business.my.activity.NoficationManagerActivity");
        while (nextStarted() != null) {
            // forget screens started by earlier tests
        }
    }

    /** Gives a screen whose route is not in the build yet a route (to the class, or a stand-in). */
    private static void routeIfMissing(String path, String className) throws Exception {
        try {
            LogisticsCenter.completion(ARouter.getInstance().build(path));
        } catch (NoRouteFoundException e) {
            Class<?> screen;
            try {
                screen = Class.forName(className);
            } catch (ClassNotFoundException missing) {
                screen = ScreenStandIn.class;
            }
            Class<?> target = screen;
            String group = path.substring(1, path.indexOf('/', 1));
            LogisticsCenter.addRouteGroupDynamic(group, atlas -> atlas.put(path,
                    RouteMeta.build(RouteType.ACTIVITY, target, path, group, null, -1, Integer.MIN_VALUE)));
        }
    }

    static void runUntil(BooleanSupplier done) throws InterruptedException {
        com.solvoro.base.project.Looper2.runUntil(done);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen started, waiting for it (ARouter starts screens after its interceptors ran). */
    static Intent awaitStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }
}
