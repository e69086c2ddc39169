/*
 * Checks the connected-organisations entry of the contacts tab: its list screen with the count,
 * browsing one organisation into the department screen, and a search started from that list. As in
 * the other address book tests, each tap is followed by taking the started intent and opening it.
 */
package com.solvoro.base.project.business.addressbook;

import static com.solvoro.base.project.business.addressbook.AddressBookPages.find;
import static com.solvoro.base.project.business.addressbook.AddressBookPages.open;
import static com.solvoro.base.project.business.addressbook.AddressBookPages.openBook;
import static com.solvoro.base.project.business.addressbook.AddressBookPages.runUntil;
import static com.solvoro.base.project.business.addressbook.AddressBookPages.tapRow;
import static com.solvoro.base.project.business.addressbook.AddressBookPages.text;
import static com.solvoro.base.project.business.addressbook.AddressBookPages.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.addressbook.activity.AddressBookDetailActivity;
import com.solvoro.base.project.business.addressbook.activity.OutSideContactsActivity;
import com.solvoro.base.project.business.addressbook.activity.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The connected organisations, browsed like the own tree, and searched with type outer. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w400dp-h1800dp-mdpi")
public class OutSideContactsTest {

    @Before
    public void setUp() {
        AddressBookPages.login();
    }

    @After
    public void tearDown() {
        AddressBookPages.closeAll();
    }

    @Test
    public void listsTheConnectedOrganisationsAndBrowsesOne() throws Exception {
        FragmentActivity tab = openBook();
        runUntil(() -> find(tab, "互联组织") != null);
        // ll_contact is the row for the connected organisations.
        tapRow(tab, "互联组织", R.id.ll_contact);
        Intent outer = waitForStart();
        assertEquals(OutSideContactsActivity.class.getName(), outer.getComponent().getClassName());

        OutSideContactsActivity list = open(OutSideContactsActivity.class, outer);
        // The seeded data has one connected organisation; its category heading 政府机关 is shown on
        // the list as well.
        runUntil(() -> "共1个组织".equals(text(list, R.id.countText)));
        assertNotNull(find(list, "政府机关"));
        tapRow(list, "第二单位", R.id.llOrgan);
        Intent org = waitForStart();
        // The organisation id travels in treeId, the same extra the department screens use.
        assertEquals("org-2", org.getStringExtra("treeId"));
        AddressBookDetailActivity second = open(AddressBookDetailActivity.class, org);
        runUntil(() -> find(second, "综合科") != null && "共1人".equals(text(second, R.id.countText)));
        // When opened this way, the detail screen must have its fromOut field set.
        assertEquals(true, second.fromOut);
    }

    @Test
    public void theSearchOfThisScreenFindsStaffOfConnectedOrganisationsOnly() throws Exception {
        OutSideContactsActivity list = open(OutSideContactsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OutSideContactsActivity.class));
        // searchLayout only starts the search screen; the test opens that intent itself.
        list.findViewById(R.id.searchLayout).performClick();
        SearchActivity screen = open(SearchActivity.class, waitForStart());
        ((EditText) screen.findViewById(R.id.searchInput)).setText("13");
        // 13 matches many phones: 孙七 of a connected organisation must appear, while 张三, the
        // logged-in user of org-1, must not.
        runUntil(() -> find(screen, "孙七") != null);
        assertEquals(null, find(screen, "张三"));
    }
}
