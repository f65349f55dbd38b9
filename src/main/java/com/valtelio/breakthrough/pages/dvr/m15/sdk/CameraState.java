/*
 * Asks the camera's control object whether it is recording, and turns a null status or any
 * exception into false.
 */
package com.valtelio.breakthrough.pages.dvr.m15.sdk;

import com.evsalor.control.customer.ICatchCameraControl;
import com.evsalor.control.customer.type.ICatchCamVideoRecordStatus;

/**
 * What the camera is doing, as it reports it.
 */
public class CameraState {
    private final ICatchCameraControl control;

    public CameraState(ICatchCameraControl control) {
        this.control = control;
    }

    /** False also when the camera can't be asked. */
    public boolean isMovieRecording() {
        try {
            ICatchCamVideoRecordStatus status = control.getVideoRecordStatus();
            // A null status counts as not recording.
            return status != null && status.isRecording();
        } catch (Exception e) {
            return false;
        }
    }
}
