/*
 * The fraction done is current divided by total; for example, 512 of 2048 bytes is 25%.
 */
package unnamed;

/**
 * 上传/下载进度回调：已传字节数、总字节数、是否完成。
 */
public interface ProgressListener {
    void onProgress(long current, long total, boolean done);
}
