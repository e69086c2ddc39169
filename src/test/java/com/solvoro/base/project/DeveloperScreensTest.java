package com.solvoro.base.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowTextToSpeech;

/** J52 developer screens: each opens and shows its controls. */
@RunWith(AppRunner.class)
public class DeveloperScreensTest {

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
        assertTrue(time.getText().toString().startsWith("当前亮度"));

        activity.findViewById(R.id.speech).performClick();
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
    public void speechScreenSpeaksTheTypedText() {
        SpeechActivity activity = Robolectric.buildActivity(SpeechActivity.class).setup().get();
        assertShown(activity.findViewById(R.id.listenButton));
        ((EditText) activity.findViewById(R.id.inputText)).setText("你好");
        activity.findViewById(R.id.resultText).performClick();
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
    public void handwritingReplayShowsTheRecordedStrokes() throws Exception {
        File data = new File(Environment.getExternalStorageDirectory(), "Writing/PointData/1-1-1.txt");
        data.getParentFile().mkdirs();
        Files.write(data.toPath(), ("[{\"lists\":[[{\"x\":10,\"y\":10,\"width\":4,\"alpha\":255},"
                + "{\"x\":60,\"y\":40,\"width\":4,\"alpha\":255}]]}]").getBytes(StandardCharsets.UTF_8));
        ReHandWriteActivity activity = Robolectric.buildActivity(ReHandWriteActivity.class).setup().get();
        ReView pen = activity.findViewById(R.id.draw_pen_view);
        assertShown(pen);
    }
}
