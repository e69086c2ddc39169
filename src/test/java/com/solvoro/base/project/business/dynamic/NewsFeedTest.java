/*
 * Drives the news tab that NewsPages builds: the program tabs, the first list page and paging with
 * load-more, liking and unliking from a row, a like the server refuses, and an item linking
 * outside. NewsPages.list returns a program's list fragment, and textInRow and clickInRow reach
 * views inside a row by position, so the row indexes below follow the server's order of items.
 */
package com.solvoro.base.project.business.dynamic;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.dynamic.NewsPages.clickInRow;
import static com.solvoro.base.project.business.dynamic.NewsPages.rv;
import static com.solvoro.base.project.business.dynamic.NewsPages.runUntil;
import static com.solvoro.base.project.business.dynamic.NewsPages.settle;
import static com.solvoro.base.project.business.dynamic.NewsPages.textInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.dynamic.activity.DynamicSearchActivity;
import com.solvoro.base.project.business.workbench.activity.NewsDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.NewsListFragment;

/** The news tab: the programs as tabs, a paged list per program, like and unlike from the list. */
@RunWith(AppRunner.class)
@Config(qualifiers = "h1600dp")
public class NewsFeedTest {

    @Before
    public void setUp() {
        NewsPages.login();
    }

    @Test
    public void theProgramsAreTabsWithAPagedListEach() throws Exception {
        Fragment tab = NewsPages.newsTab();
        NewsListFragment news = NewsPages.list(tab, "prog-1");
        SlidingTabLayout tabs = tab.requireView().findViewById(R.id.tabLayout);
        // One tab for each of the two seeded programs, in server order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("单位要闻", tabs.getTitleView(0).getText().toString());
        assertEquals("通知公告", tabs.getTitleView(1).getText().toString());
        // The second program's list is reached the same way and shows its own first item.
        assertEquals("元旦放假安排", textInRow(NewsPages.list(tab, "prog-2"), 0, R.id.tvTitle));

        // the pinned item first, a page of 10; pulling up loads the last 2, then there is no more
        assertEquals("示例单位召开年度工作会议", textInRow(news, 0, R.id.tvTitle));
        assertEquals(10, rv(news).getAdapter().getItemCount());
        SmartRefreshLayout layout = news.requireView().findViewById(R.id.mSmartLayout);
        // onLoadMore is called directly instead of by a pull gesture; the first call brings the
        // total to 12 (10 + 2).
        news.onLoadMore(layout);
        runUntil(() -> rv(news).getAdapter().getItemCount() == 12);
        news.onLoadMore(layout);
        // The second call finds no more items and reports it with a toast.
        runUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rv(news).getAdapter().getItemCount());
        // The count stays at 12 and the list stays visible after the last page.
        assertEquals(View.VISIBLE, layout.getVisibility());

        // the search box opens the search
        tab.requireView().findViewById(R.id.etSearch).performClick();
        // The search box starts DynamicSearchActivity; the intent is only read, not opened.
        assertEquals(DynamicSearchActivity.class.getName(), NewsPages.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aRowIsLikedAndUnlikedFromTheList() throws Exception {
        NewsListFragment news = NewsPages.list(NewsPages.newsTab(), "prog-1");
        assertEquals("关于开展安全检查的通知", textInRow(news, 1, R.id.tvTitle));
        assertEquals("0", textInRow(news, 1, R.id.tvLikeCount));

        // ivLike is the like icon inside the row at position 1.
        clickInRow(news, 1, R.id.ivLike);
        runUntil(() -> "1".equals(textInRow(news, 1, R.id.tvLikeCount)));
        // The server must hold the like as well, not only the row.
        assertTrue(NewsPages.liked("news-2"));

        clickInRow(news, 1, R.id.ivLike);
        runUntil(() -> "0".equals(textInRow(news, 1, R.id.tvLikeCount)));
        assertFalse(NewsPages.liked("news-2"));
    }

    @Test
    public void aSecondLikeIsRefused() throws Exception {
        NewsListFragment news = NewsPages.list(NewsPages.newsTab(), "prog-1");
        assertEquals("单位简讯第1期", textInRow(news, 4, R.id.tvTitle));
        // liked meanwhile on another device: the list still shows it unliked
        NewsPages.likeElsewhere("news-6", true);
        try {
            clickInRow(news, 4, R.id.ivLike);
            runUntil(() -> "您已点过赞".equals(ShadowToast.getTextOfLatestToast()));
            // The row and the server counter are read only after settle, so they reflect the state
            // once the refusal has been handled.
            settle();
            assertEquals("0", textInRow(news, 4, R.id.tvLikeCount));
            // The server still counts the one like made elsewhere, while the row keeps the 0 it
            // was loaded with.
            assertEquals("1", NewsPages.counts("news-6").getString("likeCount"));
        } finally {
            // Restores the shared server so the like does not carry into other tests.
            NewsPages.likeElsewhere("news-6", false);
        }
    }

    @Test
    public void anOutsideLinkItemOpensTheWebPageNotTheArticle() throws Exception {
        NewsListFragment news = NewsPages.list(NewsPages.newsTab(), "prog-1");
        assertEquals("市政府网站：冬季供暖工作安排", textInRow(news, 2, R.id.tvTitle));
        // llAll is the whole row, not the like icon.
        clickInRow(news, 2, R.id.llAll);
        Intent detail = NewsPages.nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row starts the detail screen with its news id; the web page is chosen there.
        assertEquals("news-4", detail.getStringExtra("newsId"));

        // The popped intent is opened as is, so the detail screen receives the extras the list put
        // in it.
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        View web = activity.findViewById(R.id.webView);
        runUntil(() -> web.getVisibility() == View.VISIBLE);
        // The WebView loads the item's outside page, and the article view nsv is gone.
        assertEquals(SERVER.baseUrl() + "h5/outside/heating", shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.nsv).getVisibility());
    }
}
