/*
 * Follows an okdownload task for an update package and mirrors it on the VersionUpdateActivity's
 * dialog, which is fetched again on each event because it may be null or hidden. Progress redraws
 * only a showing dialog. A completed download fills the bar to the file's size, stores an
 * AppUpdateEvent on the dialog and passes the same event to the callback. An error ends in a
 * toast, and any other end cause does nothing.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.solvoro.updatelibrary.activity.VersionUpdateActivity;
import com.solvoro.updatelibrary.bean.AppUpdateEvent;
import com.solvoro.updatelibrary.bean.UpdataInfo;

/**
 * Shows the update download on the screen's dialog: progress, and once complete the install
 * panel; the finished task goes to the callback (which installs it), a failure is a toast.
 */
public class UpdateNotifier extends DownloadListener1 {
    private final VersionUpdateActivity activity;
    private final UpdataInfo updataInfo;
    private final AppUpdater.UpdateCallback callback;

    public UpdateNotifier(VersionUpdateActivity activity, UpdataInfo updataInfo, AppUpdater.UpdateCallback callback) {
        this.activity = activity;
        this.updataInfo = updataInfo;
        this.callback = callback;
    }

    /**
     * Start, retry and connect change nothing on screen; only progress and the end are shown.
     */
    @Override
    public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
    }

    @Override
    public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
    }

    @Override
    public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
        UpdateDialog dialog = activity.getUpdateDialog();
        if (dialog != null && dialog.isShowing()) {
            // The total goes first and the current offset second, the same order taskEnd uses.
            dialog.updateProgress(totalLength, currentOffset, updataInfo.getForce());
        }
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
        if (cause == EndCause.COMPLETED) {
            AppUpdateEvent event = new AppUpdateEvent(updataInfo, task, cause);
            UpdateDialog dialog = activity.getUpdateDialog();
            if (dialog != null) {
                // A null file counts as length 0, so the bar is drawn as 0 of 0.
                long length = task.getFile() != null ? task.getFile().length() : 0;
                if (dialog.isShowing()) {
                    dialog.updateProgress(length, length, updataInfo.getForce());
                }
                // The event is stored even when the dialog is hidden; only the redraw above needs
                // it showing.
                dialog.setPendingEvent(event);
            }
            if (callback != null) {
                callback.taskEnd(event);
            }
        } else if (cause == EndCause.ERROR) {
            // A toast saying the download failed; a cancelled or otherwise ended task shows
            // nothing.
            UpdateToast.getInstance().show(activity, "下载失败");
        }
    }
}
