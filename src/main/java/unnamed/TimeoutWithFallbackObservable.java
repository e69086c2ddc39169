/*
 * Relays the single result of a source Maybe unless a second Maybe, other, signals success or
 * completion first, which counts as a timeout. The source is then disposed and the downstream gets
 * either a TimeoutException or, when a fallback was given, the fallback's result. An error from
 * other ends the stream with that error instead. TimeoutMainObserver's own reference to the
 * source's Disposable is the shared state: whichever path first swaps it to DISPOSED delivers the
 * one terminal signal, and later signals are dropped or, for errors, sent to RxJavaPlugins.
 */
package unnamed;

import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class TimeoutWithFallbackObservable<T, U> extends AbstractMaybeWithUpstream<T, T> {
    final MaybeSource<U> other;
    final MaybeSource<? extends T> fallback;

    public TimeoutWithFallbackObservable(MaybeSource<T> source, MaybeSource<U> other, MaybeSource<? extends T> fallback) {
        super(source);
        this.other = other;
        this.fallback = fallback;
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        TimeoutMainObserver<T, U> parent = new TimeoutMainObserver<T, U>(observer, fallback);
        observer.onSubscribe(parent);

        // other is subscribed before source, so a timeout during subscription disposes the main
        // reference first, and setOnce then disposes the source's Disposable as soon as it
        // arrives.
        other.subscribe(parent.otherObserver);

        source.subscribe(parent);
    }

    static final class TimeoutMainObserver<T, U> extends AtomicReference<Disposable> implements MaybeObserver<T>, Disposable {

        private static final long serialVersionUID = -5955289211445418871L;

        final MaybeObserver<? super T> downstream;

        final OtherObserver<T, U> otherObserver;

        final MaybeSource<? extends T> fallback;

        final FallbackObserver<T> fallbackObserver;

        TimeoutMainObserver(MaybeObserver<? super T> actual, MaybeSource<? extends T> fallback) {
            this.downstream = actual;
            this.otherObserver = new OtherObserver<T, U>(this);
            this.fallback = fallback;
            // Built only when a fallback exists; it forwards straight to the downstream without a
            // guard, because the timeout path has already claimed the single terminal signal.
            this.fallbackObserver = fallback != null ? new FallbackObserver<T>(actual) : null;
        }

        public void onTimeout() {
            // dispose returns true only for the caller that changed the reference to DISPOSED, so
            // a timeout after the source already finished does nothing.
            if (DisposableHelper.dispose(this)) {
                MaybeSource<? extends T> f = fallback;
                if (f == null) {
                    downstream.onError(new TimeoutException());
                } else {
                    f.subscribe(fallbackObserver);
                }
            }
        }

        public void onOtherError(Throwable e) {
            if (DisposableHelper.dispose(this)) {
                downstream.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            DisposableHelper.dispose(otherObserver);
            FallbackObserver<T> fo = this.fallbackObserver;
            if (fo != null) {
                DisposableHelper.dispose(fo);
            }
        }

        @Override
        public boolean isDisposed() {
            // Checks only the source reference, so it reports true after a timeout even while the
            // fallback is still running.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onComplete() {
            DisposableHelper.dispose(otherObserver);
            // other is cancelled first so it cannot fire a timeout, then getAndSet lets only the
            // first terminal signal through; a late completion is dropped silently.
            if (getAndSet(DisposableHelper.DISPOSED) != DisposableHelper.DISPOSED) {
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            DisposableHelper.dispose(otherObserver);
            if (getAndSet(DisposableHelper.DISPOSED) != DisposableHelper.DISPOSED) {
                downstream.onError(t);
            } else {
                RxJavaPlugins.onError(t);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onSuccess(T value) {
            DisposableHelper.dispose(otherObserver);
            if (getAndSet(DisposableHelper.DISPOSED) != DisposableHelper.DISPOSED) {
                downstream.onSuccess(value);
            }
        }
    }

    /**
     * A success value from other is ignored: success and completion both mean timeout.
     */
    static final class OtherObserver<T, U> extends AtomicReference<Disposable>
    implements MaybeObserver<Object> {

        private static final long serialVersionUID = 8663801314800248617L;

        final TimeoutMainObserver<T, U> parent;

        OtherObserver(TimeoutMainObserver<T, U> parent) {
            this.parent = parent;
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onSuccess(Object t) {
            parent.onTimeout();
        }

        @Override
        public void onError(Throwable e) {
            parent.onOtherError(e);
        }

        @Override
        public void onComplete() {
            parent.onTimeout();
        }

    }

    static final class FallbackObserver<T> extends AtomicReference<Disposable>
    implements MaybeObserver<T> {

        private static final long serialVersionUID = 8663801314800248617L;

        final MaybeObserver<? super T> downstream;

        FallbackObserver(MaybeObserver<? super T> actual) { 
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onSuccess(T t) {
            downstream.onSuccess(t);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

    }
}
