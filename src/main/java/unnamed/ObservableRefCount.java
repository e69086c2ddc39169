/*
 * Shares one connection of a ConnectableObservable among many observers: it connects when the
 * first observer subscribes and disposes the connection when the count of active observers drops
 * back to zero. subscribeActual takes the lock and increments subscriptionCount. For the first
 * observer it calls connect, whose callback stores the connection disposable in the shared
 * composite and subscribes that observer; later observers subscribe directly. Each observer is
 * wrapped in a RefCountObserver whose disposal runs a ConnectionCleanup tied to the composite that
 * was current when it joined. A terminal event from upstream tears the connection down and resets
 * the count for every observer.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.functions.Consumer;
import io.reactivex.observables.ConnectableObservable;

public final class ObservableRefCount<T> extends AbstractObservableWithUpstream<T, T> {

    final ConnectableObservable<? extends T> source;

    /**
     * This is the current connection's composite, and each teardown replaces it with a fresh one.
     * Observers compare it by identity with the composite they joined, so a stale observer cannot
     * tear down a newer connection.
     */
    volatile CompositeDisposable subscription = new CompositeDisposable();

    final AtomicInteger subscriptionCount = new AtomicInteger();
    final ReentrantLock lock = new ReentrantLock();

    public ObservableRefCount(ConnectableObservable<T> source) {
        super(source);
        this.source = source;
    }

    private Disposable cleanupDisposable(CompositeDisposable connection) {
        return Disposables.fromRunnable(new ConnectionCleanup(connection));
    }

    private Consumer<Disposable> newConsumer(Observer<? super T> observer, AtomicBoolean connectionDone) {
        return new ConnectionConsumer(observer,connectionDone);
    }

    void doSubscribe(Observer<? super T> observer, CompositeDisposable currentBase) {
        Disposable d = cleanupDisposable(currentBase);

        RefCountObserver consumer = new RefCountObserver(observer, currentBase, d);

        // onSubscribe runs before subscribing upstream, so the downstream can dispose early, which
        // runs the cleanup for currentBase.
        observer.onSubscribe(consumer);

        source.subscribe(consumer);
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        lock.lock();
        if (subscriptionCount.incrementAndGet() == 1) {

            // The flag starts true. accept unlocks and then sets it false, so the finally below
            // unlocks only when connect returned without invoking the consumer.
            final AtomicBoolean connectionDone = new AtomicBoolean(true);

            try {
                // the consumer releases the lock once the connection is made
                source.connect(newConsumer(observer,connectionDone));
            } finally {
                if (connectionDone.get()) {
                    lock.unlock();
                }
            }

        } else {
            try {
                doSubscribe(observer, subscription);
            } finally {
                lock.unlock();
            }
        }
    }

    final class ConnectionConsumer implements Consumer<Disposable> {

        private final Observer<? super T> observer;

        private final AtomicBoolean connectionDone;

        ConnectionConsumer(Observer<? super T> observer, AtomicBoolean connectionDone) {
            this.observer = observer;
            this.connectionDone = connectionDone;
        }

        @Override
        public void accept(Disposable consumer) {
            try {
                subscription.add(consumer);

                doSubscribe(observer, subscription);
            } finally {
                lock.unlock();
                connectionDone.set(false);
            }
        }
    }

    final class ConnectionCleanup implements Runnable {

        private final CompositeDisposable connection;

        ConnectionCleanup(CompositeDisposable connection) {
            this.connection = connection;
        }

        @Override
        public void run() {
            lock.lock();
            try {
                if (subscription == connection) {
                    // With two observers on one connection, the count goes from 2 to 1 when the
                    // first disposes, and nothing else happens. It reaches 0 when the second
                    // disposes: the source and composite are disposed, and a new composite makes
                    // the next subscriber connect again.
                    if (subscriptionCount.decrementAndGet() == 0) {
                        if (source instanceof Disposable) {
                            ((Disposable)source).dispose();
                        }
                        subscription.dispose();
                        subscription = new CompositeDisposable();
                    }
                }
            } finally {
                lock.unlock();
            }
        }
    }

    final class RefCountObserver extends AtomicReference<Disposable> implements Observer<T>, Disposable {
        private static final long serialVersionUID = 3813126992133394324L;

        final Observer<? super T> downstream;

        final CompositeDisposable connection;

        final Disposable connectionDisposable;

        RefCountObserver(Observer<? super T> downstream, CompositeDisposable connection,
                                Disposable connectionDisposable) {
            this.downstream = downstream;
            this.connection = connection;
            this.connectionDisposable = connectionDisposable;
        }

        void cleanup() {
            lock.lock();
            try {
                // Unlike ConnectionCleanup, this ignores how many observers remain. On complete or
                // error, the whole connection is dropped and the count is set to 0 for every
                // observer.
                if (subscription == connection) {
                    if (source instanceof Disposable) {
                        ((Disposable)source).dispose();
                    }
                    subscription.dispose();
                    subscription = new CompositeDisposable();
                    subscriptionCount.set(0);
                }
            } finally {
                lock.unlock();
            }
        }

        @Override
        public void dispose() {
            // This disposes the upstream subscription held in this reference, then runs the
            // ConnectionCleanup, which decrements the count.
            DisposableHelper.dispose(this);
            connectionDisposable.dispose();
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onComplete() {
            cleanup();
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            cleanup();
            downstream.onError(t);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce stores the upstream disposable that isDisposed later reads back through get.
            DisposableHelper.setOnce(this, d);
        }
    }
}
