// Stand-in for the iCatch camera SDK (not served here): the SDK-side holder of an app listener, through which the
// camera's events reach it.
package com.evsalor.control.core.util.event;

import com.evsalor.control.customer.ICatchCameraListener;
import com.evsalor.control.customer.type.ICatchCamEvent;

public class CoreEventListener {
    private final ICatchCameraListener listener;

    public CoreEventListener(ICatchCameraListener listener) {
        this.listener = listener;
    }

    public void eventNotify(ICatchCamEvent event) {
        listener.eventNotify(event);
    }
}
