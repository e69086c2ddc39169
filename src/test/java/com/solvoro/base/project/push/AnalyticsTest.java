package com.solvoro.base.project.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.baidutjmodule.BaiduTjUtil;
import com.solvoro.base.project.library.application.AppStartTaskBaiduTj;
import com.solvoro.base.project.library.application.AppStartTaskNetWork;

import io.sentry.Sentry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppHelper;
import unnamed.PluginManager;

/** The statistics module is started with the user's consent; Sentry is set up as start-up does. */
@RunWith(AppRunner.class)
public class AnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startUpLoadsStatisticsAndSetsUpSentry() throws Exception {
        SPUtils.getInstance("agreement").put("agreement", 1);
        AppStartTaskBaiduTj.getInstance(app).run();
        assertEquals(BaiduTjUtil.getInstance(), PluginManager.getInstance().loadPlugin("com.solvoro.base.project.baidutjmodule.BaiduTjUtil"));

        SPUtils loginPage = SPUtils.getInstance("login_page");
        AppStartTaskNetWork.getInstance(app).run();
        long end = System.currentTimeMillis() + 10_000;
        while (!loginPage.contains("showHelp")) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("true", loginPage.getString("isOpenRegister"));
        // The DSN is kept SM4-encrypted under the build's placeholder key, so it does not decrypt here:
        // Sentry is set up without a DSN and sends nothing; reports go nowhere without failing.
        assertFalse(Sentry.isEnabled());
        AppHelper.reportToSentry("workbench", "test");
    }
}
