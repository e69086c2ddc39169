/*
 * Reduces an upstream sequence to a single Boolean that says whether the predicate held for every
 * item. subscribeActual wraps each subscriber in an AllObserver. That observer sits between
 * upstream and downstream and is also the Disposable the downstream sees. All four signal methods
 * share its done flag, so at most one outcome reaches downstream: false then completion, true then
 * completion, or an error.
 */
package unnamed;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Emits one Boolean: false as soon as an item fails the predicate, true if the source completes
 * with every item passing (or none at all).
 */
public final class ObservableAll<T> extends AbstractObservableWithUpstream<T, Boolean> {
    final Predicate<? super T> predicate;

    public ObservableAll(ObservableSource<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    protected void subscribeActual(Observer<? super Boolean> observer) {
        source.subscribe(new AllObserver<>(observer, predicate));
    }

    static final class AllObserver<T> implements Observer<T>, Disposable {

        final Observer<? super Boolean> downstream;

        final Predicate<? super T> predicate;

        Disposable upstream;

        boolean done;

        AllObserver(Observer<? super Boolean> downstream, Predicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts only the first Disposable; a second onSubscribe has the new
            // Disposable disposed and reported, so upstream is set once.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            boolean b;
            try {
                b = predicate.test(t);
            } catch (Throwable ex) {
                // Fatal errors are rethrown rather than delivered. For any other error, upstream
                // is disposed first, so no more items arrive while the error goes down through
                // onError.
                Exceptions.throwIfFatal(ex);
                upstream.dispose();
                onError(ex);
                return;
            }

            // After the first failing item, done drops later items and completion from upstream.
            if (!b) {
                done = true;
                upstream.dispose();

                downstream.onNext(false);
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // Once done is set, downstream has already terminated, so a late error cannot go
                // there and is routed to the global RxJavaPlugins handler instead.
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;

            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }

            done = true;

            // Reached only when no item failed; for example, source 2, 4, 6 with an is-even
            // predicate emits true followed by completion.
            downstream.onNext(true);
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            // dispose and isDisposed simply forward to upstream, so the downstream's cancellation
            // stops the source directly.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

    }
}
