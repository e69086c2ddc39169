/*
 * Checks the text-size screen for a logged-in user. Its slider has five steps. The chosen index is
 * saved under a per-user session key, and later activities read it back as their font scale,
 * including after a recreate. Each test picks an index, confirms with the bgSure button, then sets
 * up fresh activities to see the stored value take effect.
 */
package com.solvoro.base.project.business.my;

import static com.solvoro.base.project.business.my.MyPages.click;
import static com.solvoro.base.project.business.my.MyPages.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.my.activity.AccountAndSecurityActivity;
import com.solvoro.base.project.business.my.activity.TextSizeSettingActivity;
import com.solvoro.base.project.library.view.fontsliderbar.FontSliderBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Text size: five steps around the default, stored per user, applied to every screen. */
@RunWith(AppRunner.class)
public class TextSizeTest {

    @Before
    public void setUp() {
        // Every test needs the session that MyPages.login leaves, because the stored size is keyed
        // by that user.
        MyPages.login();
    }

    @Test
    public void theChosenSizeIsStoredForTheUserAndScalesOtherScreens() {
        // setup() takes the activity through create, start and resume, so the slider already shows
        // the stored or default index.
        TextSizeSettingActivity activity = Robolectric.buildActivity(TextSizeSettingActivity.class).setup().get();
        FontSliderBar slider = activity.findViewById(R.id.fontSliderBar);
        // Index 2 is the middle of the five steps (0 to 4), which is shown when nothing has been
        // stored yet.
        assertEquals(2, slider.getCurrentIndex());
        // Index 4 is the largest step; the slider only moves here, and nothing is saved until the
        // confirm click.
        slider.setThumbIndex(4);
        click(activity, R.id.bgSure);

        // The key is user-1 followed by textsize, so the stored index belongs to that session's
        // user.
        assertEquals(4, session().getInt("user-1textsize"));
        assertTrue(activity.isFinishing());
        AccountAndSecurityActivity other = Robolectric.buildActivity(AccountAndSecurityActivity.class).setup().get();
        // With 0.6 at index 0 here and 1.4 at index 4, each step adds 0.2 and index 2 gives 1.0:
        // for index 4, 1.0 + (4 - 2) × 0.2 = 1.4.
        assertEquals(1.4f, other.getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void theSizeSurvivesARestart() {
        TextSizeSettingActivity activity = Robolectric.buildActivity(TextSizeSettingActivity.class).setup().get();
        ((FontSliderBar) activity.findViewById(R.id.fontSliderBar)).setThumbIndex(0);
        click(activity, R.id.bgSure);

        // A new activity must read index 0 back from storage, because nothing else carries it over
        // from the finished one.
        ActivityController<TextSizeSettingActivity> again = Robolectric.buildActivity(TextSizeSettingActivity.class).setup();
        assertEquals(0, ((FontSliderBar) again.get().findViewById(R.id.fontSliderBar)).getCurrentIndex());
        // Recreating the activity tests the configuration-change path: both the slider index and
        // the 0.6 scale (1.0 − 2 × 0.2) must survive it.
        again.recreate();
        assertEquals(0, ((FontSliderBar) again.get().findViewById(R.id.fontSliderBar)).getCurrentIndex());
        assertEquals(0.6f, again.get().getResources().getConfiguration().fontScale, 0.001f);
    }
}
