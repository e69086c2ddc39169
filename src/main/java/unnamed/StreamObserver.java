package unnamed;

/**
 * Callbacks for a consumer of signals coming from {@link InnerQueuedSubscriber} instances.
 *
 * @param <T> the value type
 */
public interface StreamObserver<T> {
    void onSubscribe(InnerQueuedSubscriber<T> subscriber);

    /**
     * Each value comes with the inner subscriber that produced it, so several sources can be told
     * apart.
     */
    void onNext(InnerQueuedSubscriber<T> s, T value);

    void onError(InnerQueuedSubscriber<T>  s, Throwable e);

    void onComplete();

}
