package com.solvoro.base.project.business.my;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.my.MyPages.click;
import static com.solvoro.base.project.business.my.MyPages.clickInDialog;
import static com.solvoro.base.project.business.my.MyPages.file;
import static com.solvoro.base.project.business.my.MyPages.nextStarted;
import static com.solvoro.base.project.business.my.MyPages.picture;
import static com.solvoro.base.project.business.my.MyPages.runUntil;
import static com.solvoro.base.project.business.my.MyPages.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.my.activity.MySignatureActivity;
import com.solvoro.base.project.library.api.MyConfigModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.JumpPathRouter;

/** Hand-written signature: a picked picture or a drawing, uploaded and saved as the sign URL. */
@RunWith(AppRunner.class)
public class SignatureTest {
    private String oldSign;

    @Before
    public void setUp() {
        oldSign = user("signUrl");
        MyPages.login();
    }

    @After
    public void tearDown() {
        MyPages.restore("signUrl", oldSign);
    }

    @Test
    public void aPickedPictureIsUploadedAndSavedAsTheSignature() throws Exception {
        MySignatureActivity activity = Robolectric.buildActivity(MySignatureActivity.class).setup().get();
        // Waits until the screen's start-up request to app-hand-sign has reached the server before
        // the picture is chosen.
        runUntil(() -> SERVER.requests().contains("workbench/user-info/app-hand-sign"));
        click(activity, R.id.ivCamer);
        // The dialog's gallery entry starts the picker that MyPages.pick answers with a 2048-byte
        // picture.
        clickInDialog(R.id.tvGally);
        MyPages.pick(activity, file("sign.jpg", picture()));
        // The picked picture appears in ivImage; only then is submit tapped.
        runUntil(() -> activity.findViewById(R.id.ivImage).getVisibility() == View.VISIBLE);

        SERVER.clearRequests();
        click(activity, R.id.bgSubmit);
        // The saved URL is the server's download path plus the id of the upload, for example base
        // URL plus workbench/file/download?id=<id>.
        runUntil(() -> user("signUrl").startsWith(SERVER.baseUrl() + "workbench/file/download?id="));
        runUntil(activity::isFinishing);
    }

    @Test
    public void aDrawingFromTheMeMenuIsUploadedAndSaved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Grants storage writing, adds an external directory and allows the
        // manage-external-storage app-op for this uid and package, because the drawing test works
        // with files under external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        MyConfigModel.ChildrenDTO item = new MyConfigModel.ChildrenDTO();
        item.setJumpPath("zkmlnative/mySign");
        JumpPathRouter.getInstance().routeJump(item, app);
        // The screen is built from the intent the mySign route started, so it gets whatever extras
        // that route sets.
        MySignatureActivity activity = Robolectric.buildActivity(MySignatureActivity.class, nextStarted()).setup().get();
        View paper = activity.findViewById(R.id.wpv);
        long t = SystemClock.uptimeMillis();
        // One stroke from (20,20) through (80,60) to (120,90), with events 10 ms apart, all
        // sharing the same down time.
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 90, 0));
        File points = new File(Environment.getExternalStorageDirectory(), "Writing/PointData");
        points.getParentFile().mkdirs();
        // mkdirs creates Writing first, and the assert fails if a file is already there from an
        // earlier run.
        assertTrue(points.createNewFile()); // the strokes can't be saved: the screen says so and sends nothing
        click(activity, R.id.bgSubmit);
        // The first submit must stop with the save-failure toast.
        assertEquals("签字图片保存失败", ShadowToast.getTextOfLatestToast());
        // Deleting the file lets the second submit save the same stroke, which is still on the
        // paper.
        assertTrue(points.delete());

        click(activity, R.id.bgSubmit);
        runUntil(() -> !user("signUrl").isEmpty());
        assertTrue(user("signUrl").startsWith(SERVER.baseUrl()));
        runUntil(activity::isFinishing);
    }
}
