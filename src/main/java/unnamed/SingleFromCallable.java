package unnamed;

import java.util.concurrent.Callable;

/**
 * Signals the event returned by a Callable function when a SingleObserver subscribes.
 *
 * @param <T> the value type
 */
public final class SingleFromCallable<T> extends lz0<T> {
    final Callable<? extends T> callable;

    public SingleFromCallable(Callable<? extends T> callable) {
        this.callable = callable;
    }

    /**
     * onSubscribe is sent before the callable runs, so the observer is subscribed even when call()
     * throws. A null result goes to onError, never onSuccess.
     */
    @Override
    protected void K0(nz0<? super T> observer) {
        observer.onSubscribe(t11.INSTANCE);

        T v;
        try {
            v = callable.call();
            if (v == null) {
                observer.onError(new NullPointerException("The callable returned a null value"));
            } else {
                observer.onSuccess(v);
            }
        } catch (Throwable ex) {
            q01.b(ex);
            observer.onError(ex);
        }
    }
}
