/*
 * Limits a stream to its first limit items. Each subscriber gets its own TakeObserver, which
 * counts down remaining per item, forwards items while the count allows, then disposes the
 * upstream and completes the downstream. The done flag lets the terminal path run once, so later
 * items are dropped. A zero limit completes at subscription without forwarding this observer.
 */
package unnamed;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableTake<T> extends AbstractObservableWithUpstream<T, T> {
    final long limit;

    public ObservableTake(ObservableSource<T> source, long limit) {
        super(source);
        this.limit = limit;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new TakeObserver<>(observer, limit));
    }

    static final class TakeObserver<T> implements Observer<T>, Disposable {

        final Observer<? super T> downstream;

        Disposable upstream;

        long remaining;

        boolean done;

        TakeObserver(Observer<? super T> actual, long limit) {
            this.downstream = actual;
            this.remaining = limit;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                upstream.dispose();
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // An error after completion can no longer reach the downstream, so it goes to the
            // global RxJava error handler.
            if (done) {
                RxJavaPlugins.onError(throwable);
                return;
            }
            done = true;
            upstream.dispose();
            downstream.onError(throwable);
        }

        @Override
        public void onNext(T t) {
            if (!done) {
                // The old count decides whether to emit and the new one whether to stop. With
                // limit 2, the first item has r=2, emits and leaves 1; the second has r=1, emits,
                // leaves 0 and completes. A negative limit emits nothing.
                long r = remaining;
                remaining = r - 1L;
                if (r > 0L) {
                    boolean stop = remaining == 0L;
                    downstream.onNext(t);
                    if (stop) {
                        onComplete();
                    }
                }
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                // With a zero limit the upstream is disposed at once, and the downstream gets an
                // already-completed empty subscription in place of this observer.
                if (remaining == 0L) {
                    done = true;
                    d.dispose();
                    EmptyDisposable.complete(downstream);
                } else {
                    downstream.onSubscribe(this);
                }
            }
        }
    }
}
