/*
 * Opens the search screen with a type extra, types a keyword, and checks the results against the
 * seeded organisation: people rows, department rows, what tapping each starts, and the empty view.
 * Each test logs in the seeded user first and closes every opened screen afterwards. Results
 * arrive asynchronously, so each check waits with runUntil first.
 */
package com.solvoro.base.project.business.addressbook;

import static com.solvoro.base.project.business.addressbook.AddressBookPages.find;
import static com.solvoro.base.project.business.addressbook.AddressBookPages.open;
import static com.solvoro.base.project.business.addressbook.AddressBookPages.runUntil;
import static com.solvoro.base.project.business.addressbook.AddressBookPages.tapRow;
import static com.solvoro.base.project.business.addressbook.AddressBookPages.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.GsonUtils;
import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.addressbook.activity.AddressBookDetailActivity;
import com.solvoro.base.project.business.addressbook.activity.SearchActivity;
import com.solvoro.base.project.business.addressbook.model.BookNavBean;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.google.gson.reflect.TypeToken;

/** Search by name or phone; a result opens the person or the department; nothing found shows the empty view. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w400dp-h1800dp-mdpi")
public class AddressBookSearchTest {

    @Before
    public void setUp() {
        AddressBookPages.login();
    }

    @After
    public void tearDown() {
        AddressBookPages.closeAll();
    }

    /**
     * No button is pressed: setting the text is the only step that starts the search.
     */
    private static SearchActivity search(String type, String keyword) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", type);
        SearchActivity screen = open(SearchActivity.class, intent);
        ((EditText) screen.findViewById(R.id.searchInput)).setText(keyword);
        return screen;
    }

    @Test
    public void findsPeopleByPhoneAndDepartmentsByName() throws Exception {
        // A partial phone number, so several people match at once.
        SearchActivity byPhone = search("all", "1380000000");
        runUntil(() -> find(byPhone, "赵六") != null);
        assertNotNull(find(byPhone, "张三"));
        assertNull("no phone, not found by phone", find(byPhone, "王五"));
        // R.id.root is the person row; tapping it starts a screen whose chatId is the person's
        // staff id.
        tapRow(byPhone, "赵六", R.id.root);
        assertEquals("staff-4", waitForStart().getStringExtra("chatId"));

        SearchActivity byName = search("all", "业务一");
        // Waits for the text 部门 to appear before tapping the department row.
        runUntil(() -> find(byName, "部门") != null);
        // Tapped twice (back in between): the trail keeps its order both times.
        for (int tap = 0; tap < 2; tap++) {
            // The department row is found by its comma-joined path text; the second pass repeats
            // every check, so a trail changed by the first tap would fail.
            tapRow(byName, "示例单位,业务处,业务一科", R.id.dept_root);
            Intent dept = waitForStart();
            assertEquals(AddressBookDetailActivity.class.getName(), dept.getComponent().getClassName());
            assertEquals("dept-3", dept.getStringExtra("treeId"));
            // navJson is parsed with a TypeToken to keep the List<BookNavBean> element type; entry
            // 0 must be the organisation and entry 1 the parent department.
            List<BookNavBean> trail = GsonUtils.fromJson(dept.getStringExtra("navJson"), new TypeToken<List<BookNavBean>>() {
            }.getType());
            assertEquals("示例单位", trail.get(0).treeName);
            assertEquals("业务处", trail.get(1).treeName);
        }
    }

    @Test
    public void nothingFoundShowsTheEmptyView() throws Exception {
        SearchActivity screen = search("all", "不存在的人");
        // The empty view is waited for, and the result layout must then be gone.
        runUntil(() -> screen.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.resultLayout).getVisibility());
    }
}
