/*
 * Follows a user without an organisation through applying to org-1 and through the admin's
 * decision. openEmptyOrgan logs in with no organisation, routes to the empty-organisation screen
 * and waits for its loading dialog to close, so each call shows the server's current state of the
 * application. The first test applies in the app, approves as the admin from the server side, then
 * reopens the screen. The second applies and refuses entirely from the server side before the app
 * looks.
 */
package com.solvoro.base.project.business.login;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.login.AccountPages.apply;
import static com.solvoro.base.project.business.login.AccountPages.decide;
import static com.solvoro.base.project.business.login.AccountPages.login;
import static com.solvoro.base.project.business.login.AccountPages.opened;
import static com.solvoro.base.project.business.login.AccountPages.replied;
import static com.solvoro.base.project.business.login.AccountPages.session;
import static com.solvoro.base.project.business.login.LoginScreens.click;
import static com.solvoro.base.project.business.login.LoginScreens.nextStarted;
import static com.solvoro.base.project.business.login.LoginScreens.type;
import static com.solvoro.base.project.business.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.R;
import com.solvoro.base.project.business.login.activity.AddToOrganActivity;
import com.solvoro.base.project.business.login.activity.EmptyOrganActivity;
import com.solvoro.base.project.business.login.activity.SelectJoinOrganActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.WebNavigator;

/** Join an organisation: a user without one applies, waits, and is let in (or refused). */
@RunWith(AppRunner.class)
public class JoinOrganisationTest {

    private EmptyOrganActivity openEmptyOrgan(String userId) throws Exception {
        // An empty orgId also stores an empty staffId, so the session holds no organisation.
        login(userId, "");
        WebNavigator.getInstance().go("/login/EmptyOrganActivity", null);
        EmptyOrganActivity activity = opened(EmptyOrganActivity.class);
        replied();
        return activity;
    }

    @Test
    public void applyWaitForApprovalAndEnter() throws Exception {
        EmptyOrganActivity empty = openEmptyOrgan("user-5");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.llNoOrgan).getVisibility());

        click(empty, R.id.tvAddOgran);
        SelectJoinOrganActivity select = opened(SelectJoinOrganActivity.class);
        replied();
        click(select, R.id.rlSelectOrgan);
        RecyclerView organs = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        // RecyclerView creates row views only during layout, and the dialog's list has none yet;
        // measuring and laying it out at 800 by 800 pixels gives row 0 a view holder to click.
        organs.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        organs.layout(0, 0, 800, 800);
        organs.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("示例单位", ((TextView) select.findViewById(R.id.tvSelectedOrgan)).getText().toString());
        click(select, R.id.tvNext);

        AddToOrganActivity add = opened(AddToOrganActivity.class);
        replied();
        type(add, R.id.et_name, "王小明");
        click(add, R.id.tv_dept);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView depts = popup.findViewById(R.id.lv_middle_1ist);
        // Picks position 1, the second department row; both the label and the deptId sent show
        // which row was taken.
        depts.performItemClick(null, 1, 1);
        popup.findViewById(R.id.rl_sure).performClick();
        assertEquals("业务处", ((TextView) add.findViewById(R.id.tv_dept)).getText().toString());
        click(add, R.id.btn_addtocompany);
        // Waits on the first empty-organisation activity, still alive from the start of the test,
        // to switch to its pending view after the submit.
        waitFor(() -> empty.findViewById(R.id.llChecking).getVisibility() == View.VISIBLE);
        assertEquals("已申请加入：示例单位", ((TextView) empty.findViewById(R.id.tvApplyOrganName)).getText().toString());
        assertEquals("dept-2", SERVER.lastBody("workbench/apply-join-org/add-apply", "deptId"));

        decide("user-5", "PASS", "");
        // login clears the session and sets organid to "", so reading org-1 afterwards shows the
        // app took it from the approval.
        openEmptyOrgan("user-5");
        waitFor(() -> "org-1".equals(session().getString("organid")));
        assertEquals("true", session().getString("islogin"));
        assertTrue(nextStarted().endsWith(".HomeActivity"));
    }

    @Test
    public void refusedApplicationLeavesTheUserWithoutOrganisation() throws Exception {
        apply("user-8");
        decide("user-8", "REFUSE", "信息不符");
        EmptyOrganActivity empty = openEmptyOrgan("user-8");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.llFailed).getVisibility());
        assertEquals("信息不符", ((TextView) empty.findViewById(R.id.tvFailedReason)).getText().toString());
        // The server's record for the applicant's phone still has no organisation after the
        // refusal.
        assertEquals("", SERVER.userField("13800000008", "orgId"));
        assertEquals("", session().getString("organid"));
        // Runs what is still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
