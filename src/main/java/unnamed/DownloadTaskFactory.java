package unnamed;

import com.liulishuo.okdownload.DownloadTask;

import java.io.File;

/** Builds the okdownload task for a url into a folder, saved under the url's file name. */
public class DownloadTaskFactory {
    private static final DownloadTaskFactory INSTANCE = new DownloadTaskFactory();

    public static DownloadTaskFactory getInstance() {
        return INSTANCE;
    }

    public DownloadTask createTask(String url, File dir) {
        return new DownloadTask.Builder(url, dir)
                .setFilename(DownloadPathUtils.getFileName(url))
                .setMinIntervalMillisCallbackProcess(100)
                .setPassIfAlreadyCompleted(false)
                .build();
    }
}
