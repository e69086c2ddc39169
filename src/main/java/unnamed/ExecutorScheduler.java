/*
 * Makes a java.util.concurrent Executor usable as an RxJava Scheduler. Direct calls hand each task
 * to the executor, using submit when it is an ExecutorService so disposing can cancel the Future.
 * Timed calls use the executor's own delay when it is a ScheduledExecutorService; otherwise they
 * wait on Schedulers.single() and then dispatch to the executor. Workers run their tasks one at a
 * time, in submission order, by draining a queue guarded by a work counter. A
 * RejectedExecutionException goes to RxJavaPlugins.onError, and the call returns
 * EmptyDisposable.INSTANCE.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.disposables.SequentialDisposable;
import io.reactivex.internal.schedulers.ScheduledDirectTask;
import io.reactivex.internal.schedulers.ScheduledRunnable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.queue.MpscLinkedQueue;
import io.reactivex.internal.schedulers.ScheduledDirectPeriodicTask;

/**
 * Wraps an Executor and provides Scheduler functionality over it.
 */
public final class ExecutorScheduler extends Scheduler {
    @NonNull
    final Executor executor;

    public ExecutorScheduler(@NonNull Executor executor) {
        this.executor = executor;
    }

    @Override
    @NonNull
    public Worker createWorker() {
        return new ExecutorWorker(executor);
    }

