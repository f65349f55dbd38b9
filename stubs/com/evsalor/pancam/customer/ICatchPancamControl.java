// Stand-in for the iCatch camera SDK (not served here): the events of a session's streams. Listeners registered for an
// event ID hear it on the SDK's own thread: EVENT_POSITION while a video plays (value: position in ms), EVENT_END
// when it has played to its end.
package com.evsalor.pancam.customer;

import com.evsalor.control.customer.ICatchCameraListener;
import com.evsalor.control.customer.type.ICatchCamEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ICatchPancamControl {
    public static final int EVENT_POSITION = 1;
    public static final int EVENT_END = 2;

    private final List<Integer> eventIDs = new ArrayList<>();
    private final List<ICatchCameraListener> listeners = new ArrayList<>();
    private final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "stream-events");
        thread.setDaemon(true);
        return thread;
    });

    public synchronized boolean addEventListener(int eventID, ICatchCameraListener listener) {
        eventIDs.add(eventID);
        listeners.add(listener);
        return true;
    }

    public synchronized boolean removeEventListener(int eventID, ICatchCameraListener listener) {
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i) == listener && eventIDs.get(i) == eventID) {
                listeners.remove(i);
                eventIDs.remove(i);
                return true;
            }
        }
        return false;
    }

    synchronized void send(int eventID, int value) {
        ICatchCamEvent event = new ICatchCamEvent(eventID, value);
        for (int i = 0; i < listeners.size(); i++) {
            if (eventIDs.get(i) == eventID) {
                ICatchCameraListener listener = listeners.get(i);
                events.execute(() -> listener.eventNotify(event));
            }
        }
    }
}
