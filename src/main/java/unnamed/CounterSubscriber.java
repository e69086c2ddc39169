/*
 * Adds to SubscriberBase one shared AtomicInteger, wip, starting at zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

class CounterSubscriber extends SubscriberBase {
  final AtomicInteger wip = new AtomicInteger();
}
