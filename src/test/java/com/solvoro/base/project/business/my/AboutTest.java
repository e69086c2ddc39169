/*
 * Opens the About screen for the session that MyPages.login stores and checks the texts the screen
 * fills in: the organiser, the record number, rows of the info list and the version from AppUtils.
 * It then taps the record number and expects the screen to start a VIEW intent for the
 * record-number site.
 */
package com.solvoro.base.project.business.my;

import static com.solvoro.base.project.business.my.MyPages.click;
import static com.solvoro.base.project.business.my.MyPages.nextStarted;
import static com.solvoro.base.project.business.my.MyPages.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.my.activity.AboutMeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import unnamed.InfoMessageAdapter;

/** About: organiser, record number, service information, version; the record number's site. */
@RunWith(AppRunner.class)
public class AboutTest {

    @Before
    public void setUp() {
        MyPages.login();
    }

    @Test
    public void showsTheServiceOrganisationAndVersion() throws Exception {
        AboutMeActivity activity = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        TextView organizer = activity.findViewById(R.id.tvOrganizer);
        // The organiser text can be filled after setup has returned, so the test waits for it to
        // be non-empty before asserting anything on the screen.
        runUntil(() -> organizer.getText().length() > 0);
        assertEquals("主办单位：示例单位", organizer.getText().toString());
        assertEquals("ICP备案号：京ICP备00000001号-1", ((TextView) activity.findViewById(R.id.tvRecordNum)).getText().toString());
        InfoMessageAdapter info = (InfoMessageAdapter) ((RecyclerView) activity.findViewById(R.id.rvInfo)).getAdapter();
        // Only rows 0 and 2 of the info adapter are checked, and row 2 must be exactly the label
        // with no value after it.
        assertEquals("服务电话：010-12345678", info.getData().get(0));
        assertEquals("地址", info.getData().get(2));
        assertEquals("版本" + AppUtils.getAppVersionName(), ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());

        // click also idles the main looper, so the intent the tap starts is already recorded when
        // nextStarted reads it.
        click(activity, R.id.tvRecordNum);
        Intent site = nextStarted();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertTrue(site.getDataString().startsWith("https://beian.miit.gov.cn"));
    }
}
