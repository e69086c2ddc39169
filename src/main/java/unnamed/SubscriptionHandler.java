package unnamed;

import org.reactivestreams.Subscription;

/** Receives SubscriberAdapter's signals together with the current Subscription, to request more or cancel. */
public interface SubscriptionHandler<T> {
    void handleSubscribe(Subscription s);

    void handleNext(T value, Subscription s);

    void handleError(Throwable t, Subscription s);

    void handleComplete(Subscription s);
}
