/*
 * Runs a predicate over every item of each parallel rail and passes on only the items that satisfy
 * it, letting a handler decide what happens when the predicate throws. subscribe wraps each
 * downstream rail in its own subscriber and subscribes the wrappers to the source, so the rail
 * count stays the source's. A rail that supports tryOnNext gets the conditional variant. Each
 * wrapper keeps its upstream subscription and a done flag, and the handler's reply can drop the
 * item, retry the test, complete the rail or fail it. Items that are not emitted are replaced by
 * requesting one more from upstream, which keeps downstream demand in step.
 */
package unnamed;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.ConditionalSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.parallel.ParallelFailureHandling;
import io.reactivex.parallel.ParallelFlowable;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Filters the values of each rail with a predicate; a failing predicate is handled
 * according to what the error handler returns.
 *
 * @param <T> the value type
 */
public final class ParallelHandledFilter<T> extends ParallelFlowable<T> {

    final ParallelFlowable<T> source;

    final Predicate<? super T> predicate;

    /**
     * Receives the 1-based failure count for the current item and the thrown error, and returns
     * how to proceed; it must not return null.
     */
    final BiFunction<? super Long, ? super Throwable, ParallelFailureHandling> errorHandler;

    public ParallelHandledFilter(ParallelFlowable<T> source,
            Predicate<? super T> predicate,
            BiFunction<? super Long, ? super Throwable, ParallelFailureHandling> errorHandler) {
        this.source = source;
        this.predicate = predicate;
        this.errorHandler = errorHandler;
    }

    @Override public int parallelism() {
        return source.parallelism();
    }

    @Override public void subscribe(Subscriber<? super T>[] subscribers) {
        // validate signals an error to every subscriber and stops here when their count differs
        // from parallelism().
        if (!validate(subscribers)) {
            return;
        }
        int n = subscribers.length;

        @SuppressWarnings("unchecked")
        Subscriber<T>[] parents = new Subscriber[n];

        for (int i = 0; i < n; i++) {
            Subscriber<? super T> s = subscribers[i];
            // Conditional subscribers get the variant whose tryOnNext also reflects whether the
            // downstream itself accepted the item.
            if (s instanceof ConditionalSubscriber) {
                parents[i] =
                        new HandledFilterConditionalSubscriber<T>((ConditionalSubscriber<? super T>) s, predicate, errorHandler);
            } else {
                parents[i] = new HandledFilterSubscriber<T>(s, predicate, errorHandler);
            }
        }

        source.subscribe(parents);
    }

    static final class HandledFilterSubscriber<T> extends HandledFilterBaseSubscriber<T> {

        final Subscriber<? super T> downstream;

        HandledFilterSubscriber(Subscriber<? super T> actual, Predicate<? super T> predicate,
                BiFunction<? super Long, ? super Throwable, ParallelFailureHandling> errorHandler) {
            super(predicate, errorHandler);
            this.downstream = actual;
        }

        /**
         * Returns true only when the item was emitted; false makes onNext request a replacement.
         */
        @Override
        public boolean tryOnNext(T t) {
            if (done) {
                return false;
            }

            // Counts predicate failures for this item only and is incremented before each handler
            // call, so the first failure is reported as 1. Example: a predicate that throws twice
            // and then passes, with RETRY replies, gives the handler 1 then 2 and emits on the
            // third test.
            long retries = 0;
            for (;;) {
                boolean b;

                try {
                    b = predicate.test(t);
                } catch (Throwable ex) {
                    // Fatal errors such as VirtualMachineError are rethrown here instead of
                    // reaching the handler.
                    Exceptions.throwIfFatal(ex);
                    ParallelFailureHandling response;
                    try {
                        // If the handler throws or returns null, upstream is cancelled and the
                        // rail fails with both the predicate error and the handler error.
                        response = ObjectHelper.requireNonNull(errorHandler.apply(++retries, ex), "The errorHandler returned a null item");
                    } catch (Throwable exc) {
                        Exceptions.throwIfFatal(exc);
                        cancel();
                        onError(new CompositeException(ex, exc));
                        return false;
                    }

                    // SKIP drops the item, STOP cancels upstream and completes the rail, RETRY
                    // tests the same item again, and any other reply cancels and fails with the
                    // predicate error.
                    switch (response) {
                        case SKIP:
                            return false;
                        case STOP:
                            cancel();
                            onComplete();
                            return false;
                        case RETRY:
                            continue;
                        default:
                            cancel();
                            onError(ex);
                            return false;
                    }
                }
                if (b) {
                    downstream.onNext(t);
                    return true;
                }
                return false;
            }
        }

