/*
 * Emits the longs from start up to, but not including, start + count to each subscriber.
 * subscribeActual builds a RangeDisposable and passes it to onSubscribe, where the observer may
 * ask for synchronous fusion and then pull values through poll. Otherwise run pushes the values in
 * a loop. The inherited int state is 0 while live and 1 once the range is disposed or finished.
 */
package unnamed;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.Nullable;
import io.reactivex.internal.observers.BasicIntQueueDisposable;

public final class LongRangeObservable extends Observable<Long> {
    private final long start;
    private final long count;

    public LongRangeObservable(long start, long count) {
        this.start = start;
        this.count = count;
    }

    @Override
    protected void subscribeActual(Observer<? super Long> t) {
        // For example, start 5 and count 3 give end 8 and emit 5, 6, 7. A count of 0 makes end
        // equal start, so only onComplete is sent.
        long end = start + count;
        RangeDisposable parent = new RangeDisposable(t, start, end);
        // onSubscribe comes before run, so the observer can dispose or request fusion before any
        // value arrives.
        t.onSubscribe(parent);
        parent.run();
    }

    static final class RangeDisposable extends BasicIntQueueDisposable<Long> {
        private static final long serialVersionUID = 396518478098735504L;

        final Observer<? super Long> downstream;
        final long end;

        /**
         * Next value to hand out; both poll and run advance from it.
         */
        long index;

        boolean fused;

        RangeDisposable(Observer<? super Long> downstream, long start, long end) {
            this.downstream = downstream;
            this.index = start;
            this.end = end;
        }

        @Nullable
        @Override
        public Long poll() throws Exception {
            // A null return at the end tells a fused consumer the range is done; the state is set
            // to 1 first.
            long i = index;
            if (i != end) {
                index = i + 1;
                return i;
            }
            lazySet(1);
            return null;
        }

        @Override
        public void clear() {
            // Moving index to end makes isEmpty true and makes poll return null from now on.
            index = end;
            lazySet(1);
        }

        @Override
        public void dispose() {
            set(1);
        }

        @Override
        public boolean isDisposed() {
            // Any non-zero state counts as disposed, including the 1 set at normal completion.
            return get() != 0;
        }

        @Override
        public boolean isEmpty() {
            return index == end;
        }

        @Override
        public int requestFusion(int mode) {
            // Only synchronous fusion (mode bit 1) is supported.
            if ((mode & 1) != 0) {
                // Once fused, the consumer pulls through poll, and run returns at once without
                // emitting.
                fused = true;
                return 1;
            }
            return 0;
        }

        void run() {
            if (fused) {
                return;
            }

            Observer<? super Long> a = downstream;

            long e = end;

            // The state is checked before each value, so a dispose made inside onNext stops the
            // loop at the next step.
            for (long i = index; i != e && get() == 0; i++) {
                a.onNext(i);
            }

            // onComplete is sent only if nothing disposed the range during the loop; the state is
            // set to 1 first.
            if (get() == 0) {
                lazySet(1);
                a.onComplete();
            }
        }
    }

}
