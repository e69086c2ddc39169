/*
 * Toasts the empty-data message; a null or blank name falls back to the generic text.
 */
package unnamed;

import android.app.Activity;

/**
 * 无数据提示：“暂无” + 内容名称（名称为空时“暂无数据”）。
 */
public class PlaceholderHelper {

    public void show(Activity activity, String name) {
        ToastHelper.getInstance().show(activity, AppHelper.isBlank(name) ? "暂无数据" : "暂无" + name);
    }
}
