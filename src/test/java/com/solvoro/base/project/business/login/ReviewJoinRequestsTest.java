/*
 * Checks the join-request review screen end to end: user-9 applies, org-1's admin user-6 logs in
 * and opens the review list through WorkbenchNavigator's INSIDE route. The test then checks the
 * first row's name, that the phone icon starts a dial intent for the applicant's number, and that
 * approving through the confirm dialog moves the applicant into org-1 on SERVER.
 */
package com.solvoro.base.project.business.login;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.login.AccountPages.apply;
import static com.solvoro.base.project.business.login.AccountPages.confirmDialog;
import static com.solvoro.base.project.business.login.AccountPages.login;
import static com.solvoro.base.project.business.login.AccountPages.opened;
import static com.solvoro.base.project.business.login.AccountPages.replied;
import static com.solvoro.base.project.business.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.R;
import com.solvoro.base.project.business.login.activity.AddToOrganCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import unnamed.WorkbenchNavigator;

/** Review join requests: org-1's admin (user-6) sees user-9's application, calls and approves. */
@RunWith(AppRunner.class)
public class ReviewJoinRequestsTest {

    @Test
    public void adminApprovesAnApplication() throws Exception {
        // The application must exist on SERVER before the admin's list loads, so it is made first.
        apply("user-9");
        login("user-6", "org-1");
        WorkbenchNavigator.getInstance().jumpTo("INSIDE", "/login/AddToOrganCheckActivity", RuntimeEnvironment.getApplication(), "");
        AddToOrganCheckActivity activity = opened(AddToOrganCheckActivity.class);
        // Waits for the list request's reply before the rows are read.
        replied();
        RecyclerView list = activity.findViewById(R.id.rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // A RecyclerView binds rows only when laid out, so it is measured and laid out at a fixed
        // 800 by 1600 size before position 0 is looked up.
        list.layout(0, 0, 800, 1600);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("user-9", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        row.findViewById(R.id.ivPhone).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is the applicant's phone, 13800000009, the same key used on SERVER
        // below.
        assertEquals("tel:13800000009", dial.getDataString());

        row.findViewById(R.id.cvPass).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Approval goes through a confirmation dialog, so the idle above lets it show before it is
        // confirmed.
        confirmDialog();
        // The approval is proved on SERVER: the applicant's record gains orgId org-1.
        waitFor(() -> "org-1".equals(SERVER.userField("13800000009", "orgId")));
    }
}
