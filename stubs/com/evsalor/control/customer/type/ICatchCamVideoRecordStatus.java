// Stand-in for the iCatch camera SDK (not served here): the camera's recording state as it reports it ("1" recording, "0" not).
package com.evsalor.control.customer.type;

public class ICatchCamVideoRecordStatus {
    private final boolean recording;

    private ICatchCamVideoRecordStatus(boolean recording) {
        this.recording = recording;
    }

    public static ICatchCamVideoRecordStatus fromString(String status) {
        return new ICatchCamVideoRecordStatus("1".equals(status.trim()));
    }

    public boolean isRecording() {
        return recording;
    }
}
