/*
 * Maps each upstream item to an inner ObservableSource and relays the inner sources one after
 * another, subscribing to the next only after the previous one completes. subscribeActual first
 * tries the scalar shortcut. Otherwise it picks ConcatMapImmediateObserver, where any error ends
 * everything at once, or ConcatMapObserver, where errors surface at an inner boundary or are held
 * until the end. Both observers queue upstream items, either in their own SPSC queue or in a fused
 * upstream queue. A drain loop guarded by the AtomicInteger work counter does the processing, and
 * an active flag keeps only one inner subscribed; an inner's terminal signal clears the flag and
 * drains again.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.SequentialDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.internal.fuseable.QueueFuseable;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.operators.observable.ObservableScalarXMap;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.internal.util.ErrorMode;
import io.reactivex.observers.SerializedObserver;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableConcatMap<T, U> extends AbstractObservableWithUpstream<T, U> {
    final Function<? super T, ? extends ObservableSource<? extends U>> mapper;
    final ErrorMode errorMode;
    final int prefetch;

    public ObservableConcatMap(ObservableSource<T> source, Function<? super T, ? extends ObservableSource<? extends U>> mapper, int prefetch, ErrorMode errorMode) {
        super(source);
        this.mapper = mapper;
        this.errorMode = errorMode;
        // Enforces a floor of 8: a requested prefetch of 2 becomes 8. The value sizes the linked
        // array segments of the SPSC queue, which still grows as needed.
        this.prefetch = Math.max(8, prefetch);
    }

    @Override
    public void subscribeActual(Observer<? super U> observer) {
        // When the source is a single known value, the helper maps it and subscribes the observer
        // itself, returning true, so none of the concat machinery below is built.
        if (!ObservableScalarXMap.tryScalarXMapSubscribe(this.source, observer, this.mapper)) {
            if (this.errorMode == ErrorMode.IMMEDIATE) {
                // In immediate mode, an upstream onError goes straight to downstream while an
                // inner may be emitting onNext on another thread, so the downstream is serialized
                // to keep those signals from overlapping.
                SerializedObserver<U> s = new SerializedObserver<>(observer);
                this.source.subscribe(new ConcatMapImmediateObserver<>(s, this.mapper, this.prefetch));
                return;
            }
            // END maps to delayErrors true. BOUNDARY maps to false, meaning errors are checked
            // only between inner sources.
            this.source.subscribe(new ConcatMapObserver(observer, this.mapper, this.prefetch, this.errorMode == ErrorMode.END));
        }
    }

    static final class ConcatMapObserver<T, R> extends AtomicInteger implements Observer<T>, Disposable {
        private static final long serialVersionUID = -6951100001833242599L;
        SimpleQueue<T> queue;
        Disposable upstream;
        /**
         * True while an inner source is subscribed; drain takes no new item until the inner's
         * terminal signal clears it.
         */
        volatile boolean active;
        volatile boolean done;
        volatile boolean disposed;
        /**
         * 0 means the observer's own queue filled by onNext, 1 a synchronous fused upstream queue,
         * and 2 an asynchronous fused one.
         */
        int sourceMode;
        final Observer<? super R> downstream;
        final Function<? super T, ? extends ObservableSource<? extends R>> mapper;
        final int prefetch;
        final AtomicThrowable errors;
        final InnerObserver<R> inner;
        final boolean delayErrors;
        final SequentialDisposable arbiter;

        ConcatMapObserver(Observer<? super R> actual, Function<? super T, ? extends ObservableSource<? extends R>> mapper, int prefetch, boolean delayErrors) {
            this.downstream = actual;
            this.mapper = mapper;
            this.prefetch = prefetch;
            this.delayErrors = delayErrors;
            this.errors = new AtomicThrowable();
            this.inner = new InnerObserver(actual, this);
            this.arbiter = new SequentialDisposable();
        }

        @Override
        public void dispose() {
            this.disposed = true;
            this.upstream.dispose();
            this.arbiter.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }

        @Override
        public void onNext(T t) {
            // In fused modes the item is already in the upstream's queue, so onNext only triggers
            // a drain.
            if (this.sourceMode == 0) {
                this.queue.offer(t);
            }

            this.drain();
        }

        @Override
        public void onError(Throwable e) {
            if (this.errors.addThrowable(e)) {
                this.done = true;
                this.drain();
            } else {
                RxJavaPlugins.onError(e);
            }

        }

        @Override
        public void onComplete() {
            this.done = true;
            this.drain();
        }

        /**
         * Only the caller that moves the counter from 0 runs the loop. Concurrent callers just
         * increment it, which forces the loop to run another pass before it exits.
         */
        void drain() {
            if (this.getAndIncrement() != 0) {
                return;
            }
            Observer<? super R> actual = this.downstream;
            SimpleQueue<T> q = this.queue;
            AtomicThrowable errors = this.errors;

            while (true) {
                if (!this.active) {
                    if (this.disposed) {
                        q.clear();
                        return;
                    }

                    // In boundary mode, errors are only checked when no inner is active, so an
                    // upstream error that arrives mid-inner waits until that inner finishes.
                    if (!this.delayErrors && (Throwable) errors.get() != null) {
                        q.clear();
                        actual.onError(errors.terminate());
                        return;
                    }

                    // done is read before polling, so an empty poll together with done proves no
                    // item can still arrive. Reading it afterwards could miss an item offered in
                    // between.
                    boolean d = this.done;

                    Object t;
                    try {
                        // poll can throw when the queue is a fused upstream queue that runs
                        // operator code while polling.
                        t = q.poll();
                    } catch (Throwable ex) {
                        Exceptions.throwIfFatal(ex);
                        this.upstream.dispose();
                        errors.addThrowable(ex);
                        actual.onError(errors.terminate());
                        return;
                    }

                    boolean empty = t == null;
                    if (d && empty) {
                        Throwable ex = errors.terminate();
                        if (ex != null) {
                            actual.onError(ex);
                        } else {
                            actual.onComplete();
                        }

                        return;
                    }

                    if (!empty) {
                        ObservableSource p;
                        try {
                            p = (ObservableSource) ObjectHelper.requireNonNull(this.mapper.apply((T) t), "The mapper returned a null ObservableSource");
                        } catch (Throwable crash) {
                            Exceptions.throwIfFatal(crash);
                            this.upstream.dispose();
                            q.clear();
                            errors.addThrowable(crash);
                            actual.onError(errors.terminate());
                            return;
                        }

                        // scalar sources are emitted directly without subscribing
                        if (p instanceof Callable) {
                            Object v;
                            try {
                                // If call throws, the error is recorded and the loop continues. In
                                // boundary mode the next pass reports it at the error check; in
                                // END mode it waits for the end. A null value is simply skipped.
                                v = ((Callable) p).call();
                            } catch (Throwable ex) {
                                Exceptions.throwIfFatal(ex);
                                errors.addThrowable(ex);
                                continue;
                            }

                            if (v != null && !this.disposed) {
                                actual.onNext((R) v);
                            }
                            continue;
                        }

                        // active is set before subscribing because the inner may complete
                        // synchronously inside subscribe. Its drain call then only bumps the
                        // counter, and this loop runs another pass to take the next item.
                        this.active = true;
                        p.subscribe(this.inner);
                    }
                }

                // Subtracts the passes handled; a nonzero result means more drain requests came in
                // meanwhile, so the loop runs again.
                if (this.decrementAndGet() == 0) {
                    return;
                }
            }
        }

        @Override
        public void onSubscribe(Disposable arbiter) {
            if (DisposableHelper.validate(this.upstream, arbiter)) {
                this.upstream = arbiter;
                if (arbiter instanceof QueueDisposable) {
                    QueueFuseable<T> qd = (QueueDisposable) arbiter;
                    // Requests either synchronous or asynchronous fusion; the reply says which
                    // mode the upstream accepted.
                    int m = qd.requestFusion(3);
                    if (m == 1) {
                        this.sourceMode = m;
                        this.queue = qd;
                        // In synchronous mode the queue already holds every item and no onNext
                        // will come, so the stream is marked done and drained at once.
                        this.done = true;
                        this.downstream.onSubscribe(this);
                        this.drain();
                        return;
                    }

                    // In asynchronous mode the upstream's onNext calls only signal that items can
                    // be polled from its queue.
                    if (m == 2) {
                        this.sourceMode = m;
                        this.queue = qd;
                        this.downstream.onSubscribe(this);
                        return;
                    }
                }

                this.queue = new SpscLinkedArrayQueue<>(this.prefetch);
                this.downstream.onSubscribe(this);
            }

        }

        static final class InnerObserver<R> implements Observer<R> {
            final Observer<? super R> downstream;
            final ConcatMapObserver<?, R> parent;

            InnerObserver(Observer<? super R> actual, ConcatMapObserver<?, R> parent) {
                this.downstream = actual;
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                // replace installs the new inner's Disposable without disposing the previous one,
                // which has already terminated, so dispose always reaches the current inner.
                this.parent.arbiter.replace(d);
            }

            @Override
            public void onNext(R t) {
                // Only one inner is active at a time, and scalar values are emitted only while
                // none is, so items go straight downstream without extra synchronization.
                this.downstream.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                if (this.parent.errors.addThrowable(e)) {
                    // In boundary mode the upstream is disposed so no further items arrive; the
                    // drain that follows reports the error. In END mode the loop moves on to the
                    // next item instead.
                    if (!this.parent.delayErrors) {
                        this.parent.upstream.dispose();
                    }

                    this.parent.active = false;
                    this.parent.drain();
                } else {
                    RxJavaPlugins.onError(e);
                }

            }

            @Override
            public void onComplete() {
                ConcatMapObserver<?, R> parent = this.parent;
                parent.active = false;
                parent.drain();
            }
        }
    }

    static final class ConcatMapImmediateObserver<T, U> extends AtomicInteger implements Observer<T>, Disposable {
        private static final long serialVersionUID = 8828587559905699186L;
        final Observer<? super U> downstream;
        final Function<? super T, ? extends ObservableSource<? extends U>> mapper;
        final Observer<U> inner;
        final int prefetch;
        SimpleQueue<T> queue;
        Disposable upstream;
        volatile boolean active;
        volatile boolean done;
        volatile boolean disposed;
        int sourceMode;
        final SequentialDisposable arbiter;

        ConcatMapImmediateObserver(Observer<? super U> actual, Function<? super T, ? extends ObservableSource<? extends U>> mapper, int prefetch) {
            this.downstream = actual;
            this.mapper = mapper;
            this.prefetch = prefetch;
            this.inner = new InnerObserver(actual, this);
            this.arbiter = new SequentialDisposable();
        }

        /**
         * update disposes the previous inner's Disposable before storing the new one.
         */
        void innerSubscribe(Disposable d) {
            this.arbiter.update(d);
        }

        @Override
        public void dispose() {
            this.disposed = true;
            this.arbiter.dispose();
            this.upstream.dispose();
            // Winning the counter here means no drain is running, so the queue is cleared now;
            // otherwise the running drain sees the disposed flag and clears it. The counter is
            // never decremented afterwards, so every later drain call returns immediately.
            if (this.getAndIncrement() == 0) {
                this.queue.clear();
            }

        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }

        @Override
        public void onSubscribe(Disposable arbiter) {
            if (DisposableHelper.validate(this.upstream, arbiter)) {
                this.upstream = arbiter;
                if (arbiter instanceof QueueDisposable) {
                    QueueFuseable<T> qd = (QueueDisposable) arbiter;
                    int m = qd.requestFusion(3);
                    if (m == 1) {
                        this.sourceMode = m;
                        this.queue = qd;
                        this.done = true;
                        this.downstream.onSubscribe(this);
                        this.drain();
                        return;
                    }

                    if (m == 2) {
                        this.sourceMode = m;
                        this.queue = qd;
                        this.downstream.onSubscribe(this);
                        return;
                    }
                }

                this.queue = new SpscLinkedArrayQueue<>(this.prefetch);
                this.downstream.onSubscribe(this);
            }

        }

        @Override
        public void onNext(T t) {
            // Items arriving after a terminal signal are dropped.
            if (!this.done) {
                if (this.sourceMode == 0) {
                    this.queue.offer(t);
                }

                this.drain();
            }
        }

        @Override
        public void onError(Throwable e) {
            // A second error would be a second terminal signal, so it goes to the global handler
            // instead of downstream.
            if (this.done) {
                RxJavaPlugins.onError(e);
            } else {
                this.done = true;
                // Disposing first stops the active inner before the error goes downstream, even in
                // the middle of an inner sequence.
                this.dispose();
                this.downstream.onError(e);
            }

        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                this.drain();
            }

        }

        void innerComplete() {
            this.active = false;
            this.drain();
        }

        void drain() {
            if (this.getAndIncrement() == 0) {
                do {
                    if (this.disposed) {
                        this.queue.clear();
                        return;
                    }

                    if (!this.active) {
                        boolean d = this.done;

                        Object t;
                        try {
                            t = this.queue.poll();
                        } catch (Throwable crash) {
                            Exceptions.throwIfFatal(crash);
                            this.dispose();
                            this.queue.clear();
                            this.downstream.onError(crash);
                            return;
                        }

                        boolean empty = t == null;
                        // Completes only when the upstream is done, the queue is empty and no
                        // inner is active, because this check runs only when active is false.
                        if (d && empty) {
                            this.downstream.onComplete();
                            return;
                        }

                        if (!empty) {
                            ObservableSource p;
                            try {
                                p = (ObservableSource) ObjectHelper.requireNonNull(this.mapper.apply((T) t), "The mapper returned a null ObservableSource");
                            } catch (Throwable ex) {
                                Exceptions.throwIfFatal(ex);
                                this.dispose();
                                this.queue.clear();
                                this.downstream.onError(ex);
                                return;
                            }

                            this.active = true;
                            p.subscribe(this.inner);
                        }
                    }
                } while (this.decrementAndGet() != 0);

            }
        }

        static final class InnerObserver<U> implements Observer<U> {
            final Observer<? super U> downstream;
            final ConcatMapImmediateObserver<?, ?> parent;

            InnerObserver(Observer<? super U> actual, ConcatMapImmediateObserver<?, ?> parent) {
                this.downstream = actual;
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                this.parent.innerSubscribe(d);
            }

            @Override
            public void onNext(U t) {
                this.downstream.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                // An inner error ends the whole operator: the upstream and the inner are disposed,
                // and the error is forwarded at once.
                this.parent.dispose();
                this.downstream.onError(e);
            }

            @Override
            public void onComplete() {
                this.parent.innerComplete();
            }
        }
    }
}
