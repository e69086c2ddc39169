package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Signals a {@code 0L} after the specified delay.
 */
public final class TimerObservable extends lz0<Long> {

    final long delay;

    final TimeUnit unit;

    final kz0 scheduler;

    public TimerObservable(long delay, TimeUnit unit, kz0 scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    protected void K0(nz0<? super Long> observer) {
        TimerObserver parent = new TimerObserver(observer);
        observer.onSubscribe(parent);

        parent.setResource(scheduler.e(parent, delay, unit));
    }

    static final class TimerObserver extends AtomicReference<i01>
            implements i01, Runnable {

        private static final long serialVersionUID = 8465401857522493082L;

        final nz0<? super Long> downstream;

        TimerObserver(nz0<? super Long> observer) {
            this.downstream = observer;
        }

        void setResource(i01 d) {
            s11.replace(this, d);
        }

        @Override
        public void dispose() {
            s11.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return s11.isDisposed(get());
        }

        @Override
        public void run() {
            downstream.onSuccess(0L);
        }
    }

}
