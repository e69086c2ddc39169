package unnamed;

/**
 * Filters the values of each rail with a predicate; a failing predicate is handled
 * according to what the error handler returns.
 *
 * @param <T> the value type
 */
public final class ParallelHandledFilter<T> extends gp1<T> {

    final gp1<T> source;

    final o11<? super T> predicate;

    final z01<? super Long, ? super Throwable, fp1> errorHandler;

    public ParallelHandledFilter(gp1<T> source,
            o11<? super T> predicate,
            z01<? super Long, ? super Throwable, fp1> errorHandler) {
        this.source = source;
        this.predicate = predicate;
        this.errorHandler = errorHandler;
    }

    @Override public int E() {
        return source.E();
    }

    @Override public void P(y33<? super T>[] subscribers) {
        if (!T(subscribers)) {
            return;
        }
        int n = subscribers.length;

        @SuppressWarnings("unchecked")
        y33<T>[] parents = new y33[n];

        for (int i = 0; i < n; i++) {
            y33<? super T> s = subscribers[i];
            if (s instanceof c21) {
                parents[i] =
                        new HandledFilterConditionalSubscriber<T>((c21<? super T>) s, predicate, errorHandler);
            } else {
                parents[i] = new HandledFilterSubscriber<T>(s, predicate, errorHandler);
            }
        }

        source.P(parents);
    }

    static final class HandledFilterSubscriber<T> extends HandledFilterBaseSubscriber<T> {

        final y33<? super T> downstream;

        HandledFilterSubscriber(y33<? super T> actual, o11<? super T> predicate,
                z01<? super Long, ? super Throwable, fp1> errorHandler) {
            super(predicate, errorHandler);
            this.downstream = actual;
        }

        @Override
        public boolean h(T t) {
            if (done) {
                return false;
            }

            long retries = 0;
            for (;;) {
                boolean b;

                try {
                    b = predicate.test(t);
                } catch (Throwable ex) {
                    q01.b(ex);
                    fp1 response;
                    try {
                        response = b21.f(errorHandler.apply(++retries, ex), "The errorHandler returned a null item");
                    } catch (Throwable exc) {
                        q01.b(exc);
                        cancel();
                        onError(new p01(ex, exc));
                        return false;
                    }

                    switch (response) {
                        case SKIP:
                            return false;
                        case STOP:
                            cancel();
                            onComplete();
                            return false;
                        case RETRY:
                            continue;
                        default:
                            cancel();
                            onError(ex);
                            return false;
                    }
                }
                if (b) {
                    downstream.onNext(t);
                    return true;
                }
                return false;
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                ip1.Y(t);
            } else {
                done = true;
                downstream.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }

        @Override
        public void onSubscribe(z33 s) {
            if (qn1.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
            }
        }
    }

    static final class HandledFilterConditionalSubscriber<T> extends HandledFilterBaseSubscriber<T> {

        final c21<? super T> downstream;

        HandledFilterConditionalSubscriber(c21<? super T> actual, o11<? super T> predicate,
                z01<? super Long, ? super Throwable, fp1> errorHandler) {
            super(predicate, errorHandler);
            this.downstream = actual;
        }

        @Override
        public boolean h(T t) {
            if (done) {
                return false;
            }

            long retries = 0;
            for (;;) {
                boolean b;

                try {
                    b = predicate.test(t);
                } catch (Throwable ex) {
                    q01.b(ex);
                    fp1 response;
                    try {
                        response = b21.f(errorHandler.apply(++retries, ex), "The errorHandler returned a null item");
                    } catch (Throwable exc) {
                        q01.b(exc);
                        cancel();
                        onError(new p01(ex, exc));
                        return false;
                    }

                    switch (response) {
                        case SKIP:
                            return false;
                        case STOP:
                            cancel();
                            onComplete();
                            return false;
                        case RETRY:
                            continue;
                        default:
                            cancel();
                            onError(ex);
                            return false;
                    }
                }
                return b && downstream.h(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                ip1.Y(t);
            } else {
                done = true;
                downstream.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }

        @Override
        public void onSubscribe(z33 s) {
            if (qn1.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
            }
        }
    }

    abstract static class HandledFilterBaseSubscriber<T> implements c21<T>, z33 {
        final o11<? super T> predicate;

        final z01<? super Long, ? super Throwable, fp1> errorHandler;

        z33 upstream;

        boolean done;

        HandledFilterBaseSubscriber(o11<? super T> predicate,
                z01<? super Long, ? super Throwable, fp1> errorHandler) {
            this.predicate = predicate;
            this.errorHandler = errorHandler;
        }

        @Override
        public final void cancel() {
            upstream.cancel();
        }

        @Override
        public final void onNext(T t) {
            if (!h(t)) {
                if (!done) {
                    upstream.request(1);
                }
            }
        }

        @Override
        public final void request(long n) {
            upstream.request(n);
        }
    }
}
