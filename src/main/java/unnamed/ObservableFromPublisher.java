/*
 * Adapts a Reactive Streams Publisher into an Observable. Each observer gets a
 * PublisherSubscriber. After upstream subscribes, it gives the observer itself as the Disposable,
 * asks for an unbounded number of items, and then passes every signal straight through. Disposing
 * cancels the subscription and marks it with the CANCELLED sentinel.
 */
package unnamed;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

public final class ObservableFromPublisher<T> extends Observable<T> {

    final Publisher<? extends T> source;

    public ObservableFromPublisher(Publisher<? extends T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> t) {
        source.subscribe(new PublisherSubscriber<T>(t));
    }

    static final class PublisherSubscriber<T> implements FlowableSubscriber<T>, Disposable {
        final Observer<? super T> downstream;

        Subscription upstream;

        PublisherSubscriber(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // validate rejects a second subscription while one is already held.
            if (SubscriptionHelper.validate(upstream, s)) {
                upstream = s;

                // The observer gets its Disposable before the request, so it can dispose before
                // any item is sent.
                downstream.onSubscribe(this);

                // Observers have no way to limit demand, so everything is requested at once.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            upstream.cancel();
            // Replacing upstream with the CANCELLED sentinel is what isDisposed tests by identity.
            upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == SubscriptionHelper.CANCELLED;
        }

    }
}
