/*
 * Merges one list per parallel rail into a single sorted stream that honours downstream
 * backpressure. subscribeActual creates a MergeCoordinator, hands it to the downstream as its
 * Subscription, and subscribes one SourceSubscriber per rail, each storing its rail's list in the
 * coordinator. Once every rail has delivered, drain repeatedly emits the smallest head across the
 * lists and advances that list's read index. The coordinator's own AtomicInteger value counts
 * pending drain calls so one thread at a time runs the loop, and requests, list arrivals and
 * errors all funnel into it.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;
import io.reactivex.parallel.ParallelFlowable;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Merges the lists emitted by the rails of a parallel source, each assumed to be
 * sorted, by repeatedly emitting the smallest head item according to the Comparator.
 *
 * @param <T> the value type
 */
public final class SortedMergeFlowable<T> extends Flowable<T> {

    final Comparator<? super T> comparator;

    final ParallelFlowable<List<T>> sources;

    public SortedMergeFlowable(ParallelFlowable<List<T>> sources, Comparator<? super T> comparator) {
        this.sources = sources;
        this.comparator = comparator;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> observer) {
        // Requests that arrive before all lists are in only add to the requested count; emission
        // starts once every rail has reported.
        MergeCoordinator<T> parent = new MergeCoordinator<>(observer, sources.parallelism(), comparator);
        observer.onSubscribe(parent);
        sources.subscribe(parent.subscribers);
    }

    static final class MergeCoordinator<T> extends AtomicInteger implements Subscription {

        private static final long serialVersionUID = 3481980673745556697L;

        final Subscriber<? super T> downstream;

        final SourceSubscriber<T>[] subscribers;

        final Comparator<? super T> comparator;

        final AtomicLong requested;

        /**
         * Rails that have not yet delivered their list; it starts at the parallelism n, and
         * reaching zero allows draining.
         */
        final AtomicInteger remaining;

        final AtomicReference<Throwable> error;

        volatile boolean cancelled;

        /**
         * Slot i holds rail i's list, and indexes[i] is the position of its next unread item.
         */
        final List<T>[] queues;

        final int[] indexes;

        @SuppressWarnings("unchecked")
        MergeCoordinator(Subscriber<? super T> actual, int n, Comparator<? super T> comparator) {
            this.requested = new AtomicLong();
            this.remaining = new AtomicInteger();
            this.error = new AtomicReference<>();
            this.downstream = actual;
            this.comparator = comparator;
            SourceSubscriber<T>[] a = new SourceSubscriber[n];
            for (int i = 0; i < n; i++) {
                a[i] = new SourceSubscriber<>(this, i);
            }
            this.subscribers = a;
            this.queues = new List[n];
            this.indexes = new int[n];
            this.remaining.lazySet(n);
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                BackpressureHelper.add(requested, n);
                // Draining before every rail reports would meet null slots in queues, so until
                // then demand is only recorded.
                if (remaining.get() == 0) {
                    drain();
                }
            }
        }

        @Override
        public void cancel() {
            if (!cancelled) {
                cancelled = true;
                cancelAll();
                // If no drain is running, this thread claims the counter and clears the lists
                // itself; otherwise the running drain sees cancelled and clears them. The counter
                // is not released here, so later drain calls return at once.
                if (getAndIncrement() == 0) {
                    Arrays.fill(queues, null);
                }
            }
        }

        void cancelAll() {
            for (SourceSubscriber<T> s : subscribers) {
                s.cancel3();
            }
        }

        void onSourceNext(List<T> value, int index) {
            queues[index] = value;
            if (remaining.decrementAndGet() == 0) {
                drain();
            }
        }

        void onError2(Throwable ex) {
            // The first error is kept and drives termination; a different later error goes to the
            // global RxJava handler, and the same instance reported twice is dropped.
            if (error.compareAndSet(null, ex)) {
                drain();
            } else {
                if (ex != error.get()) {
                    RxJavaPlugins.onError(ex);
                }
            }
        }

