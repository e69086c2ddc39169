/*
 * Wraps a SubscriptionHandler as a Reactive Streams subscriber, passing the stored Subscription
 * along with each item, error and completion signal.
 */
package unnamed;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Subscription;

public final class SubscriberAdapter<T> implements FlowableSubscriber<T> {

    final SubscriptionHandler<T> downstream;

    Subscription subscription;

    public SubscriberAdapter(SubscriptionHandler<T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // validate accepts s only while no subscription is set; a second one is cancelled and
        // reported by SubscriptionHelper, and the handler is not called.
        if (SubscriptionHelper.validate(this.subscription, s)) {
            this.subscription = s;
            downstream.handleSubscribe(s);
        }
    }

    @Override
    public void onNext(T value) {
        downstream.handleNext(value, subscription);
    }

    @Override
    public void onError(Throwable t) {
        downstream.handleError(t, subscription);
    }

    @Override
    public void onComplete() {
        downstream.handleComplete(subscription);
    }
}