        /**
         * After termination a late error goes to RxJavaPlugins instead of downstream, so the rail
         * gets at most one terminal signal.
         */
        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaPlugins.onError(t);
            } else {
                done = true;
                downstream.onError(t);
            }
        }

        /**
         * A completion that arrives after done is dropped silently.
         */
        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }

        /**
         * validate accepts only the first subscription; a second one is cancelled and reported,
         * and upstream stays unchanged.
         */
        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
            }
        }
    }

    /**
     * Same flow as HandledFilterSubscriber, differing only in how an item that passes the test is
     * handed downstream.
     */
    static final class HandledFilterConditionalSubscriber<T> extends HandledFilterBaseSubscriber<T> {

        final ConditionalSubscriber<? super T> downstream;

        HandledFilterConditionalSubscriber(ConditionalSubscriber<? super T> actual, Predicate<? super T> predicate,
                BiFunction<? super Long, ? super Throwable, ParallelFailureHandling> errorHandler) {
            super(predicate, errorHandler);
            this.downstream = actual;
        }

        @Override
        public boolean tryOnNext(T t) {
            if (done) {
                return false;
            }

            long retries = 0;
            for (;;) {
                boolean b;

                try {
                    b = predicate.test(t);
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    ParallelFailureHandling response;
                    try {
                        response = ObjectHelper.requireNonNull(errorHandler.apply(++retries, ex), "The errorHandler returned a null item");
                    } catch (Throwable exc) {
                        Exceptions.throwIfFatal(exc);
                        cancel();
                        onError(new CompositeException(ex, exc));
                        return false;
                    }

                    switch (response) {
                        case SKIP:
                            return false;
                        case STOP:
                            cancel();
                            onComplete();
                            return false;
                        case RETRY:
                            continue;
                        default:
                            cancel();
                            onError(ex);
                            return false;
                    }
                }
                // Reports the downstream's own tryOnNext result, so an item that passes here but
                // is refused downstream still counts as not emitted.
                return b && downstream.tryOnNext(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaPlugins.onError(t);
            } else {
                done = true;
                downstream.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
            }
        }
    }

    /**
     * Shared state for both variants: the subscriber also acts as the downstream's subscription,
     * forwarding request and cancel to upstream.
     */
    abstract static class HandledFilterBaseSubscriber<T> implements ConditionalSubscriber<T>, Subscription {
        final Predicate<? super T> predicate;

        final BiFunction<? super Long, ? super Throwable, ParallelFailureHandling> errorHandler;

        Subscription upstream;

        /**
         * Set once the rail has completed or failed; later items are rejected and later
         * completions ignored.
         */
        boolean done;

        HandledFilterBaseSubscriber(Predicate<? super T> predicate,
                BiFunction<? super Long, ? super Throwable, ParallelFailureHandling> errorHandler) {
            this.predicate = predicate;
            this.errorHandler = errorHandler;
        }

        @Override
        public final void cancel() {
            // Requires onSubscribe to have set upstream first.
            upstream.cancel();
        }

        @Override
        public final void onNext(T t) {
            // Each item that is not emitted used up one unit of downstream demand, so one more is
            // requested from upstream unless the rail has ended.
            if (!tryOnNext(t)) {
                if (!done) {
                    upstream.request(1);
                }
            }
        }

        @Override
        public final void request(long n) {
            upstream.request(n);
        }
    }
}
