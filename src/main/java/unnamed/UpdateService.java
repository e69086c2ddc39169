package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The update module's face (UpdateUtil), called by name through PluginManager: set-up, the version
 * check, the dialog's look, the install result and the H5 resource download.
 */
public interface UpdateService {
    void updateInit(Context context);

    void checkUpdate(Context context, boolean isForce, String strUrl);

    boolean findNewVersion(Context context);

    void setHorizontalSpace(Context context, float v);

    void setCustomView(Context context, View view);

    void dealUpdateActivityResult(int requestCode, int resultCode, Context context);

    void startDownLoadTask(Context context, DownLoadH5Utils downLoadH5Utils);
}
