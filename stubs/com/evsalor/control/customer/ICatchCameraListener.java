// Stand-in for the iCatch camera SDK (not served here): what the app registers to hear the camera's events.
package com.evsalor.control.customer;

import com.evsalor.control.customer.type.ICatchCamEvent;

public interface ICatchCameraListener {
    void eventNotify(ICatchCamEvent event);
}
