/*
 * Shared Observable that, on subscription, hands the observer EmptyDisposable.NEVER and then
 * signals nothing more: no items, no error and no completion.
 */
package unnamed;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class EmptyFlowable extends Observable<Object> {
    public static final Observable<Object> INSTANCE = new EmptyFlowable();


    private EmptyFlowable() {
        // singleton
    }

    @Override
    protected void subscribeActual(Observer<? super Object> downstream) {
        downstream.onSubscribe(EmptyDisposable.NEVER);
    }

}
