/*
 * Maps each item of an ObservableSource to a CompletableSource, subscribes to all of them at once,
 * and completes when the upstream and every inner source have finished. FlatMapCompletableObserver
 * uses its own AtomicInteger value as a count of live sources. The upstream starts it at 1, each
 * subscribed inner adds 1, and whichever terminal call brings it to 0 emits the final signal.
 * Errors are collected in an AtomicThrowable: with delayErrors they wait until the count reaches
 * 0, otherwise the first one disposes everything and ends the stream. fuseToObservable offers the
 * same mapping as an Observable operator.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.internal.operators.observable.ObservableFlatMapCompletable;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.plugins.RxJavaPlugins;

public final class CompletableFlatMap<T> extends Completable implements FuseToObservable<T> {
    final ObservableSource<T> source;
    final Function<? super T, ? extends CompletableSource> mapper;
    final boolean delayErrors;

    public CompletableFlatMap(ObservableSource<T> source, Function<? super T, ? extends CompletableSource> mapper, boolean delayErrors) {
        this.source = source;
        this.mapper = mapper;
        this.delayErrors = delayErrors;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        // Each subscriber gets its own observer, so the counter, the inner set and the collected
        // errors are never shared between subscriptions.
        this.source.subscribe(new FlatMapCompletableObserver(observer, this.mapper, this.delayErrors));
    }

    @Override
    public Observable<T> fuseToObservable() {
        // Builds the Observable form of this operator directly from the same source, mapper and
        // flag, rather than wrapping this Completable.
        return RxJavaPlugins.onAssembly(new ObservableFlatMapCompletable(this.source, this.mapper, this.delayErrors));
    }

    /**
     * The inherited AtomicInteger value is the live-source counter that decides when the
     * downstream gets its single terminal signal.
     */
    static final class FlatMapCompletableObserver<T> extends AtomicInteger implements Disposable, Observer<T> {
        private static final long serialVersionUID = 8443155186132538303L;
        final CompletableObserver downstream;
        final Function<? super T, ? extends CompletableSource> mapper;
        final CompositeDisposable set;
        final boolean delayErrors;
        final AtomicThrowable errors;
        Disposable upstream;
        volatile boolean disposed;

        FlatMapCompletableObserver(CompletableObserver observer, Function<? super T, ? extends CompletableSource> mapper, boolean delayErrors) {
            this.downstream = observer;
            this.mapper = mapper;
            this.delayErrors = delayErrors;
            this.errors = new AtomicThrowable();
            this.set = new CompositeDisposable();
            // Starts at 1 for the upstream itself. Example: if two items arrive and both inners
            // complete before the upstream does, the count goes 1, 2, 3, 2, 1, and the upstream's
            // onComplete takes it to 0 and signals downstream.
            this.lazySet(1);
        }

        @Override
        public void dispose() {
            // The flag is set before the set is disposed, so onNext stops subscribing new inners
            // as soon as disposal begins.
            this.disposed = true;
            this.upstream.dispose();
            this.set.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }

        }

        @Override
        public void onNext(T value) {
            CompletableSource cs;
            try {
                cs = (CompletableSource)ObjectHelper.requireNonNull(this.mapper.apply(value), "The mapper returned a null CompletableSource");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                this.upstream.dispose();
                this.onError(ex);
                return;
            }

            // The count is raised before subscribing because the inner may complete synchronously
            // inside subscribe, and its decrement must not drop the count to 0 while the upstream
            // is still live.
            this.getAndIncrement();
            FlatMapCompletableObserver.InnerObserver inner = new FlatMapCompletableObserver.InnerObserver();
            // set.add returns false once the set has been disposed, and the disposed flag covers
            // the window before that; in either case the inner is never subscribed.
            if (!this.disposed && this.set.add(inner)) {
                cs.subscribe(inner);
            }

        }

        @Override
        public void onError(Throwable e) {
            // addThrowable fails once the errors have been terminated, which happens when the
            // final signal is sent, so late errors go to the global RxJavaPlugins handler instead
            // of downstream.
            if (this.errors.addThrowable(e)) {
                if (this.delayErrors) {
                    // In delay mode the failed source counts as finished, and the merged error
                    // goes out only when the last live source ends.
                    if (this.decrementAndGet() == 0) {
                        Throwable ex = this.errors.terminate();
                        this.downstream.onError(ex);
                    }
                } else {
                    this.dispose();
                    // getAndSet(0) lets only one caller emit, even when two errors were added
                    // concurrently before either terminated the container.
                    if (this.getAndSet(0) > 0) {
                        Throwable ex = this.errors.terminate();
                        this.downstream.onError(ex);
                    }
                }
            } else {
                RxJavaPlugins.onError(e);
            }

        }

        @Override
        public void onComplete() {
            // Serves both upstream completion and inner completion. When the count hits 0, the
            // terminal signal is an error if any was collected in delay mode.
            if (this.decrementAndGet() == 0) {
                Throwable ex = this.errors.terminate();
                if (ex != null) {
                    this.downstream.onError(ex);
                } else {
                    this.downstream.onComplete();
                }
            }

        }

        /**
         * Removing the finished inner keeps the set limited to live inners, so dispose only
         * touches sources still running.
         */
        void innerComplete(FlatMapCompletableObserver<T>.InnerObserver inner) {
            this.set.delete(inner);
            this.onComplete();
        }

        void innerError(FlatMapCompletableObserver<T>.InnerObserver inner, Throwable e) {
            this.set.delete(inner);
            this.onError(e);
        }

        /**
         * Holds its own upstream Disposable, so the parent's set can dispose every live inner when
         * the whole operator is disposed.
         */
        final class InnerObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable {
            private static final long serialVersionUID = 8606673141535671828L;

            InnerObserver() {
            }

            @Override
            public void onSubscribe(Disposable d) {
                // setOnce stores only the first Disposable it receives.
                DisposableHelper.setOnce(this, d);
            }

            @Override
            public void onError(Throwable e) {
                FlatMapCompletableObserver.this.innerError(this, e);
            }

            @Override
            public void onComplete() {
                FlatMapCompletableObserver.this.innerComplete(this);
            }

            @Override
            public void dispose() {
                DisposableHelper.dispose(this);
            }

            @Override
            public boolean isDisposed() {
                return DisposableHelper.isDisposed((Disposable)this.get());
            }
        }
    }
}
