/*
 * Merges the rails of a ParallelFlowable into one Flowable that honours downstream demand. Each
 * rail gets a PrefetchSubscriber that requests prefetch items up front and buffers overflow in a
 * lazily created single-producer queue. The merger uses its own AtomicInteger value as a
 * work-in-progress counter so only one thread emits at a time. That thread takes items either
 * directly or by polling the rail queues in turn. Immediate mode cancels all rails on the first
 * error, while delay-error mode collects errors and reports them once every rail has finished and
 * the queues are drained.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.internal.util.BackpressureHelper;
import io.reactivex.parallel.ParallelFlowable;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class PrefetchMergeFlowable<T> extends Flowable<T> {
    /**
     * Supplies both the rails and their number; one PrefetchSubscriber is built per rail.
     */
    final ParallelFlowable<? extends T> source;
    final boolean delayErrors;
    /**
     * Initial request per rail and the capacity of each rail's queue.
     */
    final int prefetch;

    public PrefetchMergeFlowable(ParallelFlowable<? extends T> source, int prefetch, boolean delayErrors) {
        this.source = source;
        this.prefetch = prefetch;
        this.delayErrors = delayErrors;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> s) {
        MergeSubscriberBase<T> merger;

        if (delayErrors) {
            merger = new DelayErrorMergeSubscriber<T>(s, source.parallelism(), prefetch);
        } else {
            merger = new ImmediateMergeSubscriber<T>(s, source.parallelism(), prefetch);
        }

        // Downstream receives the merger as its Subscription before any rail is subscribed, so it
        // can request or cancel before items arrive.
        s.onSubscribe(merger);

        // The array length equals source.parallelism(), the count of subscribers the parallel
        // source expects.
        source.subscribe(merger.subscribers);
    }

    /**
     * The inherited int is the drain counter: zero means nobody is emitting. Any increment from
     * zero makes the caller the sole emitter until drainLoop brings it back to zero.
     */
    static abstract class MergeSubscriberBase<T> extends AtomicInteger implements Subscription {

        private static final long serialVersionUID = 3100232009247827843L;

        final Subscriber<? super T> downstream;

        /**
         * In immediate mode it holds only the first error; in delay-error mode it accumulates all
         * errors.
         */
        final AtomicThrowable errors = new AtomicThrowable();

        /**
         * Outstanding downstream demand; Long.MAX_VALUE means unbounded and is never decremented.
         */
        final AtomicLong requested = new AtomicLong();

        /**
         * Rails that have not yet completed or failed. Zero means no more items can be queued,
         * which allows completion once the queues are empty.
         */
        final AtomicInteger active = new AtomicInteger();

        final PrefetchSubscriber<T>[] subscribers;

        /**
         * Set only by cancel. Drain loops stop and drop the queues once they see it.
         */
        volatile boolean done;

        MergeSubscriberBase(Subscriber<? super T> downstream, int n, int prefetch) {
            this.downstream = downstream;
            @SuppressWarnings("unchecked")
            PrefetchSubscriber<T>[] a = new PrefetchSubscriber[n];
            for (int i = 0; i < n; i++) {
                a[i] = new PrefetchSubscriber<T>(this, prefetch);
            }
            this.subscribers = a;
            // Each rail starts as active, since none has terminated.
            active.lazySet(n);
        }

        void cancelAll() {
            for (PrefetchSubscriber<T> s : subscribers) {
                s.cancel2();
            }
        }

        /**
         * Dropping the queue references releases buffered items. This happens only while no drain
         * is running, or from inside the drain itself.
         */
        void clearQueues() {
            for (PrefetchSubscriber<T> s : subscribers) {
                s.queue = null;
            }
        }

        @Override
        public void cancel() {
            if (!done) {
                done = true;
                cancelAll();

                // If a drain is already running, only the counter is bumped. That drain sees done
                // and clears the queues itself, so two threads never touch the queues at once.
                if (getAndIncrement() == 0) {
                    clearQueues();
                }
            }
        }

        @Override
        public void request(long n) {
            // Non-positive requests are rejected and leave demand unchanged.
            if (SubscriptionHelper.validate(n)) {
                // Adds the demand, capping at Long.MAX_VALUE instead of overflowing.
                BackpressureHelper.add(requested, n);
                drain();
            }
        }

        abstract void innerNext(PrefetchSubscriber<T> inner, T value);

        abstract void innerError(Throwable e);

        abstract void innerComplete();

        abstract void drain();
    }

    static final class ImmediateMergeSubscriber<T> extends MergeSubscriberBase<T> {

        private static final long serialVersionUID = 6312374661811000451L;

        ImmediateMergeSubscriber(Subscriber<? super T> downstream, int n, int prefetch) {
            super(downstream, n, prefetch);
        }

        @Override
        public void innerNext(PrefetchSubscriber<T> inner, T value) {
            // Fast path: winning the 0 to 1 transition makes this thread the emitter, so the value
            // can skip the queue when there is demand.
            if (get() == 0 && compareAndSet(0, 1)) {
                if (requested.get() != 0) {
                    downstream.onNext(value);
                    // Unbounded demand is left alone so it stays Long.MAX_VALUE.
                    if (requested.get() != Long.MAX_VALUE) {
                        requested.decrementAndGet();
                    }
                    // Counts the consumed item toward the rail's batched re-request.
                    inner.request2(1);
                } else {
                    // With no demand, the value is buffered. A full queue means the rail sent more
                    // than was requested.
                    if (!inner.getQueue().offer(value)) {
                        cancelAll();

                        MissingBackpressureException ex = new MissingBackpressureException("Queue full?!");
                        // Only the first stored error reaches downstream; any later one goes to
                        // the global RxJava error handler.
                        if (errors.compareAndSet(null, ex)) {
                            downstream.onError(ex);
                        } else {
                            RxJavaPlugins.onError(ex);
                        }
                        return;
                    }
                }
                // If other signals arrived while emitting, the counter is still above zero and
                // this thread falls through to drain them.
                if (decrementAndGet() == 0) {
                    return;
                }
            } else {
                // Slow path: another thread is emitting, so the value is queued for that thread to
                // pick up.
                SimplePlainQueue<T> q = inner.getQueue();
                if (!q.offer(value)) {
                    cancelAll();
                    innerError(new MissingBackpressureException("Queue full?!"));
                    return;
                }

                // Joins the drain only if the counter was zero; otherwise the active emitter sees
                // the increment as missed work.
                if (getAndIncrement() != 0) {
                    return;
                }
            }

            drainLoop();
        }

        @Override
        public void innerError(Throwable e) {
            // The first error wins: all rails are cancelled and the drain delivers onError. A
            // later error that is the same object as the stored one is not reported again.
            if (errors.compareAndSet(null, e)) {
                cancelAll();
                drain();
            } else
            if (e != errors.get()) {
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void innerComplete() {
            // A finished rail is counted out before draining, so the drain can detect that every
            // rail is done.
            active.decrementAndGet();
            drain();
        }

        @Override
        void drain() {
            if (getAndIncrement() != 0) {
                return;
            }

            drainLoop();
        }

        void drainLoop() {
            PrefetchSubscriber<T>[] subs = this.subscribers;
            int n = subs.length;
            Subscriber<? super T> a = this.downstream;

            // missed tracks how many increments this pass has accounted for, starting with this
            // thread's own.
            int missed = 1;

            for (;;) {
                // Demand is read once per pass; increments that arrive meanwhile are picked up on
                // a later pass through the missed counter.
                long r = requested.get();
                long e = 0L;

                // Each pass polls at most one item from each rail in turn, so one busy rail cannot
                // starve the others.
                emitLoop:
                while (e != r) {
                    if (done) {
                        clearQueues();
                        return;
                    }

                    // An error ends the stream at once, even if items are still queued.
                    Throwable ex = errors.get();
                    if (ex != null) {
                        clearQueues();
                        a.onError(ex);
                        return;
                    }

                    // active is read before polling. If it was already zero, every item was queued
                    // before this read, so an all-empty pass really means the end.
                    boolean noSources = active.get() == 0;
                    boolean empty = true;

                    for (int i = 0; i < subs.length; i++) {
                        PrefetchSubscriber<T> inner = subs[i];
                        SimplePlainQueue<T> q = inner.queue;
                        if (q != null) {
                            T v = q.poll();
                            if (v != null) {
                                a.onNext(v);

                                // Each item emitted from a queue counts toward the rail's next
                                // batched request.
                                inner.replenish();

                                e++;

                                // Stops exactly when emitted items reach demand, even in the
                                // middle of a pass.
                                if (e == r) {
                                    break emitLoop;
                                }

                                empty = false;
                            }
                        }
                    }

                    if (noSources && empty) {
                        a.onComplete();
                        return;
                    }

                    // An empty pass with rails still active means waiting for more items, not
                    // completing.
                    if (empty) {
                        break;
                    }
                }

                // With demand used up, for example r is 0, terminal events are still checked so
                // completion or an error is delivered without needing a request.
                if (e == r) {
                    if (done) {
                        clearQueues();
                        return;
                    }

                    Throwable ex = errors.get();
                    if (ex != null) {
                        clearQueues();
                        a.onError(ex);
                        return;
                    }

                    boolean noSources = active.get() == 0;
                    boolean empty = true;

                    // Only checks for emptiness; no item is taken without demand.
                    for (int i = 0; i < n; i++) {
                        PrefetchSubscriber<T> inner = subs[i];
                        SimpleQueue<T> q = inner.queue;
                        if (q != null && !q.isEmpty()) {
                            empty = false;
                            break;
                        }
                    }

                    if (noSources && empty) {
                        a.onComplete();
                        return;
                    }
                }

                // Subtracts what was emitted, unless demand is unbounded.
                if (e != 0) {
                    if (r != Long.MAX_VALUE) {
                        requested.addAndGet(-e);
                    }
                }

                // Example: missed is 1 and another signal raised the counter to 2. Then missed
                // becomes 2 and the loop runs again; addAndGet(-2) returns 0 and the loop exits.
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
     * Unlike immediate mode, errors never stop the flow of items. Each failing rail is only
     * counted as finished, and the combined error is emitted after all rails are done and their
     * queues are drained.
     */
    static final class DelayErrorMergeSubscriber<T> extends MergeSubscriberBase<T> {

        private static final long serialVersionUID = -5737965195918321883L;

        DelayErrorMergeSubscriber(Subscriber<? super T> downstream, int n, int prefetch) {
            super(downstream, n, prefetch);
        }

        @Override
        public void innerNext(PrefetchSubscriber<T> inner, T value) {
            if (get() == 0 && compareAndSet(0, 1)) {
                if (requested.get() != 0) {
                    downstream.onNext(value);
                    if (requested.get() != Long.MAX_VALUE) {
                        requested.decrementAndGet();
                    }
                    inner.request2(1);
                } else {
                    // A full queue fails only this rail: its subscription is cancelled, the error
                    // is recorded and the rail stops counting as active. This thread still holds
                    // the counter, so it drains directly.
                    if (!inner.getQueue().offer(value)) {
                        inner.cancel2();
                        errors.addThrowable(new MissingBackpressureException("Queue full?!"));
                        active.decrementAndGet();
                        drainLoop();
                        return;
                    }
                }
                if (decrementAndGet() == 0) {
                    return;
                }
            } else {
                SimplePlainQueue<T> q = inner.getQueue();
                if (!q.offer(value)) {
                    // cancel2 is true only for the call that actually cancels, so each rail
                    // records its overflow error and leaves active at most once.
                    if (inner.cancel2()) {
                        errors.addThrowable(new MissingBackpressureException("Queue full?!"));
                        active.decrementAndGet();
                    }
                }

                if (getAndIncrement() != 0) {
                    return;
                }
            }

            drainLoop();
        }

        @Override
        public void innerError(Throwable e) {
            // The error is kept and the rail counts as finished; the remaining rails keep
            // delivering.
            errors.addThrowable(e);
            active.decrementAndGet();
            drain();
        }

        @Override
        public void innerComplete() {
            active.decrementAndGet();
            drain();
        }

        @Override
        void drain() {
            if (getAndIncrement() != 0) {
                return;
            }

            drainLoop();
        }

        void drainLoop() {
            PrefetchSubscriber<T>[] subs = this.subscribers;
            int n = subs.length;
            Subscriber<? super T> a = this.downstream;

            int missed = 1;

            for (;;) {
                long r = requested.get();
                long e = 0L;

                // No error check here, so queued items keep flowing while some rails have failed.
                emitLoop:
                while (e != r) {
                    if (done) {
                        clearQueues();
                        return;
                    }

                    boolean noSources = active.get() == 0;
                    boolean empty = true;

                    for (int i = 0; i < n; i++) {
                        PrefetchSubscriber<T> inner = subs[i];
                        SimplePlainQueue<T> q = inner.queue;
                        if (q != null) {
                            T v = q.poll();
                            if (v != null) {
                                a.onNext(v);

                                inner.replenish();

                                e++;

                                if (e == r) {
                                    break emitLoop;
                                }

                                empty = false;
                            }
                        }
                    }

                    // The end is reached only when no rail is active and the pass found nothing.
                    if (noSources && empty) {
                        if (errors.get() != null) {
                            // terminate returns the accumulated error and marks the container
                            // terminated.
                            a.onError(errors.terminate());
                        } else {
                            a.onComplete();
                        }
                        return;
                    }

                    if (empty) {
                        break;
                    }
                }

                if (e == r) {
                    if (done) {
                        clearQueues();
                        return;
                    }

                    boolean noSources = active.get() == 0;
                    boolean empty = true;

                    for (int i = 0; i < n; i++) {
                        PrefetchSubscriber<T> inner = subs[i];
                        SimpleQueue<T> q = inner.queue;
                        if (q != null && !q.isEmpty()) {
                            empty = false;
                            break;
                        }
                    }

                    // Same end check as in the emit loop, reached when demand is exhausted.
                    if (noSources && empty) {
                        if (errors.get() != null) {
                            a.onError(errors.terminate());
                        } else {
                            a.onComplete();
                        }
                        return;
                    }
                }

                if (e != 0) {
                    if (r != Long.MAX_VALUE) {
                        requested.addAndGet(-e);
                    }
                }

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
     * The atomic reference holds the rail's upstream Subscription, which makes it settable once
     * and cancellable from any thread.
     */
    static final class PrefetchSubscriber<T>
    extends AtomicReference<Subscription>
    implements FlowableSubscriber<T> {

        private static final long serialVersionUID = 8410034718427740355L;

        final MergeSubscriberBase<T> parent;

        final int bufferSize;

        /**
         * Re-request threshold of three quarters of bufferSize. For example, a bufferSize of 128
         * gives 128 - 32 = 96.
         */
        final int limit;

        /**
         * Items consumed since the last re-request. It is plain long because it is changed only by
         * the thread holding the parent's drain counter.
         */
        long requested;

        /**
         * Created on first need and reset to null by clearQueues. It is volatile because the drain
         * reads it from other threads.
         */
        volatile SimplePlainQueue<T> queue;

        PrefetchSubscriber(MergeSubscriberBase<T> parent, int bufferSize) {
            this.parent = parent;
            this.bufferSize = bufferSize;
            this.limit = bufferSize - (bufferSize >> 2);
        }

        @Override
        public void onSubscribe(Subscription s) {
            // Only the first subscription is kept; a second one is cancelled.
            if (SubscriptionHelper.setOnce(this, s)) {
                s.request(bufferSize);
            }
        }

        @Override
        public void onNext(T t) {
            parent.innerNext(this, t);
        }

        @Override
        public void onError(Throwable e) {
            parent.innerError(e);
        }

        @Override
        public void onComplete() {
            parent.innerComplete();
        }

        /**
         * Returns true only for the call that actually switched the subscription to cancelled.
         */
        public boolean cancel2() {
            return SubscriptionHelper.cancel(this);
        }

        /**
         * Only this rail's onNext path calls getQueue, so each queue has a single producer.
         */
        SimplePlainQueue<T> getQueue() {
            SimplePlainQueue<T> q = queue;
            if (q == null) {
                q = new SpscArrayQueue<T>(bufferSize);
                queue = q;
            }
            return q;
        }

        public void request2(long n) {
            long c = requested + n;
            // Batches requests. With a limit of 96, nothing is sent until 96 items are consumed,
            // then all 96 are requested in one call.
            if (c >= limit) {
                requested = 0;
                get().request(c);
            } else {
                requested = c;
            }
        }

        public void replenish() {
            long c = requested + 1;
            // Counts one item at a time, so an equality test is enough to hit the limit exactly.
            if (c == limit) {
                requested = 0;
                get().request(c);
            } else {
                requested = c;
            }
        }
    }
}
