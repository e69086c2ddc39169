package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

/**
 * Opens the app's screens: the main screen and the in-app web page.
 */
public class WebNavigator {
    /** The main screen (tab host). */
    public static final String MAIN = "com.solvoro.base.project.business.home.activity.MainActivity";
    /** The in-app web page; it reads the page URL from "param" and the title from "title". */
    public static final String WEB = "com.solvoro.base.project.business.webview.activity.WebViewActivity";
    private static final WebNavigator INSTANCE = new WebNavigator();

    public static WebNavigator getInstance() {
        return INSTANCE;
    }

    /** Opens the main screen with the given extras; fromLogin tells it the user just logged in. */
    public void navigate(Bundle extras, boolean fromLogin) {
        Intent intent = new Intent().setClassName(Utils.getApp(), MAIN);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("fromlogin", fromLogin);
        ActivityUtils.startActivity(intent);
    }

    public void openHome(Bundle extras, boolean fromLogin) {
        navigate(extras, fromLogin);
    }

    /** Opens the page as it is, with no token added. */
    public void openUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("param", url);
        bundle.putString("title", "");
        openWeb(bundle);
    }

    /** Opens a page of the app's server, with the session token added. */
    public void open(String url, String title) {
        Bundle bundle = AppHelper.buildWebBundle(url, false);
        bundle.putString("title", title);
        openWeb(bundle);
    }

    private void openWeb(Bundle bundle) {
        ActivityUtils.startActivity(new Intent().setClassName(Utils.getApp(), WEB).putExtras(bundle));
    }
}
