/*
 * Drives the app's update check against AppRunner's SERVER, whose release file gives a version
 * number ("122" in setUp) and whether the update is forced. check() starts the check, waits for
 * the release file to be requested, then waits for an activity to be started and, when it is the
 * update screen, builds it so that its dialog can be read and clicked. The tests cover a newer
 * version being offered, downloaded and installed, a version that is not newer, an ignored
 * version, and a forced update that cannot be dismissed.
 */
package com.solvoro.base.project.push;

import static com.solvoro.base.project.AppRunner.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.updatemodule.UpdateUtil;
import com.solvoro.updatelibrary.R;
import com.solvoro.updatelibrary.activity.VersionUpdateActivity;
import com.solvoro.updatelibrary.bean.AppUpdateEvent;
import com.solvoro.updatelibrary.bean.UpdataInfo;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppUpdater;
import unnamed.UpdateDialog;

/** App update: the version file from the stand-in, the dialog, the download and the install; forced and ignored versions. */
@RunWith(AppRunner.class)
public class UpdateTest {
    private static final String RELEASE_XML = "http://update.example:88/app/release/release.xml";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // AppUpdater keeps the first application it saw; each test has a new one.
        java.lang.reflect.Field instance = AppUpdater.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes the next getInstance build an AppUpdater with this
        // test's application.
        instance.set(null, null);
        // Version "122" and "false" make a newer, unforced release; the request log is emptied so
        // the checks only see this test's requests.
        SERVER.setRelease("122", "false");
        SERVER.clearRequests();
        // On a phone the system creates okdownload's provider (it hands okdownload the context).
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        UpdateUtil.getInstance().updateInit(app);
    }

    @After
    public void tearDown() {
        // Restores "121", the version that aVersionNotNewerShowsNoDialog shows opens no update
        // screen.
        SERVER.setRelease("121", "false");
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        com.solvoro.base.project.Looper2.runUntil(done);
    }

    /** Checks the version file and returns the update screen it opened, or null when none. */
    private VersionUpdateActivity check(boolean force) throws InterruptedException {
        return check(force, null);
    }

    private VersionUpdateActivity check(boolean force, AppUpdater.UpdateCallback callback) throws InterruptedException {
        SERVER.clearRequests();
        UpdateUtil.getInstance().checkUpdate(app, force, RELEASE_XML);
        if (callback != null) {
            // Set right after the check starts and before waiting for the release file.
            AppUpdater.getInstance(app).setCallback(callback);
        }
        runUntil(() -> SERVER.requests().contains("h5/app/release/release.xml"));
        // The answer is read off the main thread: give it up to 2 s to open the update screen.
        long end = System.currentTimeMillis() + 2_000;
        // peek leaves the intent queued; the loop ends as soon as any activity has been started,
        // or after 2 s.
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // get removes the intent; anything other than the update screen counts as no update.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || !VersionUpdateActivity.class.getName().equals(next.getComponent().getClassName())) {
            return null;
        }
        // setup() takes the activity through create, start, resume and visible, so its dialog
        // exists.
        return Robolectric.buildActivity(VersionUpdateActivity.class, next).setup().get();
    }

    private static String text(UpdateDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        VersionUpdateActivity screen = check(false);
        assertNotNull("the newer version opens the update screen", screen);
        UpdateDialog dialog = screen.getUpdateDialog();
        assertTrue(dialog.isShowing());
        assertEquals("V4.3.7", text(dialog, R.id.titleversion));
        assertEquals("修复已知问题\n优化使用体验", text(dialog, R.id.tv_update_tip));

        // Starts the download of the APK; the wait ends when the button text turns to the one
        // asserted in the loop.
        dialog.findViewById(R.id.subimtdialog).performClick();
        runUntil(() -> "安装".equals(text(dialog, R.id.subimtdialog)));
        assertTrue(SERVER.requests().contains("h5/app/release/app-release.apk"));
        // Once the download has finished, the next started activity must be an ACTION_VIEW on the
        // APK MIME type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull("the finished download goes to the installer", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aVersionNotNewerShowsNoDialog() throws Exception {
        // "121" is not newer than the installed version, so check() returns null.
        SERVER.setRelease("121", "false");
        assertNull(check(false));
    }

    @Test
    public void anIgnoredVersionIsNotOfferedAgain() throws Exception {
        VersionUpdateActivity screen = check(false);
        UpdateDialog dialog = screen.getUpdateDialog();
        assertEquals("忽略更新", text(dialog, R.id.canceldialog));
        // Ignoring closes the dialog, and the same release "122" checked again opens no screen.
        dialog.findViewById(R.id.canceldialog).performClick();
        assertFalse(dialog.isShowing());
        assertNull(check(false));
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() throws Exception {
        SERVER.setRelease("122", "true");
        // An array so the anonymous callback can increment it.
        final int[] refused = {0};
        // UpdateUtil's own answer to "later" exits the app (AppHelper.clearCache); here it is counted.
        VersionUpdateActivity screen = check(false, new AppUpdater.UpdateCallback() {
            @Override
            public void taskEnd(AppUpdateEvent downloadEvent) {
            }

            @Override
            public void getUpdataInfo(UpdataInfo data) {
            }

            @Override
            public void dealForceUpdate() {
                refused[0]++;
            }
        });
        UpdateDialog dialog = screen.getUpdateDialog();
        assertEquals("稍后再说", text(dialog, R.id.canceldialog));
        // Neither back nor "later" closes a forced update.
        dialog.onBackPressed();
        assertTrue("back does not close a forced update", dialog.isShowing());
        dialog.findViewById(R.id.canceldialog).performClick();
        assertTrue("later does not close a forced update", dialog.isShowing());
        // One call in all across the back press and the click.
        assertEquals(1, refused[0]);
    }
}
