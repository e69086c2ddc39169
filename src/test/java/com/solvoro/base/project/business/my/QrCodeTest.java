package com.solvoro.base.project.business.my;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.my.MyPages.runUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.my.activity.MyQtScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** My QR code: the user's card and the app's download address fetched for the code. */
@RunWith(AppRunner.class)
public class QrCodeTest {

    @Before
    public void setUp() {
        MyPages.login();
    }

    @Test
    public void showsTheCardAndFetchesTheDownloadAddress() throws Exception {
        // Cleared before the screen is built, so the request seen below was sent by this screen.
        SERVER.clearRequests();
        MyQtScanActivity activity = Robolectric.buildActivity(MyQtScanActivity.class).setup().get();
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("示例单位", ((TextView) activity.findViewById(R.id.tvUnit)).getText().toString());
        assertEquals("办公室", ((TextView) activity.findViewById(R.id.tvDept)).getText().toString());
        // Only the sending of the request is checked, not what the screen does with the reply.
        runUntil(() -> SERVER.requests().contains("workbench/user-info/getAppDownloadUrl"));
    }
}
