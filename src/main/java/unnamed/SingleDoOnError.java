/*
 * Wraps a Single so a consumer sees its error before the downstream does, while subscription and
 * success signals pass through unchanged.
 */
package unnamed;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

/**
 * Calls a provided consumer when the source signals an error.
 *
 * @param <T> the value type
 */
public final class SingleDoOnError<T> extends Single<T> {

    final SingleSource<T> source;

    final Consumer<? super Throwable> onErrorConsumer;

    public SingleDoOnError(SingleSource<T> source,
            Consumer<? super Throwable> onErrorConsumer) {
        this.source = source;
        this.onErrorConsumer = onErrorConsumer;
    }

    @Override
    protected void subscribeActual(final SingleObserver<? super T> observer) {
        source.subscribe(new DoOnErrorObserver(observer));
    }

    final class DoOnErrorObserver implements SingleObserver<T> {

        private final SingleObserver<? super T> downstream;

        DoOnErrorObserver(SingleObserver<? super T> observer) {
            downstream = observer;
        }

        @Override
        public void onError(Throwable e) {
            // The downstream gets the original error, or a CompositeException holding both errors
            // when the consumer throws a non-fatal one; a fatal throw is rethrown and never
            // reaches downstream.
            Throwable ex = e;
            try {
                onErrorConsumer.accept(e);
            } catch (Throwable e1) {
                Exceptions.throwIfFatal(e1);
                ex = new CompositeException(e, e1);
            }

            downstream.onError(ex);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Passes the source's disposable straight through, so disposing downstream disposes
            // the source subscription directly.
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }
    }
}
