package com.solvoro.base.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvoro.base.project.business.login.activity.SpeechActivity;
import com.solvoro.signature.ReHandWriteActivity;
import com.solvoro.signature.view.ReView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import unnamed.ShareUtils;

/** Developer screens: each opens and shows its controls. */
@RunWith(AppRunner.class)
public class DeveloperScreensTest {

    /**
     * isShown is also false when the view or any ancestor is not visible or the view is not
     * attached, so a view inside a hidden group fails here.
     */
    private static void assertShown(View view) {
        assertNotNull(view);
        assertTrue(view.isShown());
    }

    @Test
    public void loginTestScreenShowsItsControlsAndOpensTheSpeechScreen() {
        com.solvoro.base.project.business.login.activity.TestActivity activity = Robolectric
                .buildActivity(com.solvoro.base.project.business.login.activity.TestActivity.class).setup().get();
        assertShown(activity.findViewById(R.id.startRecordButton));
        TextView time = activity.findViewById(R.id.recordingTimeTextView);
        activity.findViewById(R.id.getLightButton).performClick();
        // The brightness reading lands in the recording-time label; only its prefix is checked
        // because the value itself varies.
        assertTrue(time.getText().toString().startsWith("当前亮度"));

        activity.findViewById(R.id.speech).performClick();
        // getNextStartedActivity removes the intent from the queue, so it is read once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpeechActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void libraryTestScreenShowsItsButtons() {
        com.solvoro.base.project.library.activity.TestActivity activity = Robolectric
                .buildActivity(com.solvoro.base.project.library.activity.TestActivity.class).setup().get();
        assertShown(activity.findViewById(R.id.btnSpeech));
        assertShown(activity.findViewById(R.id.btnAddWords));
        assertShown(activity.findViewById(R.id.btnShare));
        // No recognition service on this device: nothing is recognised.
        activity.findViewById(R.id.btnSpeech).performClick();
        assertEquals("", ((TextView) activity.findViewById(R.id.tvResult)).getText().toString());
    }

    @Test
    public void shareDownloadsTheFileUnderItsLoadingAnimationAndOffersIt() throws Exception {
        com.solvoro.base.project.library.activity.TestActivity activity = Robolectric
                .buildActivity(com.solvoro.base.project.library.activity.TestActivity.class).setup().get();
        // As on a phone: the app's external files lie on the external storage; the system has a chooser.
        ShadowEnvironment.setExternalStorageDirectory(activity.getExternalFilesDir(null).toPath().getParent().getParent().getParent());
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        new ShareUtils(activity).shareFile(AppRunner.SERVER.baseUrl() + "h5/app/release/app-release.apk");
        // Peek rather than get, so the started intent stays queued for the next line.
        Looper2.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is the chooser; the share itself rides inside it as EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    @Test
    public void speechScreenSpeaksTheTypedText() {
        SpeechActivity activity = Robolectric.buildActivity(SpeechActivity.class).setup().get();
        assertShown(activity.findViewById(R.id.listenButton));
        ((EditText) activity.findViewById(R.id.inputText)).setText("你好");
        // On this screen the result-text view is the control that triggers speech.
        activity.findViewById(R.id.resultText).performClick();
        // ShadowTextToSpeech records the last spoken text, so no speech engine is needed.
        assertEquals("你好", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void bridgeDemoShowsItsWebView() {
        com.zenderen.androidbridge.MainActivity activity = Robolectric
                .buildActivity(com.zenderen.androidbridge.MainActivity.class).setup().get();
        assertShown(activity.findViewById(R.id.webView));
        assertShown(activity.findViewById(R.id.button));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void handwritingReplayKeepsTheRecordedStrokes() throws Exception {
        File data = new File(Environment.getExternalStorageDirectory(), "Writing/PointData/1-1-1.txt");
        data.getParentFile().mkdirs();
        // One stroke with two points, (10,10) and (60,40), each of width 4 and fully opaque,
        // stored at the path the replay screen reads.
        Files.write(data.toPath(), ("[{\"lists\":[[{\"x\":10,\"y\":10,\"width\":4,\"alpha\":255},"
                + "{\"x\":60,\"y\":40,\"width\":4,\"alpha\":255}]]}]").getBytes(StandardCharsets.UTF_8));
        // Runs AsyncTasks inline on the calling thread, so the point file is read before setup()
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ReHandWriteActivity activity = Robolectric.buildActivity(ReHandWriteActivity.class).setup().get();
        ReView pen = activity.findViewById(R.id.draw_pen_view);
        assertShown(pen);
        // mPointsB is expected to be empty after the replay; the pixel check below is what shows
        // the stroke was drawn.
        assertTrue(pen.mPointsB.isEmpty());
        Bitmap shown = Bitmap.createBitmap(pen.getWidth(), pen.getHeight(), Bitmap.Config.ARGB_8888);
        pen.draw(new Canvas(shown));
        // Pixel (35,25) is the midpoint of (10,10) and (60,40), so it lies on the stroke. Shifting
        // right by 24 keeps only the alpha byte, where 255 means opaque ink.
        assertEquals(255, shown.getPixel(35, 25) >>> 24);
    }
}
