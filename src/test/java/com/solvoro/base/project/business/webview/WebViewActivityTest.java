/*
 * Tests how WebViewActivity gets its page. It covers opening from WebNavigator, app-scheme deep
 * links, links to other hosts, and the title and hideNavigationBar hints. It also checks back
 * handling in home mode. Every test starts from the logged-in session that WebPages.login writes,
 * and opens the screen through WebPages.open so posted work has run before the checks.
 */
package com.solvoro.base.project.business.webview;

import static com.solvoro.base.project.AppRunner.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.business.webview.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.WebNavigator;

/** The in-app web screen. */
@RunWith(AppRunner.class)
public class WebViewActivityTest {

    @Before
    public void setUp() {
        // Deep-link URLs get the stored token appended, so the session must exist before the
        // screen opens.
        WebPages.login();
    }

    @Test
    public void openUrlStartsTheWebScreenWhichLoadsThePage() {
        String page = SERVER.baseUrl() + "h5/bridge/";
        // openUrl only starts the activity, so the recorded intent is taken and run by hand.
        WebNavigator.getInstance().openUrl(page);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());

        WebViewActivity activity = WebPages.open(started);
        // A URL opened this way is loaded exactly as given, with no token added.
        assertEquals(page, shadowOf(WebPages.webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void aDeepLinkOpensTheWebScreenOnItsUrl() {
        String page = SERVER.baseUrl() + "h5/bridge/";
        // The deep link carries the page URL in its url query parameter under the app's own scheme
        // and host.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("zkmlapp://com.solvoro.base.project/webview?url=" + page));
        // Resolving through the package manager proves the manifest routes this link to
        // WebViewActivity.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(WebViewActivity.class.getName(), target.activityInfo.name);

        WebViewActivity activity = WebPages.open(link);
        String loaded = shadowOf(WebPages.webView(activity)).getLastLoadedUrl();
        // A page opened by deep link is loaded with the token query appended; only the start is
        // checked, so more parameters may follow.
        assertTrue(loaded, loaded.startsWith(page + "?token=" + WebPages.TOKEN));
    }

    @Test
    public void aForeignDeepLinkClosesTheWebScreen() {
        // A VIEW intent with a URL from another host is refused, and the screen finishes at once.
        WebViewActivity activity = WebPages.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/page")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTitleComesFromTheTitleParameterAndHideNavigationBarHidesTheBar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("param", SERVER.baseUrl() + "h5/notice/1");
        // The title extra carries a query-like string, and the bar shows only the value after
        // title=.
        intent.putExtra("title", "mzkmloa=1&title=通知");
        WebViewActivity activity = WebPages.open(intent);
        assertEquals("通知", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlTitleBar).getVisibility());

        // The same intent is reused with hideNavigationBar=1 in the page URL, which hides the
        // title bar on the new screen.
        intent.putExtra("param", SERVER.baseUrl() + "h5/notice/1?hideNavigationBar=1");
        activity = WebPages.open(intent);
        assertEquals(View.GONE, activity.findViewById(R.id.rlTitleBar).getVisibility());
    }

    @Test
    public void inHomeModeTheFirstBackOnlyWarns() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("param", SERVER.baseUrl() + "h5/bridge/");
        // The home extra switches back handling to the exit warning.
        intent.putExtra("home", true);
        WebViewActivity activity = WebPages.open(intent);

        // The back key is consumed and only shows the warning toast; the screen stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        assertTrue(!activity.isFinishing());
    }
}
