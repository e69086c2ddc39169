/*
 * Forwards every item, error and completion from the source unchanged. The only change is which
 * Disposable the subscriber gets: it receives the PassThroughObserver itself, whose dispose and
 * isDisposed go to the upstream Disposable.
 */
package unnamed;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class PassThroughObservable<T> extends AbstractObservableWithUpstream<T, T> {

    public PassThroughObservable(ObservableSource<T> source) {
        super(source);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new PassThroughObserver<>(observer));
    }

    static final class PassThroughObserver<T> implements Observer<T>, Disposable {

        final Observer<? super T> downstream;

        Disposable upstream;

        PassThroughObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate keeps only the first Disposable; a second onSubscribe has the new one
            // disposed and reported, and downstream is not notified again.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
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
            // dispose and isDisposed require onSubscribe to have run first, since upstream is null
            // until then.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
