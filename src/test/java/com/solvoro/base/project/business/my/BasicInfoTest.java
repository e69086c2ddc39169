package com.solvoro.base.project.business.my;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.my.MyPages.click;
import static com.solvoro.base.project.business.my.MyPages.clickInDialog;
import static com.solvoro.base.project.business.my.MyPages.file;
import static com.solvoro.base.project.business.my.MyPages.picture;
import static com.solvoro.base.project.business.my.MyPages.runUntil;
import static com.solvoro.base.project.business.my.MyPages.session;
import static com.solvoro.base.project.business.my.MyPages.user;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.my.activity.BasicInfoActivity;
import com.solvoro.base.project.business.my.activity.HeadPreviewActivity;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Basic info and avatar. */
@RunWith(AppRunner.class)
public class BasicInfoTest {
    /**
     * Values from before the test, held so tearDown can put them back through MyPages.restore.
     */
    private String oldSex;
    private String oldPic;

    @Before
    public void setUp() {
        oldSex = user("sex");
        oldPic = user("pic");
        MyPages.login();
    }

    @After
    public void tearDown() {
        MyPages.restore("sex", oldSex);
        MyPages.restore("pic", oldPic);
    }

    @Test
    public void showsTheProfileAndSavesTheChosenSex() throws Exception {
        BasicInfoActivity activity = Robolectric.buildActivity(BasicInfoActivity.class).setup().get();
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        // The expected text assumes the seeded user's sex is shown as male.
        assertEquals("男", ((TextView) activity.findViewById(R.id.tvSex)).getText().toString());

        click(activity, R.id.tvSex);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking position 1 of the dialog's list picks the second entry, which the screen shows
        // as female.
        picker.getListView().performItemClick(null, 1, 1);
        assertEquals("女", ((TextView) activity.findViewById(R.id.tvSex)).getText().toString());

        click(activity, R.id.tvSave);
        // Saving is asynchronous: the test waits for the session to hold FEMALE, then expects the
        // same value on the server and the screen finishing.
        runUntil(() -> "FEMALE".equals(session().getString("sex")));
        assertEquals("FEMALE", user("sex"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickedPictureIsUploadedAndBecomesTheAvatar() throws Exception {
        HeadPreviewActivity activity = Robolectric.buildActivity(HeadPreviewActivity.class).setup().get();
        click(activity, R.id.ivMore);
        // The dialog's camera entry starts an activity for result, which MyPages.pick answers
        // below.
        clickInDialog(R.id.tvCamer);
        byte[] picture = picture();
        MyPages.pick(activity, file("avatar.jpg", picture));

        runUntil(() -> !session().getString("pic").isEmpty());
        String url = session().getString("pic");
        assertTrue(url.startsWith(SERVER.baseUrl()));
        assertEquals(url, user("pic"));
        // Downloading the saved URL must return the same 2048 bytes that were uploaded.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    @Test
    public void aFailedUploadLeavesTheOldPicture() throws Exception {
        HeadPreviewActivity activity = Robolectric.buildActivity(HeadPreviewActivity.class).setup().get();
        click(activity, R.id.ivMore);
        clickInDialog(R.id.tvCamer);
        // Clearing here means requests() lists only the paths hit after the empty file is picked.
        SERVER.clearRequests();
        MyPages.pick(activity, file("empty.jpg", new byte[0]));

        runUntil(() -> SERVER.requests().contains("workbench/file/uploadFileToServer"));
        // After the upload request is seen, settle runs ten looper rounds 20 ms apart, so any
        // follow-up to the reply would have happened before the asserts.
        MyPages.settle();
        assertEquals(oldPic, session().getString("pic"));
        assertEquals(oldPic, user("pic"));
        // No profile update may be sent when the upload failed.
        assertTrue(!SERVER.requests().contains("workbench/user-info/updateBaseInfo"));
    }
}
