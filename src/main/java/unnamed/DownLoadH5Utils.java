package unnamed;

import java.io.File;

/** An H5 resource package to download: where from, where to, and what to do once it is there. */
public interface DownLoadH5Utils {
    String getUrl();

    File getSaveDir();

    void onDownloadComplete();
}
