/*
 * A pair of lists, each guarded by its own monitor: outbox is a non-blocking free pool (offer,
 * poll), and inbox is a blocking hand-off that producers fill directly and take drains.
 */
package transport;

import java.util.ArrayList;
import java.util.List;

public class MessageQueue {
    public final List inbox = new ArrayList<>();
    public final List outbox = new ArrayList();

    public void offer(Object element) {
        synchronized (outbox) {
            outbox.add(element);
            outbox.notifyAll();
        }
    }

    public Object poll() {
        synchronized (outbox) {
            if (outbox.size() > 0) {
                return outbox.remove(0);
            } else {
                return null;
            }
        }
    }

    public Object take() {
        synchronized (inbox) {
            // Wait until an element is available
            if (inbox.size() <= 0) {
                try {
                    inbox.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Re-checked after the wait: a wakeWaiters call with nothing queued leaves the list
            // empty, so take returns null, which the parse and send threads treat as a signal to
            // exit.
            if (inbox.size() > 0) {
                return inbox.remove(0);
            } else {
                return null;
            }
        }
    }

    public void wakeWaiters() {
        synchronized (inbox) {
            inbox.notifyAll();
        }
    }
}
