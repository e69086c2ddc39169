package unnamed;

public final class PassthroughFlowable<T> extends AbstractObservableWithUpstream<T, T> {

    public PassthroughFlowable(Observable<T> source) {
        super(source);
    }

    @Override
    protected void subscribeActual(Observer<? super T> downstream) {
        // The source is subscribed anew for each downstream, each time with a fresh wrapper.
        source.subscribe(new ObserverWrapper<>(downstream));
    }
}
