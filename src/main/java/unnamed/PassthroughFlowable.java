/*
 * Subscribes to its upstream once per observer, wrapping that observer in a SerializedObserver so
 * signals from several threads reach it one at a time.
 */
package unnamed;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.observers.SerializedObserver;

public final class PassthroughFlowable<T> extends AbstractObservableWithUpstream<T, T> {

    public PassthroughFlowable(Observable<T> source) {
        super(source);
    }

    @Override
    protected void subscribeActual(Observer<? super T> downstream) {
        source.subscribe(new SerializedObserver<>(downstream));
    }
}
