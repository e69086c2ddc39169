/*
 * Drives the news search screen as the seeded user-1. A title search gives one row, and tapping
 * that row starts the detail screen for the item. A search with no match hides the list and shows
 * the empty view. Both searches use one activity, so the second search shows the list being hidden
 * again after a hit.
 */
package com.solvoro.base.project.business.dynamic;

import static com.solvoro.base.project.business.dynamic.NewsPages.runUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.dynamic.activity.DynamicSearchActivity;
import com.solvoro.base.project.business.workbench.activity.NewsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** News search: by title, a result opens its detail; no match shows the empty view. */
@RunWith(AppRunner.class)
public class NewsSearchTest {

    @Before
    public void setUp() {
        // Clears the session and the workbench cache, then stores user-1's token and organisation,
        // so the search goes out as user-1.
        NewsPages.login();
    }

    @Test
    public void aTitleSearchOpensTheResult() throws Exception {
        DynamicSearchActivity activity = Robolectric.buildActivity(DynamicSearchActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.zkmluiSearch).findViewById(R.id.etSearch);
        RecyclerView results = activity.findViewById(R.id.rv);

        input.setText("通知");
        activity.findViewById(R.id.tvSearch).performClick();
        // Checking the child count as well as visibility makes sure a row view exists for
        // getChildAt(0) below.
        runUntil(() -> results.getVisibility() == View.VISIBLE && results.getChildCount() > 0);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("关于开展安全检查的通知", ((TextView) results.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        results.getChildAt(0).performClick();
        // The tap only queues the start; the intent is read back from the application, and its
        // newsId must name the item that matched.
        Intent detail = NewsPages.nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("news-2", detail.getStringExtra("newsId"));

        input.setText("没有这条资讯");
        activity.findViewById(R.id.tvSearch).performClick();
        runUntil(() -> results.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
    }
}