    @Override
    @NonNull
    public Disposable scheduleDirect(@NonNull Runnable run) {
        // The global onSchedule hook is applied first, so the wrapper runs the decorated task.
        Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

        try {
            if (executor instanceof ExecutorService) {
                ScheduledDirectTask task = new ScheduledDirectTask(decoratedRun);
                // setFuture lets disposing the task cancel the submitted Future.
                Future<?> future = ((ExecutorService)executor).submit(task);
                task.setFuture(future);
                return task;
            }

            // A plain Executor gives no Future, so cancelling only sets a flag that is checked
            // before the task starts.
            ExecutorWorker.DisposableRunnable runnable = new ExecutorWorker.DisposableRunnable(decoratedRun);
            executor.execute(runnable);
            return runnable;
        } catch (RejectedExecutionException ex) {
            RxJavaPlugins.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    @NonNull
    @Override
    public Disposable scheduleDirect(@NonNull Runnable r, long delay, TimeUnit unit) {
        r = RxJavaPlugins.onSchedule(r);
        if (executor instanceof ScheduledExecutorService) {
            try {
                ScheduledDirectTask task = new ScheduledDirectTask(r);
                Future<?> future = ((ScheduledExecutorService)executor).schedule(task, delay, unit);
                task.setFuture(future);
                return task;
            } catch (RejectedExecutionException ex) {
                RxJavaPlugins.onError(ex);
                return EmptyDisposable.INSTANCE;
            }
        }

        CancellableRunnable cancellableRunnable = new CancellableRunnable(r);
        // The delay runs on the shared timer, and when it fires DeferredTask dispatches the task
        // to this executor. The timer's disposable is recorded, so disposing before the delay ends
        // cancels the wait.
        Disposable disposable = timerScheduler.scheduleDirect(new DeferredTask(cancellableRunnable), delay, unit);
        cancellableRunnable.timerDisposable.replace(disposable);

        return cancellableRunnable;
    }

    @NonNull
    @Override
    public Disposable schedulePeriodicallyDirect(@NonNull Runnable r, long initialDelay, long period, TimeUnit unit) {
        if (executor instanceof ScheduledExecutorService) {
            r = RxJavaPlugins.onSchedule(r);
            try {
                ScheduledDirectPeriodicTask task = new ScheduledDirectPeriodicTask(r);
                Future<?> future = ((ScheduledExecutorService)executor).scheduleAtFixedRate(task, initialDelay, period, unit);
                task.setFuture(future);
                return task;
            } catch (RejectedExecutionException ex) {
                RxJavaPlugins.onError(ex);
                return EmptyDisposable.INSTANCE;
            }
        }
        // Without a ScheduledExecutorService this falls back to Scheduler's default periodic
        // scheduling.
        return super.schedulePeriodicallyDirect(r, initialDelay, period, unit);
    }

    /**
     * Helper scheduler that delays timed runnables when the executor
     * cannot schedule them itself.
     */
    static final Scheduler timerScheduler = Schedulers.single();


    /**
     * Runs on the timer thread and calls the undelayed scheduleDirect, so the task itself runs on
     * the executor. The returned disposable goes into workerDisposable, so a later dispose reaches
     * that stage as well.
     */
    final class DeferredTask implements Runnable {
        private final CancellableRunnable scheduled;

        DeferredTask(CancellableRunnable scheduled) {
            this.scheduled = scheduled;
        }

        @Override
        public void run() {
            scheduled.workerDisposable.replace(scheduleDirect(scheduled));
        }
    }

    /**
     * The atomic reference holds the task; null means disposed or finished. getAndSet lets dispose
     * succeed only once, and it then cancels both the timer stage and the executor stage. run
     * clears the reference after the task and marks both stages DISPOSED without cancelling them.
     */
    static final class CancellableRunnable extends AtomicReference<Runnable> implements Runnable, Disposable {

        private static final long serialVersionUID = -4101336210206799084L;

        final SequentialDisposable timerDisposable;
        final SequentialDisposable workerDisposable;

        CancellableRunnable(Runnable run) {
            super(run);
            this.timerDisposable = new SequentialDisposable();
            this.workerDisposable = new SequentialDisposable();
        }

        @Override
        public void dispose() {
            if (getAndSet(null) != null) {
                timerDisposable.dispose();
                workerDisposable.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return get() == null;
        }

        @Override
        public void run() {
            Runnable r = get();
            if (r != null) {
                try {
                    r.run();
                } finally {
                    lazySet(null);
                    timerDisposable.lazySet(DisposableHelper.DISPOSED);
                    workerDisposable.lazySet(DisposableHelper.DISPOSED);
                }
            }
        }
    }

    /**
     * Schedules Runnables on an Executor.
     */
    public static final class ExecutorWorker extends Worker implements Runnable {
        final Executor executor;

        /**
         * Any thread may offer to this queue; only the drain loop in run polls it.
         */
        final MpscLinkedQueue<Runnable> queue;

        /**
         * Counts schedule calls the drain has not yet accounted for; the step from 0 is what
         * starts a drain.
         */
        final AtomicInteger workCounter = new AtomicInteger();

        final CompositeDisposable tasks = new CompositeDisposable();

        volatile boolean disposed;

        public ExecutorWorker(Executor executor) {
            this.executor = executor;
            this.queue = new MpscLinkedQueue<Runnable>();
        }

        @NonNull
        @Override
        public Disposable schedule(@NonNull Runnable run) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            run = RxJavaPlugins.onSchedule(run);

            DisposableRunnable r = new DisposableRunnable(run);

            queue.offer(r);

            // Only the caller that moves the counter from 0 submits the worker itself, so at most
            // one drain runs and tasks run in queue order.
            if (workCounter.getAndIncrement() == 0) {
                try {
                    executor.execute(this);
                } catch (RejectedExecutionException ex) {
                    // A rejected drain disposes the whole worker, because its queued tasks could
                    // never run.
                    disposed = true;
                    queue.clear();
                    RxJavaPlugins.onError(ex);
                    return EmptyDisposable.INSTANCE;
                }
            }

            return r;
        }

        @Override
        @NonNull
        public Disposable schedule(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
            // A zero or negative delay is handled as an immediate task.
            if (delay <= 0) {
                return schedule(run);
            }

            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            SequentialDisposable first = new SequentialDisposable();

            // mar first holds first, which is later set to the timed task. When the delay elapses,
            // ScheduledEnqueue swaps in the disposable of the queued run. Disposing mar therefore
            // cancels whichever stage is current.
            final SequentialDisposable mar = new SequentialDisposable(first);

            Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

            ScheduledRunnable sr = new ScheduledRunnable(new ScheduledEnqueue(mar, decoratedRun), tasks);
            // Registering it in tasks lets worker disposal cancel timed tasks that are still
            // pending.
            tasks.add(sr);

            Executor executorLocal = executor;
            if (executorLocal instanceof ScheduledExecutorService) {
                try {
                    Future<?> future = ((ScheduledExecutorService)executorLocal).schedule((Callable<Object>)sr, delay, unit);
                    sr.setFuture(future);
                } catch (RejectedExecutionException ex) {
                    disposed = true;
                    RxJavaPlugins.onError(ex);
                    return EmptyDisposable.INSTANCE;
                }
            } else {
                Disposable d = timerScheduler.scheduleDirect(sr, delay, unit);
                sr.setFuture(new FutureDisposable(d));
            }

            first.replace(sr);

            return mar;
        }

        @Override
        public void dispose() {
            if (!disposed) {
                disposed = true;
                tasks.dispose();

                // If no drain is active (the counter was 0), the queue is cleared here; otherwise
                // the running drain sees disposed and clears it.
                if (workCounter.getAndIncrement() == 0) {
                    queue.clear();
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void run() {
            final MpscLinkedQueue<Runnable> queue = this.queue;
            // c is the amount of work this pass accounts for. For example, one schedule starts the
            // drain (counter 1) and two more arrive during it (counter 3). After draining, the
            // counter drops to 3 - 1 = 2, so the loop repeats with c = 2 and the next pass brings
            // it to 0 and exits.
            int c = 1;
            do {
                // Disposal is checked before, between and after tasks, so no queued task starts
                // once disposed is seen.
                if (disposed) {
                    queue.clear();
                    return;
                }

                Runnable run;
                while ((run = queue.poll()) != null) {
                    run.run();
                    if (disposed) {
                        queue.clear();
                        return;
                    }
                }

                if (disposed) {
                    queue.clear();
                    return;
                }

                // release the handled work; stop once no new work arrived meanwhile
                c = workCounter.addAndGet(-c);
            } while (c != 0);
        }

        /**
         * Sequentially schedule a task.
         */
        final class ScheduledEnqueue implements Runnable {
            private final SequentialDisposable parent;
            private final Runnable task;

            ScheduledEnqueue(SequentialDisposable parent, Runnable run) {
                this.parent = parent;
                this.task = run;
            }

            @Override
            public void run() {
                // Runs when the delay elapses and re-enters the worker queue, so timed tasks keep
                // the same serial order as immediate ones.
                parent.replace(schedule(task));
            }
        }

        /**
         * A true flag means cancelled or already run. dispose only sets the flag, so a running
         * task is not interrupted, and a task disposed before its turn is skipped.
         */
        static final class DisposableRunnable extends AtomicBoolean implements Runnable, Disposable {
            private static final long serialVersionUID = -2421395018820541164L;

            final Runnable task;

            DisposableRunnable(Runnable task) {
                this.task = task;
            }

            @Override
            public void dispose() {
                // just mark
                lazySet(true);
            }

            @Override
            public boolean isDisposed() {
                return get();
            }

            @Override
            public void run() {
                if (get()) {
                    return;
                }

                try {
                    task.run();
                } finally {
                    lazySet(true);
                }
            }
        }
    }
}
