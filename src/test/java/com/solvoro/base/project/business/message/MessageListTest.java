/*
 * Tests the message list of one group: MessageSecondGroupActivity is launched for WORK through its
 * launch method and rebuilt from the intent it started. The first page holds ten messages and one
 * load-more adds the eleventh, after which a further load-more only shows the no-more toast.
 * Tapping a row marks that message read on the screen, on SERVER and through a
 * RefreshMessageDataEvent, then opens the message's link page, or MessageDetailActivity with its
 * text when there is no link.
 */
package com.solvoro.base.project.business.message;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.message.MessagePages.awaitStarted;
import static com.solvoro.base.project.business.message.MessagePages.nextStarted;
import static com.solvoro.base.project.business.message.MessagePages.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.message.activity.MessageDetailActivity;
import com.solvoro.base.project.business.message.activity.MessageSecondGroupActivity;
import com.solvoro.base.project.business.message.model.MessageGroupTypeModel;
import com.solvoro.base.project.library.api.RefreshMessageDataEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.MessageGroupTypeAdapter;

/** Messages in a group: paged list, opening a message marks it read and opens its link or text. */
@RunWith(AppRunner.class)
public class MessageListTest {
    /**
     * Records posted events; registered per test and unregistered in tearDown.
     */
    private final MessagePages.Events events = new MessagePages.Events();

    @Before
    public void setUp() throws Exception {
        MessagePages.login();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /** Opens the work group's messages as the message centre does and waits for the first page. */
    private static MessageSecondGroupActivity openGroup() throws Exception {
        // launch only starts an intent from a throwaway activity; the next line builds the group
        // screen from that intent, so it gets the same extras.
        MessageSecondGroupActivity.launch(Robolectric.buildActivity(Activity.class).setup().get(), "WORK");
        MessageSecondGroupActivity activity = Robolectric.buildActivity(MessageSecondGroupActivity.class, nextStarted()).setup().get();
        // Ten is a full first page; the next page adds one, for eleven in all.
        runUntil(() -> messages(activity).size() == 10);
        return activity;
    }

    private static List<MessageGroupTypeModel.DataDTO> messages(MessageSecondGroupActivity activity) {
        return ((MessageGroupTypeAdapter) ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter()).getData();
    }

    /** Taps row i of the list. */
    private static void tap(MessageSecondGroupActivity activity, int i) throws Exception {
        RecyclerView list = activity.findViewById(R.id.rv);
        runUntil(() -> list.findViewHolderForAdapterPosition(i) != null);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    private static void loadMore(MessageSecondGroupActivity activity) {
        // Calls the refresh layout's load-more callback directly instead of simulating a swipe.
        activity.onLoadMore((SmartRefreshLayout) activity.findViewById(R.id.mSmartLayout));
    }

    @Test
    public void pagedListAndOpeningALinkedMessageMarksItRead() throws Exception {
        MessageSecondGroupActivity activity = openGroup();
        assertEquals("会议通知", messages(activity).get(0).getTitle());
        // Status 0 is unread; after the tap it becomes 1.
        assertEquals(0, messages(activity).get(0).getMessageStatus());
        loadMore(activity);
        runUntil(() -> messages(activity).size() == 11);
        assertEquals("工作通知1", messages(activity).get(10).getTitle());

        tap(activity, 0);
        runUntil(() -> messages(activity).get(0).getMessageStatus() == 1);
        // Reading one message leaves three unread on SERVER.
        assertEquals(3, SERVER.unreadMessages(MessagePages.TOKEN));
        // The list tells other screens to reload through this event.
        assertTrue(events.posted.stream().anyMatch(e -> e instanceof RefreshMessageDataEvent));
        Intent page = awaitStarted();
        // The first message has a link, so tapping it opens that page instead of the text detail.
        assertTrue(page.getStringExtra("param").startsWith(SERVER.baseUrl() + "h5/notice/m-w11"));
    }

    @Test
    public void theLastPageStopsLoadingMore() throws Exception {
        MessageSecondGroupActivity activity = openGroup();
        loadMore(activity);
        runUntil(() -> messages(activity).size() == 11);
        loadMore(activity);
        // The second load-more reaches past the last page, so it only shows this toast.
        runUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was appended after the last page, so the list keeps its eleven messages.
        assertEquals(11, messages(activity).size());
    }

    @Test
    public void aMessageWithoutALinkOpensItsTextDetail() throws Exception {
        MessageSecondGroupActivity activity = openGroup();
        tap(activity, 1);
        runUntil(() -> messages(activity).get(1).getMessageStatus() == 1);
        // The second message has no link, so the tap starts the text detail instead.
        Intent detail = nextStarted();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        MessageDetailActivity shown = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        // Trimmed because the shown text may carry surrounding whitespace.
        assertEquals("本周值班：张三、李四", ((TextView) shown.findViewById(R.id.tvContent)).getText().toString().trim());
    }
}
