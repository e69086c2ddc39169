/*
 * Tests the message tab: a plain FragmentActivity hosts the fragment resolved from its ARouter
 * path, which loads the message groups from SERVER. An EventBus subscriber records the events
 * posted, and lastBadge reads the newest RefreshMessageCountEvent as the tab badge. The tests
 * check the group list and its unread counts, the links opened by a group row, the settings entry
 * and the add button, and that mark-all-read zeroes every count both on screen and on SERVER.
 */
package com.solvoro.base.project.business.message;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.message.MessagePages.awaitStarted;
import static com.solvoro.base.project.business.message.MessagePages.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.message.model.MessageGroupModel;
import com.solvoro.base.project.library.api.RefreshMessageCountEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.MessageGroupAdapter;

/** Message centre: groups with unread counts and the tab badge, mark all read, gov pages, settings, "+". */
@RunWith(AppRunner.class)
public class MessageCentreTest {
    /**
     * Collects the events the screen posts; registered in setUp and unregistered in tearDown so no
     * test sees another test's events.
     */
    private final MessagePages.Events events = new MessagePages.Events();
    /**
     * Kept as a field so tearDown can take the host down; it stays null if a test never opens the
     * centre.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        MessagePages.login();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        if (host != null) {
            // Runs the host through its end of life so the fragment in it stops as well.
            host.pause().stop().destroy();
        }
    }

    /** Hosts the message tab as the main screen does: found by its ARouter path, empty arguments. */
    private FragmentActivity openCentre() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Postcard postcard = ARouter.getInstance().build("/message/MessageMainFragment");
        // Fills in the postcard's destination class from ARouter's route table; without it
        // getDestination has nothing to instantiate.
        LogisticsCenter.completion(postcard);
        // Built through its no-argument constructor, as ARouter does for a fragment.
        Fragment fragment = (Fragment) postcard.getDestination().getDeclaredConstructor().newInstance();
        fragment.setArguments(new Bundle());
        // commitNow adds the fragment before returning, so its views can be found as soon as
        // openCentre returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host.get();
    }

    private static List<MessageGroupModel.DataDTO> groups(FragmentActivity activity) {
        return ((MessageGroupAdapter) ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter()).getData();
    }

    private int lastBadge() {
        // Scans from the newest event back, so the latest badge wins; returns -1 if no count event
        // has been posted.
        for (int i = events.posted.size() - 1; i >= 0; i--) {
            if (events.posted.get(i) instanceof RefreshMessageCountEvent) {
                return ((RefreshMessageCountEvent) events.posted.get(i)).getNum();
            }
        }
        return -1;
    }

    @Test
    public void groupsShowTheirUnreadCountsAndTheTabBadge() throws Exception {
        FragmentActivity activity = openCentre();
        // The list fills after the reply arrives, so the test waits for all three groups.
        runUntil(() -> groups(activity).size() == 3);
        List<MessageGroupModel.DataDTO> groups = groups(activity);
        assertEquals("工作通知", groups.get(0).getGroupName());
        assertEquals(3, groups.get(0).getUnreadQuantity());
        assertEquals("会议通知", groups.get(0).getLatestMsg());
        assertEquals(1, groups.get(1).getUnreadQuantity());
        assertEquals(0, groups.get(2).getUnreadQuantity());
        // The badge is the sum of the group counts: 3 + 1 + 0 = 4.
        assertEquals(4, lastBadge());
        RecyclerView list = activity.findViewById(R.id.rv);
        // Adapter data can be ready before rows are attached, so the attached children are waited
        // for separately.
        runUntil(() -> list.getChildCount() == 3);
        assertEquals("3", ((TextView) list.getChildAt(0).findViewById(R.id.tvNum)).getText().toString());
        // A group with no unread messages hides its count instead of showing 0.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.tvNum).getVisibility());

        // the government notice group opens its H5 page; the settings entry opens notification settings
        list.getChildAt(2).performClick();
        Intent page = awaitStarted();
        assertTrue(page.getStringExtra("param").startsWith(SERVER.baseUrl() + "h5/lyx/"));
        assertTrue(page.getStringExtra("param").contains("page=MESSAGE_NOTICE&category=SYSTEMNOTICE&parentId=gov-1"));
        activity.findViewById(R.id.tvSet).performClick();
        String settings = awaitStarted().getComponent().getClassName();
        // Either class is accepted, since the settings route may resolve to either one.
        assertTrue(settings, settings.endsWith("NoficationManagerActivity") || settings.endsWith("ScreenStandIn"));
        activity.findViewById(R.id.ivAdd).performClick();
        assertTrue(awaitStarted().getStringExtra("param").startsWith(SERVER.baseUrl() + "h5/todo/nofication"));
    }

    @Test
    public void markAllReadZeroesTheCounts() throws Exception {
        FragmentActivity activity = openCentre();
        // Waits for the badge of 4 as well, so the 0 awaited next can only come from marking all
        // read.
        runUntil(() -> groups(activity).size() == 3 && lastBadge() == 4);
        activity.findViewById(R.id.ivReadAll).performClick();
        runUntil(() -> lastBadge() == 0);
        assertTrue(ShadowToast.showedToast("已全部标为已读"));
        for (MessageGroupModel.DataDTO group : groups(activity)) {
            assertEquals(0, group.getUnreadQuantity());
        }
        // SERVER's count shows the marking was sent, not just applied on screen.
        assertEquals(0, SERVER.unreadMessages(MessagePages.TOKEN));
    }
}
