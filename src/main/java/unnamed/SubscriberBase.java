package unnamed;

/** Cache-line padding before CounterSubscriber's counter (RxJava's own, QueueDrainSubscriberPad0, is package-private). */
class SubscriberBase {
    volatile long p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15;
}
