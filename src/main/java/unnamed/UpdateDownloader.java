package unnamed;

import android.content.Context;
import android.view.View;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.solvoro.updatelibrary.activity.VersionUpdateActivity;
import com.solvoro.updatelibrary.bean.UpdataInfo;

/**
 * Carries an update on: a package already downloaded goes to the installer; otherwise the update
 * screen is opened again to download it.
 */
public class UpdateDownloader {
    private static final UpdateDownloader INSTANCE = new UpdateDownloader();

    public static UpdateDownloader getInstance() {
        return INSTANCE;
    }

    public void startDownload(Context context, UpdataInfo info, DownloadTask task, AppUpdater.UpdateCallback callback,
                              View view, boolean showDialog, float progressTotal) {
        // Once done, okdownload's in-memory store forgets the task (UNKNOWN); a part-done one stays IDLE.
        if (task != null && task.getFile() != null && task.getFile().exists()
                && StatusUtil.isCompletedOrUnknown(task) != StatusUtil.Status.IDLE) {
            ApkUtils.install(task.getFile(), context);
        } else if (info != null) {
            VersionUpdateActivity.launch(context, info, callback, view, showDialog, progressTotal);
        }
    }
}
