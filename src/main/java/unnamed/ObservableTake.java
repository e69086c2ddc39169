package unnamed;

public final class ObservableTake<T> extends sd1<T, T> {
    final long limit;

    public ObservableTake(hz0<T> source, long limit) {
        super(source);
        this.limit = limit;
    }

    @Override
    protected void subscribeActual(jz0<? super T> observer) {
        a_4.subscribe(new TakeObserver<>(observer, limit));
    }

    static final class TakeObserver<T> implements jz0<T>, i01 {

        final jz0<? super T> downstream;

        i01 upstream;

        long remaining;

        boolean done;

        TakeObserver(jz0<? super T> actual, long limit) {
            this.downstream = actual;
            this.remaining = limit;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                upstream.dispose();
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (done) {
                ip1.Y(throwable);
                return;
            }
            done = true;
            upstream.dispose();
            downstream.onError(throwable);
        }

        @Override
        public void onNext(T t) {
            if (!done) {
                long r = remaining;
                remaining = r - 1L;
                if (r > 0L) {
                    boolean stop = remaining == 0L;
                    downstream.onNext(t);
                    if (stop) {
                        onComplete();
                    }
                }
            }
        }

        @Override
        public void onSubscribe(i01 d) {
            if (s11.validate(upstream, d)) {
                upstream = d;

                if (remaining == 0L) {
                    done = true;
                    d.dispose();
                    t11.complete(downstream);
                } else {
                    downstream.onSubscribe(this);
                }
            }
        }
    }
}
