/*
 * Emits 0L to its observer once the given delay has passed on the given scheduler. Each
 * subscription creates a TimerObserver, which is handed to the observer as its disposable and also
 * runs as the scheduled task. The TimerObserver holds the scheduler's disposable, so disposing it
 * cancels the pending run.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Signals a {@code 0L} after the specified delay.
 */
public final class TimerObservable extends Single<Long> {

    final long delay;

    final TimeUnit unit;

    final Scheduler scheduler;

    public TimerObservable(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Long> observer) {
        TimerObserver parent = new TimerObserver(observer);
        // onSubscribe comes first so the observer holds the disposable before the task is
        // scheduled.
        observer.onSubscribe(parent);

        parent.setResource(scheduler.scheduleDirect(parent, delay, unit));
    }

    static final class TimerObserver extends AtomicReference<Disposable>
            implements Disposable, Runnable {

        private static final long serialVersionUID = 8465401857522493082L;

        final SingleObserver<? super Long> downstream;

        TimerObserver(SingleObserver<? super Long> observer) {
            this.downstream = observer;
        }

        void setResource(Disposable d) {
            // replace stores the scheduled task's disposable; if the observer was already
            // disposed, the new disposable is disposed at once, which cancels the timer.
            DisposableHelper.replace(this, d);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void run() {
            downstream.onSuccess(0L);
        }
    }

}
