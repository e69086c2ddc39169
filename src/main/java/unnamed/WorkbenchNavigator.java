package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens what a workbench or message item points at: an ARouter path ("/module/Screen") opens that
 * native screen, an OUTSIDE (third-party) address opens as it is, any other address opens as a
 * page of the app's server with the session (WebNavigator).
 */
public class WorkbenchNavigator {
    private static final WorkbenchNavigator INSTANCE = new WorkbenchNavigator();

    public static WorkbenchNavigator getInstance() {
        return INSTANCE;
    }

    public void jumpTo(String type, String url, Context context, String title) {
        if (AppHelper.isBlank(url)) {
            return;
        }
        if (url.startsWith("/")) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            WebNavigator.getInstance().go(url, bundle);
        } else if ("OUTSIDE".equals(type)) {
            jumpByMessage(url, context, title);
        } else {
            openWebPage(url, title, context);
        }
    }

    public void navigate(String type, String url, Context context, String title) {
        jumpTo(type, url, context, title);
    }

    /** A third-party system's page (sysName names the system), opened without the session. */
    public void jumpByMessage(String url, Context context, String sysName) {
        if (!AppHelper.isBlank(url)) {
            WebNavigator.getInstance().openWebPage(url);
        }
    }

    public void openWebPage(String url, String title, Context context) {
        WebNavigator.getInstance().openPage(url, title);
    }
}
