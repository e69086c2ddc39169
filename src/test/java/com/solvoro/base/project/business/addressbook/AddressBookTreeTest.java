/*
 * Walks the contacts tab from the organisation tree through two department levels to a person's
 * card and the dial intent. It also checks a department with no members, and that the tree still
 * shows from the cache when the server fails. After each tap the test takes the started intent and
 * opens it itself, because Robolectric records starts without launching them. tearDown clears the
 * server failure flag before closing screens, so it cannot carry into the next test.
 */
package com.solvoro.base.project.business.addressbook;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.addressbook.AddressBookPages.find;
import static com.solvoro.base.project.business.addressbook.AddressBookPages.open;
import static com.solvoro.base.project.business.addressbook.AddressBookPages.openBook;
import static com.solvoro.base.project.business.addressbook.AddressBookPages.runUntil;
import static com.solvoro.base.project.business.addressbook.AddressBookPages.tapRow;
import static com.solvoro.base.project.business.addressbook.AddressBookPages.text;
import static com.solvoro.base.project.business.addressbook.AddressBookPages.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.addressbook.activity.AddressBookDetailActivity;
import com.solvoro.base.project.business.addressbook.activity.PersonDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The organisation's tree with member counts, a department, a person's card and the call. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w400dp-h1800dp-mdpi")
public class AddressBookTreeTest {

    @Before
    public void setUp() {
        AddressBookPages.login();
    }

    @After
    public void tearDown() {
        SERVER.addressBookDown = false;
        AddressBookPages.closeAll();
    }

    @Test
    public void browsesTheTreeToAPersonAndCalls() throws Exception {
        FragmentActivity tab = openBook();
        // Waits for both the count and a department row, since they may arrive at different times.
        runUntil(() -> find(tab, "共4人") != null && find(tab, "后勤处") != null);
        assertNotNull(find(tab, "示例单位"));
        assertNotNull(find(tab, "内部组织"));
        assertNotNull(find(tab, "办公室"));

        tapRow(tab, "业务处", R.id.llDept);
        Intent dept = waitForStart();
        assertEquals(AddressBookDetailActivity.class.getName(), dept.getComponent().getClassName());
        // The started intent is opened unchanged, so the extras the tree put into it drive the
        // detail screen.
        AddressBookDetailActivity business = open(AddressBookDetailActivity.class, dept);
        // 业务处 shows two people in total and must list its sub-department.
        runUntil(() -> "共2人".equals(text(business, R.id.countText)) && find(business, "业务一科") != null);
        assertEquals("业务处", text(business, R.id.titleText));

        tapRow(business, "业务一科", R.id.llDept);
        AddressBookDetailActivity section = open(AddressBookDetailActivity.class, waitForStart());
        // Two people in 业务一科; the breadcrumb below then has 4 entries.
        runUntil(() -> find(section, "赵六") != null && "共2人".equals(text(section, R.id.countText)));
        assertNotNull(find(section, "王五"));
        assertEquals("breadcrumb: 通讯录, 示例单位, 业务处, 业务一科", 4,
                ((RecyclerView) section.findViewById(R.id.navRecyclerView)).getAdapter().getItemCount());

        tapRow(section, "赵六", R.id.root);
        Intent card = waitForStart();
        assertEquals("staff-4", card.getStringExtra("chatId"));
        PersonDetailActivity person = open(PersonDetailActivity.class, card);
        runUntil(() -> "赵六".equals(text(person, R.id.nameText)));
        assertEquals("13800000004", text(person, R.id.phoneText));
        assertEquals("zhaoliu@example.com", text(person, R.id.emailText));
        assertEquals("业务一科", text(person, R.id.deptNameText));
        assertEquals("示例单位,业务处,业务一科", text(person, R.id.deptPathText));
        assertEquals("示例单位", text(person, R.id.orgNameText));
        // The job number row stays gone for this person.
        assertEquals(View.GONE, person.findViewById(R.id.jobNoLayout).getVisibility());

        // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
        person.findViewById(R.id.phoneButton).performClick();
        Intent call = waitForStart();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000004", call.getDataString());
    }

    @Test
    public void aDepartmentWithoutMembersShowsZero() throws Exception {
        // Built by hand with an empty trail, naming dept-4 directly instead of tapping through the
        // tree.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressBookDetailActivity.class)
                .putExtra("treeId", "dept-4").putExtra("navJson", "[]").putExtra("treeName", "后勤处");
        AddressBookDetailActivity logistics = open(AddressBookDetailActivity.class, intent);
        // the count and the members come in two replies
        runUntil(() -> "共0人".equals(text(logistics, R.id.countText))
                && logistics.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
        // With no members, the content layout is gone while the empty view shows.
        assertEquals(View.GONE, logistics.findViewById(R.id.contentLayout).getVisibility());
    }

    @Test
    public void theCachedTreeIsShownWhenTheServerFails() throws Exception {
        FragmentActivity first = openBook();
        runUntil(() -> find(first, "共4人") != null && find(first, "办公室") != null);
        // The first load fills the cache; its screens are closed before the server is failed, so
        // only the second tab's requests meet the failure.
        AddressBookPages.closeAll();

        // While this flag is set the server answers with 503, as the expected toast shows.
        SERVER.addressBookDown = true;
        FragmentActivity second = openBook();
        // the cache shows at once; the failed request's message comes after it
        runUntil(() -> find(second, "办公室") != null && find(second, "共4人") != null
                && ShadowToast.showedToast("服务器错误(503)"));
        assertNotNull(find(second, "业务处"));
        assertTrue(ShadowToast.showedToast("服务器错误(503)"));
    }
}
