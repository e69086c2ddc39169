package com.solvoro.base.project.business.my;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.my.MyPages.click;
import static com.solvoro.base.project.business.my.MyPages.nextStarted;
import static com.solvoro.base.project.business.my.MyPages.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.my.activity.MyOrderActivity;
import com.solvoro.base.project.library.api.MyConfigModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.JumpPathRouter;

/** My orders: the "Me" entry, the order groups, each opening its web page. */
@RunWith(AppRunner.class)
public class MyOrderTest {

    @Before
    public void setUp() {
        MyPages.login();
    }

    @Test
    public void theOrderGroupsOpenTheirPages() throws Exception {
        // A config item with only its jump path set is what routeJump is given to choose the
        // screen.
        MyConfigModel.ChildrenDTO item = new MyConfigModel.ChildrenDTO();
        item.setJumpPath("zkmlnative/myOrder");
        JumpPathRouter.getInstance().routeJump(item, RuntimeEnvironment.getApplication());
        assertEquals(MyOrderActivity.class.getName(), nextStarted().getComponent().getClassName());

        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        TextView doing = activity.findViewById(R.id.tvGwOrderDoing);
        // The groups are filled after setup, so the test waits for the in-progress label to become
        // visible.
        runUntil(() -> doing.getVisibility() == View.VISIBLE);
        assertEquals("办件中", doing.getText().toString());
        assertEquals("公务出行", ((TextView) activity.findViewById(R.id.tvGwOrderTitle)).getText().toString());
        // Which groups show comes from the data the screen loads; smart orders are expected,
        // personal ones are not.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSmartOrder).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llPersonOrder).getVisibility());

        click(activity, R.id.tvGwOrderDoing);
        Intent page = nextStarted();
        assertEquals("com.solvoro.base.project.business.webview.activity.WebViewActivity", page.getComponent().getClassName());
        // The URL is the base URL plus h5/order/gwcx/doing?app= and the package name; startsWith
        // leaves room for more query parameters after it.
        assertTrue(page.getStringExtra("param").startsWith(SERVER.baseUrl() + "h5/order/gwcx/doing?app=" + activity.getPackageName()));

        click(activity, R.id.tvSmartOrder);
        // The smart-order entry opens its own page under h5/order/smart on the same server.
        assertTrue(nextStarted().getStringExtra("param").startsWith(SERVER.baseUrl() + "h5/order/smart"));
    }
}
