/*
 * Keeps one process-wide CameraManager that tracks the current camera; each create call builds a
 * new MyCamera, makes it current and returns it, replacing the previous one.
 */
package com.valtelio.breakthrough.pages.dvr.m15.camera;

import android.hardware.usb.UsbDevice;

public class CameraManager {

    private final String TAG = CameraManager.class.getSimpleName();
    private MyCamera curCamera;
    private static CameraManager instance = null;

    /**
     * Creates the shared instance lazily; the second null check inside the lock stops two racing
     * threads from each constructing one.
     */
    public static CameraManager getInstance() {
        if (instance == null) {
            synchronized (CameraManager.class) {
                if (instance == null)
                    instance = new CameraManager();
            }
        }
        return instance;
    }

    public synchronized MyCamera createCamera(int cameraType, String name, String ipAddress, int channel, int loginWay, int addType, String wifiPwd) {
        this.curCamera = new MyCamera(cameraType, name, ipAddress, channel, loginWay, addType, wifiPwd);
        return curCamera;
    }

    public synchronized MyCamera createUSBCamera(int cameraType, UsbDevice usbCamera, int channel) {
        this.curCamera = new MyCamera(cameraType, usbCamera, channel);
        return curCamera;
    }

    public MyCamera getCurCamera() {
        return curCamera;
    }

    /**
     * Replaces the current camera directly, outside the create methods; passing null clears it.
     */
    public void setCurCamera(MyCamera camera) {
        this.curCamera = camera;
    }
}