        void drain() {
            if (getAndIncrement() != 0) {
                return;
            }

            int missed = 1;

            final Subscriber<? super T> a = downstream;
            final List<T>[] qs = queues;
            final int[] idx = indexes;
            int n = idx.length;

            for (;;) {

                long r = requested.get();
                long e = 0L;

                while (e != r) {
                    if (cancelled) {
                        Arrays.fill(qs, null);
                        return;
                    }

                    Throwable ex = error.get();
                    if (ex != null) {
                        cancelAll();
                        Arrays.fill(qs, null);
                        a.onError(ex);
                        return;
                    }

                    T min = null;
                    int minIndex = -1;

                    // Scans every rail's head, skipping rails whose index equals the list size.
                    // Example: lists [1,4] and [2,3] emit 1, 2, 3, 4, after which every rail is
                    // exhausted and min stays null.
                    for (int i = 0; i < n; i++) {
                        List<T> list = qs[i];
                        int index = idx[i];
                        if (list.size() != index) {
                            if (min == null) {
                                min = list.get(index);
                                minIndex = i;
                            } else {
                                T b = list.get(index);

                                boolean smaller;
                                try {
                                    // Only a strictly greater current minimum is replaced, so
                                    // equal items come out in rail order.
                                    smaller = comparator.compare(min, b) > 0;
                                } catch (Throwable exc) {
                                    Exceptions.throwIfFatal(exc);
                                    cancelAll();
                                    Arrays.fill(qs, null);
                                    // If an upstream error is already stored, that one is sent
                                    // downstream and the comparator failure goes to the global
                                    // handler.
                                    if (!error.compareAndSet(null, exc)) {
                                        RxJavaPlugins.onError(exc);
                                    }
                                    a.onError(error.get());
                                    return;
                                }

                                if (smaller) {
                                    min = b;
                                    minIndex = i;
                                }
                            }
                        }
                    }

                    if (min == null) {
                        Arrays.fill(qs, null);
                        a.onComplete();
                        return;
                    }

                    a.onNext(min);
                    e++;
                    idx[minIndex]++;
                }

                // Checked once demand is used up, so completion does not wait for another request:
                // requesting exactly 4 in the example above ends the loop at e == 4, finds every
                // index at its list size and completes.
                if (e == r) {
                    if (cancelled) {
                        Arrays.fill(qs, null);
                        return;
                    }

                    Throwable ex = error.get();
                    if (ex != null) {
                        cancelAll();
                        Arrays.fill(qs, null);
                        a.onError(ex);
                        return;
                    }

                    boolean empty = true;

                    for (int i = 0; i < n; i++) {
                        if (idx[i] != qs[i].size()) {
                            empty = false;
                            break;
                        }
                    }

                    if (empty) {
                        Arrays.fill(qs, null);
                        a.onComplete();
                        return;
                    }
                }

                if (e != 0) {
                    // Long.MAX_VALUE means unbounded demand and is never decremented.
                    if (r != Long.MAX_VALUE) {
                        requested.addAndGet(-e);
                    }
                }

                // If no new drain calls arrived while looping, the counter is released and the
                // loop ends; otherwise it runs again to pick up the new demand or state.
                int w = get();
                if (w == missed) {
                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        break;
                    }
                } else {
                    missed = w;
                }
            }
        }
    }

    /**
     * Keeps its upstream Subscription in itself, so cancel3 works even when cancellation comes
     * before onSubscribe; setOnce then cancels the late subscription.
     */
    static final class SourceSubscriber<T> extends AtomicReference<Subscription>
            implements FlowableSubscriber<List<T>> {

        private static final long serialVersionUID = 6751017204873808094L;
        final MergeCoordinator<T> parent;

        final int index;

        SourceSubscriber(MergeCoordinator<T> parent, int index) {
            this.parent = parent;
            this.index = index;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.setOnce(this, s)) {
                // The whole list is needed before merging, so the rail is requested without limit.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(List<T> t) {
            parent.onSourceNext(t, index);
        }

        @Override
        public void onError(Throwable t) {
            parent.onError2(t);
        }

        /**
         * Completion is decided by the coordinator from the lists' contents, not by rails
         * completing.
         */
        @Override
        public void onComplete() {
            // ignored
        }

        void cancel3() {
            SubscriptionHelper.cancel(this);
        }
    }
}
