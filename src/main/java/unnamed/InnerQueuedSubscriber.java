package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.fuseable.QueueSubscription;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.QueueDrainHelper;
import org.reactivestreams.Subscription;

/**
 * Subscriber implementation that wraps another subscriber and
 * queues up values to be emitted inside the drain loop of the outer
 * observer.
 *
 * @param <T> the inner value type
 */
public final class InnerQueuedSubscriber<T> extends AtomicReference<Subscription>
        implements FlowableSubscriber<T>, Subscription {

    private static final long serialVersionUID = 22876611072430776L;
    final StreamObserver<T> parent;
    final int prefetch;
    final int limit;
    volatile SimpleQueue<T> queue;
    volatile boolean done;

    /**
     * The fusion mode: 0 when not fused, 1 for synchronous and 2 for asynchronous fusion.
     */
    int sourceMode;
    long produced;

    public InnerQueuedSubscriber(StreamObserver<T> parent, int prefetch) {
        this.parent = parent;
        this.prefetch = prefetch;
        // Replenish threshold of three quarters of prefetch, e.g. prefetch 128 gives 128 - 32 =
        // 96.
        this.limit = prefetch - (prefetch >> 2);
    }

    /**
     * @return true if this inner subscriber has been marked as done
     */
    public boolean isDone() {
        return done;
    }

    /**
     * Returns the internal queue or null if not yet created.
     * @return the internal queue or null if not yet created
     */
    public SimpleQueue<T> getQueue() {
        return queue;
    }

    /**
     * Counts one consumed item and requests a new batch from upstream once the limit is reached,
     * unless the source is fused synchronously.
     */
    public void requestMore() {
        // In synchronous fusion (mode 1) every item is already queued, so nothing is requested.
        // Otherwise, after limit consumed items, exactly limit more are requested.
        if (sourceMode != 1) {
            long p = produced + 1;
            if (p == limit) {
                produced = 0;
                get().request(p);
            } else {
                produced = p;
            }
        }
    }

    @Override
    public void cancel() {
        SubscriptionHelper.cancel(this);
    }

    /**
     * Marks the inner source as done.
     */
    public void setDone() {
        done = true;
    }


    @Override
    public void onComplete() {
        parent.onSubscribe(this);
    }


    @Override
    public void onError(Throwable t) {
        parent.onError(this, t);
    }


    @Override
    public void onNext(T t) {
        if (sourceMode == 0) {
            parent.onNext(this, t);
        } else {
            parent.onComplete();
        }
    }


    @Override
    public void onSubscribe(Subscription s) {
        if (SubscriptionHelper.setOnce(this, s)) {
            if (s instanceof QueueSubscription) {
                QueueSubscription qs = (QueueSubscription<T>)s;

                // accept either fusion mode
                int m = qs.requestFusion(3);

                // synchronous fusion: the queue already holds every item
                if (m == 1) {
                    sourceMode = m;
                    queue = qs;
                    // No further items will arrive, so the source counts as finished before the
                    // parent is notified.
                    done = true;

                    parent.onSubscribe(this);

                    return;
                }
                // asynchronous fusion
                if (m == 2) {
                    sourceMode = m;
                    queue = qs;

                    // Asynchronous fusion still needs an initial request of prefetch items to
                    // start the flow.
                    QueueDrainHelper.request(s, prefetch);

                    return;
                }
            }

            // When unfused, items are buffered in a queue sized by prefetch before the same
            // initial request.
            queue = QueueDrainHelper.createQueue(prefetch);

            QueueDrainHelper.request(s, prefetch);
        }
    }

    @Override
    public void request(long n) {
        // Accumulates requested amounts and forwards the total once it reaches limit. Synchronous
        // fusion ignores requests.
        if (sourceMode != 1) {
            long p = produced + n;
            if (p >= limit) {
                produced = 0L;
                get().request(p);
            } else {
                produced = p;
            }
        }
    }
}
