// Stand-in for the iCatch camera SDK (not served here): one event the camera sends, with the value that goes with it.
package com.evsalor.control.customer.type;

public class ICatchCamEvent {
    private final int eventID;
    private final int intValue;

    public ICatchCamEvent(int eventID, int intValue) {
        this.eventID = eventID;
        this.intValue = intValue;
    }

    public int getEventID() {
        return eventID;
    }

    public int getIntValue() {
        return intValue;
    }
}
