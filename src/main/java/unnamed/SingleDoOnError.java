package unnamed;

/**
 * Calls a provided consumer when the source signals an error.
 *
 * @param <T> the value type
 */
public final class SingleDoOnError<T> extends lz0<T> {

    final qz0<T> source;

    final d11<? super Throwable> onErrorConsumer;

    public SingleDoOnError(qz0<T> source,
            d11<? super Throwable> onErrorConsumer) {
        this.source = source;
        this.onErrorConsumer = onErrorConsumer;
    }

    @Override
    protected void K0(final nz0<? super T> observer) {
        source.b(new DoOnErrorObserver(observer));
    }

    final class DoOnErrorObserver implements nz0<T> {

        private final nz0<? super T> downstream;

        DoOnErrorObserver(nz0<? super T> observer) {
            downstream = observer;
        }

        @Override
        public void onError(Throwable e) {
            Throwable ex = e;
            try {
                onErrorConsumer.accept(e);
            } catch (Throwable e1) {
                q01.b(e1);
                ex = new p01(e, e1);
            }

            downstream.onError(ex);
        }

        @Override
        public void onSubscribe(i01 d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }
    }
}
