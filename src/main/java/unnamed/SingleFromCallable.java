/*
 * Adapts a Callable into a Single: on each subscription the callable runs on the subscribing
 * thread. Its result is delivered through onSuccess, or through onError if the callable throws or
 * returns null.
 */
package unnamed;

import java.util.concurrent.Callable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * Signals the event returned by a Callable function when a SingleObserver subscribes.
 *
 * @param <T> the value type
 */
public final class SingleFromCallable<T> extends Single<T> {
    final Callable<? extends T> callable;

    public SingleFromCallable(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        // onSubscribe comes first with an empty disposable, so the call itself cannot be
        // cancelled.
        observer.onSubscribe(EmptyDisposable.INSTANCE);

        T v;
        try {
            v = callable.call();
        } catch (Throwable ex) {
            // Fatal errors are rethrown by throwIfFatal; any other error ends the subscriber
            // through onError.
            Exceptions.throwIfFatal(ex);
            observer.onError(ex);
            return;
        }
        // Single cannot emit null, so a null result becomes a NullPointerException error.
        if (v == null) {
            observer.onError(new NullPointerException("The callable returned a null value"));
        } else {
            observer.onSuccess(v);
        }
    }
}
