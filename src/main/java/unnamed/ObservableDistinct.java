/*
 * Drops each item whose key, computed by keySelector, the comparator judges equal to the key of
 * the item just before it. Only runs of consecutive repeats are collapsed; a key that comes back
 * after a different one passes again. Items arrive either pushed through onNext or, when fused,
 * pulled through poll, and both paths update the same lastKey and hasLastKey.
 */
package unnamed;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.annotations.Nullable;
import io.reactivex.functions.BiPredicate;
import io.reactivex.internal.observers.BasicFuseableObserver;
import io.reactivex.functions.Function;

public final class ObservableDistinct<T, K> extends AbstractObservableWithUpstream<T, T> {
    final Function<? super T, K> keySelector;
    final BiPredicate<? super K, ? super K> comparator;

    public ObservableDistinct(ObservableSource<T> source, Function<? super T, K> keySelector, BiPredicate<? super K, ? super K> comparator) {
        super(source);
        this.keySelector = keySelector;
        this.comparator = comparator;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new DistinctObserver<>(observer, keySelector, comparator));
    }

    static final class DistinctObserver<T, K> extends BasicFuseableObserver<T, T> {

        final Function<? super T, K> keySelector;
        final BiPredicate<? super K, ? super K> comparator;

        /**
         * Key of the most recent item seen, whether that item passed or was dropped; hasLastKey
         * tells a real stored key apart from the initial null.
         */
        K lastKey;
        boolean hasLastKey;

        DistinctObserver(Observer<? super T> actual, Function<? super T, K> keySelector, BiPredicate<? super K, ? super K> comparator) {
            super(actual);
            this.keySelector = keySelector;
            this.comparator = comparator;
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            // In fused mode onNext is only a signal, so it forwards without filtering; the
            // consumer then drains items through poll, where the key checks run.
            if (sourceMode != 0) {
                downstream.onNext(t);
                return;
            }

            K key;
            try {
                key = keySelector.apply(t);

                boolean same;

                // For items with keys A, A, B, A, the first A is stored and passes, the second A
                // matches and is dropped, and B and the last A both pass.
                if (hasLastKey) {
                    same = comparator.test(lastKey, key);
                    // lastKey is updated even on a match, so each item is always compared with the
                    // one just before it, not with the last item that was emitted.
                    lastKey = key;
                    if (same) {
                        return;
                    }
                } else {
                    hasLastKey = true;
                    lastKey = key;
                }
            } catch (Throwable ex) {
                // fail disposes upstream and sends the error downstream, so a throwing keySelector
                // or comparator ends the sequence.
                fail(ex);
                return;
            }

            downstream.onNext(t);
        }

        @Nullable
        @Override
        public T poll() throws Exception {
            // Loops past every matching item, so each call returns the next item that passes, or
            // null when the queue has nothing more for now.
            for (; ; ) {
                T item = qd.poll();

                if (item == null) {
                    return null;
                }

                K key = keySelector.apply(item);

                if (!hasLastKey) {
                    hasLastKey = true;
                    lastKey = key;
                    return item;
                }

                if (!comparator.test(lastKey, key)) {
                    lastKey = key;
                    return item;
                }
                lastKey = key;

            }
        }

        @Override
        public int requestFusion(int mode) {
            // transitiveBoundaryFusion refuses fusion when downstream asks for a thread boundary,
            // because poll would otherwise run keySelector and comparator on the consumer's
            // thread.
            return transitiveBoundaryFusion(mode);
        }
    }


}
