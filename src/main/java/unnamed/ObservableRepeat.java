/*
 * Resubscribes to the source each time it completes, until it has been subscribed remaining times
 * in total, and forwards items and errors unchanged. A single SequentialDisposable given to
 * downstream always holds the current upstream subscription, so disposing it stops the current run
 * and blocks the next one. Long.MAX_VALUE means the source is repeated without end.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.SequentialDisposable;

public final class ObservableRepeat<T> extends AbstractObservableWithUpstream<T, T> {
    final long remaining;

    public ObservableRepeat(Observable<T> source, long remaining) {
        super(source);
        this.remaining = remaining;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        SequentialDisposable serial = new SequentialDisposable();
        observer.onSubscribe(serial);

        // Resubscriptions left after the first. For example, remaining 3 gives the parent 2;
        // completions then see 2 and 1 and resubscribe, and the third completion sees 0 and
        // completes downstream, so there are 3 subscriptions in all.
        RepeatObserver<T> parent = new RepeatObserver<>(observer, remaining == Long.MAX_VALUE ? Long.MAX_VALUE : remaining - 1L, serial, source);
        parent.subscribeNext();
    }

    static final class RepeatObserver<T> extends AtomicInteger implements Observer<T> {
        private static final long serialVersionUID = -7098360935104053232L;

        final Observer<? super T> downstream;

        final SequentialDisposable serial;

        final ObservableSource<? extends T> source;

        long remaining;

        RepeatObserver(Observer<? super T> downstream, long remaining, SequentialDisposable serial, ObservableSource<? extends T> source) {
            this.downstream = downstream;
            this.serial = serial;
            this.source = source;
            this.remaining = remaining;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Each new upstream Disposable replaces the previous one without disposing it, since
            // that subscription has already completed.
            serial.replace(d);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            // An error is passed on at once and ends repeating; there is no resubscription.
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            long r = remaining;
            // At Long.MAX_VALUE the count never drops, so r never reaches 0 and the source repeats
            // forever.
            if (r != Long.MAX_VALUE) {
                remaining = r - 1;
            }
            if (r != 0) {
                subscribeNext();
            } else {
                downstream.onComplete();
            }
        }

        void subscribeNext() {
            // Work-in-progress counter: if a source completes synchronously inside subscribe, the
            // nested call only increments the counter and returns, and this loop resubscribes
            // instead of growing the stack.
            if (getAndIncrement() == 0) {
                int missed = 1;
                for (; ; ) {

                    // Checked before every subscribe so that a disposal during a run stops the
                    // repeat.
                    if (serial.isDisposed()) {
                        return;
                    }

                    source.subscribe(this);

                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        break;
                    }
                }
            }
        }

    }
}
