/*
 * Turns any ObservableSource into an Observable by passing each subscribing observer straight to
 * the wrapped source.
 */
package unnamed;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

public final class ObservableWrapper<T> extends Observable<T> {
    final ObservableSource<T> source;

    public ObservableWrapper(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(observer);
    }
}
