/*
 * Reads the camera's firmware version string once, from the property client, when the object is
 * built.
 */
package com.valtelio.breakthrough.pages.dvr.m15.sdk;

import com.evsalor.control.customer.ICatchCameraProperty;

/**
 * What doesn't change while the camera is connected: its firmware version.
 */
public class CameraFixedInfo {
    public static final int PROPERTY_FIRMWARE_VERSION = 0x501F;
    private final String cameraVersion;

    public CameraFixedInfo(ICatchCameraProperty property) {
        // Read only here, so the value reflects the camera when its clients were opened; MyCamera
        // builds a new instance each time it reopens them.
        cameraVersion = property.getCurrentStringPropertyValue(PROPERTY_FIRMWARE_VERSION);
    }

    public String getCameraVersion() {
        return cameraVersion;
    }
}
