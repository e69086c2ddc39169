/*
 * Shifts every upstream signal later in time by scheduling it on one Scheduler.Worker per
 * subscription. onNext and onComplete wait for the full delay. onError waits only when delayError
 * is true; otherwise it is scheduled at once. Without delayError, the downstream observer is first
 * wrapped in a SerializedObserver. The worker is disposed after onError or onComplete runs, or
 * when the subscription is disposed; disposing it cancels tasks still queued.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.observers.SerializedObserver;

public final class ObservableDelay<T> extends AbstractObservableWithUpstream<T, T> {
    final long delay;
    final TimeUnit unit;
    final Scheduler scheduler;
    final boolean delayError;

    public ObservableDelay(ObservableSource<T> source, long delay, TimeUnit unit, Scheduler scheduler, boolean delayError) {
        super(source);
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void subscribeActual(Observer<? super T> t) {
        // Without delayError, an error runs with zero delay and can overtake queued values. For
        // example, with a 100 ms delay, a value at 0 ms and an error at 10 ms deliver the error at
        // 10 ms, and disposing the worker then cancels the value's task.
        Observer<T> observer = delayError ? (Observer<T>) t : new SerializedObserver<T>(t);

        // One worker per subscriber; all tasks for that subscriber run through it.
        Scheduler.Worker w = scheduler.createWorker();

        source.subscribe(new DelayObserver<T>(observer, delay, unit, w, delayError));
    }

    static final class DelayObserver<T> implements Observer<T>, Disposable {
        final Observer<? super T> downstream;
        final long delay;
        final TimeUnit unit;
        final Scheduler.Worker worker;
        final boolean delayError;

        Disposable upstream;

        DelayObserver(Observer<? super T> actual, long delay, TimeUnit unit, Scheduler.Worker worker, boolean delayError) {
            this.downstream = actual;
            this.delay = delay;
            this.unit = unit;
            this.worker = worker;
            this.delayError = delayError;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe while upstream is already set, so downstream
            // sees onSubscribe once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Each value is captured in its own task, so values keep their order and each waits
            // the same delay.
            worker.schedule(new OnNextTask(t), delay, unit);
        }

        @Override
        public void onError(Throwable e) {
            worker.schedule(new OnErrorTask(e), delayError ? delay : 0, unit);
        }

        @Override
        public void onComplete() {
            worker.schedule(new OnCompleteTask(), delay, unit);
        }

        final class OnNextTask implements Runnable {
            private final T value;

            OnNextTask(T value) {
                this.value = value;
            }

            @Override
            public void run() {
                downstream.onNext(value);
            }
        }

        final class OnErrorTask implements Runnable {
            private final Throwable error;

            OnErrorTask(Throwable error) {
                this.error = error;
            }

            @Override
            public void run() {
                try {
                    downstream.onError(error);
                } finally {
                    // The finally block disposes the worker even if downstream throws, so pending
                    // tasks are cancelled.
                    worker.dispose();
                }
            }
        }

        final class OnCompleteTask implements Runnable {
            @Override
            public void run() {
                try {
                    downstream.onComplete();
                } finally {
                    worker.dispose();
                }
            }
        }

        @Override
        public boolean isDisposed() {
            // Reads the worker, so after a terminal signal has run, this reports disposed as well.
            return worker.isDisposed();
        }

        @Override
        public void dispose() {
            // Disposing upstream stops new signals, and disposing the worker drops those already
            // scheduled.
            upstream.dispose();
            worker.dispose();
        }

    }
}
