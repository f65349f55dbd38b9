/*
 * register and unregister may be called from any thread. dispatch only posts a task, so each
 * listener is called later on the handler's looper, once per event, in registration order.
 */
package player;

import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners registered with a GLMediaPlayer (written from GLMediaPlayer, its user). An event
 * is handed to each of them on the given handler's thread.
 */
public class PlayerCallbackList {

    /**
     * Tells one listener of one event.
     */
    public interface CallbackDispatcher {
        void dispatch(Object listener);
    }

    /**
     * Copy-on-write, so the posted loop walks a snapshot and a listener that registers or
     * unregisters during dispatch cannot break the iteration.
     */
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    public void register(Object listener) {
        // Null is ignored, and so is a listener already present by equals, so no listener hears an
        // event twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(Object listener) {
        listeners.remove(listener);
    }

    /**
     * The listeners are read when the handler runs the event, so one unregistered in between no
     * longer hears it.
     */
    public void dispatch(Handler handler, CallbackDispatcher dispatcher) {
        handler.post(() -> {
            for (Object listener : listeners) {
                dispatcher.dispatch(listener);
            }
        });
    }
}
