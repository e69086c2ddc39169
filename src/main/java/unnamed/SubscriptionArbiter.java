/*
 * Keeps the count of items requested but not yet produced while the upstream Subscription is
 * swapped. request adds to it, produced subtracts from it, and setSubscription cancels the old
 * upstream and asks the new one for the amount still owed. The inherited integer is a work
 * counter: its owner edits requested and current directly, while concurrent callers park their
 * changes in the atomic fields for drainLoop to fold in.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;
import org.reactivestreams.Subscription;

/**
 * Arbitrates requests and cancellation between successive Subscriptions, carrying the
 * outstanding requested amount over to each new Subscription.
 */
public class SubscriptionArbiter extends AtomicInteger implements Subscription {

    private static final long serialVersionUID = -2189523197179400958L;
    /**
     * Holds a Subscription handed in while another thread owned the counter; a later one replaces
     * and cancels it, and drainLoop swaps in whichever is waiting.
     */
    final AtomicReference<Subscription> pendingSubscription;

    /**
     * requestedAmount and producedAmount collect amounts from callers that lost the race for the
     * counter; each drainLoop pass takes them and resets them to zero.
     */
    final AtomicLong requestedAmount;
    final AtomicLong producedAmount;
    /**
     * current and requested are touched only by the thread that owns the counter.
     */
    Subscription current;
    long requested;
    volatile boolean cancelled;
    /**
     * Set once requested reaches Long.MAX_VALUE; from then on request and produced return at once.
     */
    protected boolean unbounded;

    public SubscriptionArbiter() {
        super();
        this.pendingSubscription = new AtomicReference<Subscription>();
        this.requestedAmount = new AtomicLong();
        this.producedAmount = new AtomicLong();
    }

    final void drain() {
        // Only the caller that raises the counter from 0 runs the loop; other callers leave their
        // increment behind, so the running loop makes another pass.
        if (getAndIncrement() != 0) {
            return;
        }
        drainLoop();
    }

    final void drainLoop() {
        int missed = 1;

        long requestAmount = 0L;
        Subscription requestTarget = null;

        for (; ; ) {
            Subscription ps = pendingSubscription.get();
            if (ps != null) {
                ps = pendingSubscription.getAndSet(null);
            }

            long ra = requestedAmount.get();
            if (ra != 0L) {
                ra = requestedAmount.getAndSet(0L);
            }

            long pa = producedAmount.get();
            if (pa != 0L) {
                pa = producedAmount.getAndSet(0L);
            }

            Subscription a = current;

            if (cancelled) {
                if (a != null) {
                    a.cancel();
                    current = null;
                }
                if (ps != null) {
                    ps.cancel();
                }
            } else {
                // Example: requested 5, ra 3 and pa 6 give 5 + 3 - 6 = 2; a negative result is
                // reported and clamped to 0, and a requested value of Long.MAX_VALUE is left
                // untouched.
                long r = requested;
                if (r != Long.MAX_VALUE) {
                    r = BackpressureHelper.addCap(r, ra);
                    if (r != Long.MAX_VALUE) {
                        r -= pa;
                        if (r < 0) {
                            SubscriptionHelper.reportMoreProduced(r);
                            r = 0;
                        }
                    }
                    requested = r;
                }

                // A newly swapped-in Subscription has had no requests yet, so it is asked for the
                // whole outstanding r; otherwise only the fresh ra goes to the current one.
                if (ps != null) {
                    if (a != null) {
                        a.cancel();
                    }
                    current = ps;
                    if (r != 0L) {
                        requestAmount = BackpressureHelper.addCap(requestAmount, r);
                        requestTarget = ps;
                    }
                } else if (a != null && ra != 0L) {
                    requestAmount = BackpressureHelper.addCap(requestAmount, ra);
                    requestTarget = a;
                }
            }

            // Subtracts the increments handled so far; a non-zero result means changes came in
            // meanwhile, so the loop runs again.
            missed = addAndGet(-missed);
            if (missed == 0) {
                break;
            }
        }

        // The upstream request is made once, after the counter is released.
        if (requestAmount != 0L) {
            requestTarget.request(requestAmount);
        }
    }

    /**
     * Returns true if this arbiter has been cancelled.
     */
    public final boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void cancel() {
        if (!cancelled) {
            cancelled = true;
            drain();
        }
    }

    /**
     * Returns true if this arbiter should not accumulate
     * produced amounts.
     * @return true if this arbiter should not accumulate
     * produced amounts
     */
    public final boolean isUnbounded() {
        return unbounded;
    }

    /**
     * Adds n to the requested amount and forwards the request to the current Subscription.
     *
     * @param n the request value
     */
    @Override
    public final void request(long n) {
        if (SubscriptionHelper.validate(n)) {
            if (unbounded) {
                return;
            }
            // Fast path: owning the counter, this thread updates requested directly (e.g. 10 + 5 =
            // 15), then asks the current upstream for just n.
            if (get() == 0 && compareAndSet(0, 1)) {
                long r = requested;

                if (r != Long.MAX_VALUE) {
                    r = BackpressureHelper.addCap(r, n);
                    requested = r;
                    if (r == Long.MAX_VALUE) {
                        unbounded = true;
                    }
                }
                Subscription a = current;
                if (decrementAndGet() != 0) {
                    drainLoop();
                }

                if (a != null) {
                    a.request(n);
                }

                return;
            }

            // Lost the race: n is parked for the owner's drainLoop to fold in.
            BackpressureHelper.add(requestedAmount, n);

            drain();
        }
    }

    /**
     * Subtracts the produced amount n from the requested amount.
     *
     * @param n the produced value
     */
    public final void produced(long n) {
        if (unbounded) {
            return;
        }
        if (get() == 0 && compareAndSet(0, 1)) {

            long r = requested;

            if (r != Long.MAX_VALUE) {
                // Example: requested 15 and n 4 leave 11; producing more than was requested is
                // reported and clamped to 0.
                long u = r - n;
                if (u < 0) {
                    SubscriptionHelper.reportMoreProduced(u);
                    u = 0;
                }
                requested = u;
            }

            if (decrementAndGet() == 0) {
                return;
            }

            drainLoop();

            return;
        }

        BackpressureHelper.add(producedAmount, n);

        drain();
    }

    /**
     * Replaces the current Subscription, cancelling the previous one, and requests the
     * outstanding amount from the new one.
     *
     * @param s the subscription to set
     */
    public final void setSubscription(Subscription s) {
        if (cancelled) {
            s.cancel();
            return;
        }

        ObjectHelper.requireNonNull(s, "s is null");

        if (get() == 0 && compareAndSet(0, 1)) {
            Subscription a = current;
            if (a != null) {
                a.cancel();
            }

            current = s;

            // Read while holding the counter, so the new upstream receives exactly what is still
            // owed at the swap.
            long r = requested;

            if (decrementAndGet() != 0) {
                drainLoop();
            }

            if (r != 0L) {
                s.request(r);
            }

            return;
        }

        // A Subscription still waiting from another call is cancelled, so only the newest one is
        // adopted.
        Subscription a = pendingSubscription.getAndSet(s);
        if (a != null) {
            a.cancel();
        }
        drain();
    }
}
