package unnamed;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;

/**
 * The update screen's hold on its download: attach the notifier to the task, cancel an earlier
 * run by id, then detach the task from the screen to run on with the notifier attached.
 */
public class DownloadController {
    private static final DownloadController INSTANCE = new DownloadController();

    public static DownloadController getInstance() {
        return INSTANCE;
    }

    public void attach(DownloadTask task, DownloadListener listener) {
        DownloadQueue.getInstance().bindListener(task, listener);
    }

    public void cancel(int id) {
        DownloadQueue.getInstance().cancel(id);
    }

    public void detach(DownloadTask task, DownloadListener listener) {
        DownloadQueue.getInstance().start(task, listener);
    }
}
