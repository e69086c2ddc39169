/*
 * Tests switching organisation from the workbench: user-7, a member of org-1 and org-2, logs in to
 * org-1 and opens HomeActivity. Tapping the organisation name opens a popup whose list is laid out
 * by hand, and the row named 第二单位 is tapped. The switch must update both the session store
 * (organid and orgnaname) and SERVER's record for the user's token, while keeping the user logged
 * in.
 */
package com.solvoro.base.project.business.login;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.login.AccountPages.login;
import static com.solvoro.base.project.business.login.AccountPages.session;
import static com.solvoro.base.project.business.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.R;
import com.solvoro.base.project.business.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Switch organisation: user-7 (org-1 and org-2) picks org-2 in the workbench's organisation popup. */
@RunWith(AppRunner.class)
public class SwitchOrganisationTest {

    @Test
    public void switchingChangesTheStoredOrganisation() throws Exception {
        login("user-7", "org-1");
        // Seeds a different name first, so the final assertion proves the switch rewrote
        // orgnaname.
        session().put("orgnaname", "示例单位");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The header loads after setup, so the view may be null or hidden at first.
        waitFor(() -> home.findViewById(R.id.tv_org) != null && home.findViewById(R.id.tv_org).isShown());
        home.findViewById(R.id.tv_org).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        RecyclerView orgs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rcv_org);
        orgs.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // The popup's list is never laid out on its own here; measuring and laying it out at 800
        // by 800 makes its rows exist as view holders.
        orgs.layout(0, 0, 800, 800);
        for (int i = 0; i < orgs.getAdapter().getItemCount(); i++) {
            View row = orgs.findViewHolderForAdapterPosition(i).itemView;
            // Rows are matched by their shown name, not by position, since the order of
            // organisations is not fixed by the test.
            if ("第二单位".contentEquals(((TextView) row.findViewById(R.id.tvName)).getText())) {
                row.performClick();
            }
        }
        // Lets the click's work be posted before waiting for the stored organisation to change.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> "org-2".equals(session().getString("organid")));
        // The switch also has to reach SERVER: the token's orgId becomes org-2.
        assertEquals("org-2", SERVER.userValue("token-user-7", "orgId"));
        assertEquals("true", session().getString("islogin"));
        assertEquals("第二单位", session().getString("orgnaname"));
    }
}
