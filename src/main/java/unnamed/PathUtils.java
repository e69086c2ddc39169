package unnamed;

/** The update screen's name for the updater's download paths (DownloadPathUtils). */
public class PathUtils extends DownloadPathUtils {
}
