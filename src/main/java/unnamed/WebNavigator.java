package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.solvoro.base.project.R;

/**
 * Opens the app's screens by their ARouter paths: the main screen, log-in, the in-app web page
 * (which reads the page URL from "param" and its title from "title"), news detail, scan log-in.
 */
public class WebNavigator {
    public static final String MAIN = "/home/HomeActivity";
    public static final String LOGIN = "/login/LoginActivity";
    public static final String WEB = "/webview/WebViewActivity";
    private static final WebNavigator INSTANCE = new WebNavigator();

    public static WebNavigator getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        Context top = ActivityUtils.getTopActivity();
        return top != null ? top : Utils.getApp();
    }

    /** Opens the screen at the path; for an unknown path nothing opens, and a toast says so. */
    public Object go(String path, Bundle extras) {
        return ARouter.getInstance().build(path).with(extras).navigation(context(), new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
            }

            @Override
            public void onLost(Postcard postcard) {
                ToastHelper.getInstance().show(Utils.getApp(), Utils.getApp().getString(R.string.home_no_route, postcard.getPath()));
            }
        });
    }

    /**
     * Opens the main screen with the given extras (e.g. "fromlogin", "frompush"); after a log-in
     * whose saved data holds no organisation, the screen to join one instead.
     */
    public void navigate(Bundle extras, boolean flag) {
        boolean noOrgan = extras != null && extras.getBoolean("fromlogin")
                && AppHelper.isBlank(SPUtils.getInstance("user_info_car").getString("organid"));
        go(noOrgan ? "/login/EmptyOrganActivity" : MAIN, extras);
    }

    public void openHome(Bundle extras, boolean flag) {
        navigate(extras, flag);
    }

    public void openMain(Bundle extras, boolean flag) {
        navigate(extras, flag);
    }

    public void toMainPage(Bundle extras, boolean flag) {
        navigate(extras, flag);
    }

    public void navigateToMain(Bundle extras, boolean flag) {
        navigate(extras, flag);
    }

    public void toLogin() {
        go(LOGIN, null);
    }

    public void openLogin() {
        toLogin();
    }

    /** Clears the session and opens log-in. */
    public void logout() {
        AppHelper.clearUserInfo();
        AppHelper.clearGatewayAuthInfo();
        toLogin();
    }

    /** Opens the page as it is, with no token added. */
    public void openUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("param", url);
        bundle.putString("title", "");
        go(WEB, bundle);
    }

    public void openWebPage(String url) {
        openUrl(url);
    }

    /** Opens a page of the app's server, with the session token added. */
    public void open(String url, String title) {
        openPage(url, title, false);
    }

    public void open(String url) {
        open(url, "");
    }

    public void openPage(String url, String title) {
        open(url, title);
    }

    public void openPage(String url, String title, boolean isMessage) {
        Bundle bundle = AppHelper.buildWebBundle(url, isMessage);
        if (!AppHelper.isBlank(title)) {
            bundle.putString("title", title);
        }
        go(WEB, bundle);
    }

    public void loadUrl(String url) {
        open(url);
    }

    public void loadUrlWithParam(String url, String titleParam) {
        open(url, titleParam);
    }

    public void openDetail(String newsId) {
        Bundle bundle = new Bundle();
        bundle.putString("newsId", newsId);
        go("/workbench/NewsDetailActivity", bundle);
    }

    public void openNewsDetail(String newsId) {
        openDetail(newsId);
    }

    public void openModifyPassword() {
        go("/login/ModifyPwActivity", null);
    }

    public void scanLogin(String result) {
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        go("/login/ScanLoginActivity", bundle);
    }

    public void scanLoginWithProject(String result, String project) {
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        bundle.putString("project", project);
        go("/login/ScanLoginWebActivity", bundle);
    }
}
