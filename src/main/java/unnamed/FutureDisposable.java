/*
 * Adapts a Disposable to the Future interface so code that holds a Future can stop the work;
 * cancel disposes the upstream.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

/** A Future whose cancel disposes the wrapped Disposable (RxJava's own, DisposeOnCancel, is package-private). */
final class FutureDisposable implements Future<Object> {
    final Disposable upstream;

    FutureDisposable(Disposable upstream) {
        this.upstream = upstream;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        upstream.dispose();
        // Always returns false, and isCancelled and isDone always report false, whatever dispose
        // did, so none of them show the real state.
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public Object get() {
        // Never blocks; both get overloads return null at once.
        return null;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) {
        return null;
    }
}
