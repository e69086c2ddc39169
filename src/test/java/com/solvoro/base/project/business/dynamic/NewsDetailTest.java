/*
 * Opens the news detail screen for seeded news ids and checks the rendered article, the view and
 * like counters, the like toggle with the event it posts, PDF links in the body, and a third-party
 * item shown in a WebView. The test registers itself on the default EventBus only in the like test
 * and unregisters in finally, so lastChange holds the last DynamicChangeEvent posted while
 * registered. NewsPages supplies the login, the server's counters and the wait loop.
 */
package com.solvoro.base.project.business.dynamic;

import static com.solvoro.base.project.AppRunner.SERVER;
import static com.solvoro.base.project.business.dynamic.NewsPages.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.workbench.activity.NewsDetailActivity;
import com.solvoro.base.project.library.api.DynamicChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** News detail: the article with its views and likes, PDF links, a third-party page. */
@RunWith(AppRunner.class)
public class NewsDetailTest {
    /**
     * Set by onChange; it is read only after runUntil has seen the like count change on screen.
     */
    private DynamicChangeEvent lastChange;

    @Before
    public void setUp() {
        NewsPages.login();
    }

    @Subscribe
    public void onChange(DynamicChangeEvent event) {
        lastChange = event;
    }

    /**
     * The newsId extra selects the article; setup creates and resumes the screen, which then loads
     * its content asynchronously.
     */
    private static NewsDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("newsId", id);
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    private static String text(NewsDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theArticleShowsWithItsViewsAndLikes() throws Exception {
        // Read from the server before opening, because opening counts one view; the screen should
        // then show this number plus one, e.g. 7 becomes 8.
        int views = NewsPages.counts("news-1").getInt("clickNum");
        EventBus.getDefault().register(this);
        try {
            NewsDetailActivity activity = open("news-1");
            // The title is empty until the reply arrives.
            runUntil(() -> !text(activity, R.id.tvTitle).isEmpty());
            assertEquals("示例单位召开年度工作会议", text(activity, R.id.tvTitle));
            assertEquals("办公室", text(activity, R.id.tvSource));
            assertEquals("2026-12-01", text(activity, R.id.tvTime));
            assertTrue(text(activity, R.id.tvContent).contains("示例单位召开年度工作会议"));
            // A plain article is shown in the text views, with the WebView gone.
            assertEquals(View.GONE, activity.findViewById(R.id.webView).getVisibility());
            assertEquals(String.valueOf(views + 1), text(activity, R.id.tvSeeCount));
            assertEquals("1", text(activity, R.id.tvLikeCount));

            activity.findViewById(R.id.llLike).performClick();
            runUntil(() -> "2".equals(text(activity, R.id.tvLikeCount)));
            // The like is also checked on the server, not only on screen.
            assertTrue(NewsPages.liked("news-1"));
            assertEquals("YES", lastChange.getIsLike());
            assertEquals("news-1", lastChange.getId());
            // re-reading the likes does not count another view
            assertEquals(String.valueOf(views + 1), text(activity, R.id.tvSeeCount));

            // The second click unlikes, taking the count back from 2 to 1.
            activity.findViewById(R.id.llLike).performClick();
            runUntil(() -> "1".equals(text(activity, R.id.tvLikeCount)));
            assertFalse(NewsPages.liked("news-1"));
            assertEquals("NO", lastChange.getIsLike());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aPdfLinkOpensTheOnlinePreview() throws Exception {
        NewsDetailActivity activity = open("news-1");
        TextView content = activity.findViewById(R.id.tvContent);
        // Waits until the body is Spanned and holds at least one URLSpan, i.e. its HTML has been
        // turned into links.
        runUntil(() -> content.getText() instanceof Spanned && ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class).length > 0);
        ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class)[0].onClick(content);

        Intent preview = NewsPages.nextStarted();
        assertEquals("com.solvoro.base.project.business.webview.activity.WebViewActivity", preview.getComponent().getClassName());
        // The expected parameter: the PDF's absolute URL, Base64-encoded without line breaks, then
        // URL-encoded, since URLEncoder turns Base64's +, / and = into %2B, %2F and %3D.
        String pdf = Base64.encodeToString((SERVER.baseUrl() + "h5/files/report.pdf").getBytes(), Base64.NO_WRAP);
        assertTrue(preview.getStringExtra("param"), preview.getStringExtra("param").startsWith(SERVER.baseUrl() + "h5/preview/"));
        // contains rather than equals, so other parameters may come before or after the encoded
        // URL.
        assertTrue(preview.getStringExtra("param"), preview.getStringExtra("param").contains(java.net.URLEncoder.encode(pdf, "UTF-8")));
    }

    @Test
    public void aThirdPartyItemOpensThePageItsSystemResolves() throws Exception {
        // news-5 is displayed in the WebView, not in the text views.
        NewsDetailActivity activity = open("news-5");
        WebView web = activity.findViewById(R.id.webView);
        runUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The loaded URL includes the targetKey and the logged-in user id user-1.
        assertEquals(SERVER.baseUrl() + "h5/oa/assessment/2026?targetKey=oa-assessment&user=user-1", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nsv).getVisibility());

        // the page, then a link inside it; back steps the page back and the screen stays
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        // With two history entries the WebView can go back, so the first back press goes back in
        // it rather than closing the screen.
        shadowOf(web).pushEntryToHistory(SERVER.baseUrl() + "h5/oa/assessment/2026/detail");
        activity.onBackPressed();
        // The shadow counts goBack calls.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // With no earlier page left, the second back press finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
