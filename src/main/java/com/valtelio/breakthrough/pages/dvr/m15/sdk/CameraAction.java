/*
 * A thin layer over one control client from the camera's command session. MyCamera builds a new
 * instance each time it opens its clients, so an instance is tied to that session.
 */
package com.valtelio.breakthrough.pages.dvr.m15.sdk;

import com.evsalor.control.customer.ICatchCameraControl;
import com.evsalor.control.customer.ICatchCameraListener;

import logging.Logger;

/**
 * The camera's commands: modes, recording, photos, formatting and its event listeners. SDK errors
 * are logged and turned into false; the record and format calls report 0 when done.
 */
public class CameraAction {
    private static final String TAG = "CameraAction";
    private final ICatchCameraControl control;

    public CameraAction(ICatchCameraControl control) {
        this.control = control;
    }

    /** 3 photo preview, 42 video preview, 17 recording. */
    public int getCurrentCameraMode() {
        // Not wrapped in a try, so an SDK exception here reaches the caller instead of being
        // logged.
        return control.getCurrentCameraMode();
    }

    /** 1 photo preview, 2 video preview. */
    public boolean changePreviewMode(int mode) {
        try {
            return control.changePreviewMode(mode);
        } catch (Exception e) {
            Logger.error(TAG, "changePreviewMode " + mode + ": " + e);
            return false;
        }
    }

    public boolean startMovieRecord() {
        try {
            // Only a result of exactly 0 counts as success; any other code becomes false.
            return control.startMovieRecord() == 0;
        } catch (Exception e) {
            Logger.error(TAG, "startMovieRecord: " + e);
            return false;
        }
    }

    public boolean stopVideoCapture() {
        try {
            // Ends movie recording; as with the start, only 0 is success.
            return control.stopMovieRecord() == 0;
        } catch (Exception e) {
            Logger.error(TAG, "stopMovieRecord: " + e);
            return false;
        }
    }

    public boolean triggerCapturePhoto() {
        try {
            // The SDK already returns a boolean here, and it is passed on as is.
            return control.triggerCapturePhoto();
        } catch (Exception e) {
            Logger.error(TAG, "triggerCapturePhoto: " + e);
            return false;
        }
    }

    public boolean formatStorage() {
        try {
            return control.formatStorage() == 0;
        } catch (Exception e) {
            Logger.error(TAG, "formatStorage: " + e);
            return false;
        }
    }

    public boolean addEventListener(int eventID, ICatchCameraListener listener) {
        try {
            // eventID and listener go straight to the control client, and delEventListener takes
            // the same pair.
            return control.addEventListener(eventID, listener);
        } catch (Exception e) {
            Logger.error(TAG, "addEventListener " + eventID + ": " + e);
            return false;
        }
    }

    public boolean delEventListener(int eventID, ICatchCameraListener listener) {
        try {
            return control.delEventListener(eventID, listener);
        } catch (Exception e) {
            Logger.error(TAG, "delEventListener " + eventID + ": " + e);
            return false;
        }
    }
}
