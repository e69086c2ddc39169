package unnamed;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.UnifiedListenerManager;

/**
 * The running downloads, each task with the listeners bound to it (okdownload's
 * UnifiedListenerManager): bind a listener, cancel a task by id, start a task.
 */
public class DownloadQueue {
    private static final DownloadQueue INSTANCE = new DownloadQueue();
    private final UnifiedListenerManager manager = new UnifiedListenerManager();

    public static DownloadQueue getInstance() {
        return INSTANCE;
    }

    public void bindListener(DownloadTask task, DownloadListener listener) {
        manager.attachListener(task, listener);
    }

    public void cancel(int id) {
        OkDownload.with().downloadDispatcher().cancel(id);
    }

    public void start(DownloadTask task, DownloadListener listener) {
        manager.enqueueTaskWithUnifiedListener(task, listener);
    }
}
