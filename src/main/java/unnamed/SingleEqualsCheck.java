/*
 * Emits whether the success values of two single sources are equal. Each source gets an observer
 * that writes its value into a shared two-slot array and bumps a shared counter. The second
 * success compares the two slots with ObjectHelper.equals. The counter also ends the race: the
 * first error sets it to 2, so a later success never emits, and any error after that goes to the
 * global RxJava error handler.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Compares the success values of two sources and emits whether they are equal.
 *
 * @param <T> the common value type
 */
public final class SingleEqualsCheck<T> extends Single<Boolean> {

    final SingleSource<? extends T> first;

    final SingleSource<? extends T> second;

    public SingleEqualsCheck(SingleSource<? extends T> first, SingleSource<? extends T> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Boolean> s) {

        AtomicInteger count = new AtomicInteger();
        // Slot 0 holds the first source's value and slot 1 the second's; the observer index picks
        // the slot.
        Object[] values = { null, null };

        CompositeDisposable set = new CompositeDisposable();
        // Downstream gets the composite before either source is subscribed, so disposing it also
        // reaches sources that subscribe later.
        s.onSubscribe(set);

        first.subscribe(new EqualObserver<T>(0, set, values, s, count));
        second.subscribe(new EqualObserver<T>(1, set, values, s, count));
    }

    static class EqualObserver<T> implements SingleObserver<T> {

        final int index;

        final Object[] values;

        final CompositeDisposable parent;

        final SingleObserver<? super Boolean> downstream;

        final AtomicInteger count;

        EqualObserver(int index, CompositeDisposable parent, Object[] values, SingleObserver<? super Boolean> downstream, AtomicInteger count) {
            this.index = index;
            this.parent = parent;
            this.values = values;
            this.downstream = downstream;
            this.count = count;
        }

        @Override
        public void onSubscribe(Disposable d) {
            parent.add(d);
        }

        @Override
        public void onSuccess(T value) {
            values[index] = value;

            // The value is stored before counting, so the second success sees both slots filled.
            // The first success brings the count to 1 and the second to 2, which emits. After an
            // error the count exceeds 2, so nothing is emitted.
            if (count.incrementAndGet() == 2) {
                downstream.onSuccess(ObjectHelper.equals(values[0], values[1]));
            }
        }

        @Override
        public void onError(Throwable e) {
            // A compare-and-set loop: only the thread that moves the counter below 2 up to 2
            // reports the error downstream.
            for (;;) {
                int state = count.get();
                if (state >= 2) {
                    RxJavaPlugins.onError(e);
                    return;
                }
                if (count.compareAndSet(state, 2)) {
                    // Disposing the composite cancels the other source before the error is passed
                    // on.
                    parent.dispose();
                    downstream.onError(e);
                    return;
                }
            }
        }
    }
}
