package unnamed;

/**
 * Subscribing hands the observer straight to the wrapped source, with no extra behaviour.
 */
public final class ObservableWrapper<T> extends Observable<T> {
    final ObservableSource4<T> source;

    public ObservableWrapper(ObservableSource4<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer2<? super T> observer) {
        this.source.subscribe(observer);
    }
}
