/*
 * Download callback: progress with current and total sizes and a done flag, the result on onNext,
 * then completion or an ApiException.
 */
package unnamed;

/**
 * 文件下载回调：进度、下载完成（保存路径）、结束、失败
 */
public abstract class DownloadObserver<T> {

    public abstract void onProgress(long currentSize, long totalSize, boolean done);

    public abstract void onNext(T t);

    public abstract void onComplete();

    public abstract void onError(ApiException e);
}
