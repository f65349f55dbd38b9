/*
 * Holds one camera's connection. connect opens a command session at the camera's IP address, and
 * optionally a second session for the streams. It then builds the action, property, file, state
 * and fixed-info wrappers on the command session. disconnect destroys both sessions and clears
 * every wrapper; connect calls it first, so a reconnect never keeps old sessions.
 * ensureCommandSessionReady prepares the command session again when its check fails. The getters
 * return null until a connect succeeds.
 */
package com.valtelio.breakthrough.pages.dvr.m15.camera;

import android.hardware.usb.UsbDevice;

import com.evsalor.control.customer.ICatchCameraSession;
import com.valtelio.breakthrough.pages.dvr.m15.sdk.CameraAction;
import com.valtelio.breakthrough.pages.dvr.m15.sdk.CameraFixedInfo;
import com.valtelio.breakthrough.pages.dvr.m15.sdk.CameraProperties;
import com.valtelio.breakthrough.pages.dvr.m15.sdk.CameraState;
import com.valtelio.breakthrough.pages.dvr.m15.sdk.FileOperation;
import com.valtelio.breakthrough.pages.dvr.m15.sdk.SDKSession;

import logging.Logger;

/**
 * One camera, reached over Wi-Fi at its IP address (a USB camera can't be connected here). connect
 * opens the command session and, if asked, the session for the streams; the camera's commands,
 * settings and files are there while it is connected.
 */
public class MyCamera {
    private static final String TAG = "MyCamera";

    /**
     * Only CameraType.WIFI_CAMERA can connect; the USB constructor stores the device name and no
     * IP address.
     */
    private final int cameraType;
    private final String cameraName;
    private final String ipAddress;
    private SDKSession sdkSession;
    private SDKSession panoramaSession;
    private CameraAction cameraAction;
    private CameraProperties cameraProperties;
    private FileOperation fileOperation;
    private CameraState cameraState;
    private CameraFixedInfo cameraFixedInfo;
    /**
     * Set true only at the end of openClients; isConnected reads it without taking the lock.
     */
    private volatile boolean connected;
    private volatile boolean loadThumbnail;

    /** A Wi-Fi camera: its network's name and the camera's IP address. */
    public MyCamera(int cameraType, String cameraName, String ipAddress, int channel, int loginWay, int addType,
                    String wifiPassword) {
        this.cameraType = cameraType;
        this.cameraName = cameraName;
        this.ipAddress = ipAddress;
    }

    public MyCamera(int cameraType, UsbDevice usbCamera, int channel) {
        this.cameraType = cameraType;
        this.cameraName = usbCamera.getDeviceName();
        this.ipAddress = null;
    }

    public String getCameraName() {
        return cameraName;
    }

    /**
     * Opens the command session and, with withStreams, the one for preview and playback. False when
     * the camera doesn't answer.
     */
    public synchronized boolean connect(boolean withStreams) {
        if (cameraType != CameraType.WIFI_CAMERA) {
            Logger.error(TAG, "only Wi-Fi cameras can be connected");
            return false;
        }
        // Drops any earlier sessions first, so a failed connect leaves the camera disconnected.
        disconnect();
        SDKSession command = new SDKSession(ipAddress);
        if (!command.prepareSession()) {
            Logger.info(TAG, "no camera answers at " + ipAddress);
            return false;
        }
        SDKSession streams = null;
        if (withStreams) {
            streams = new SDKSession(ipAddress);
            // If the stream session fails, the command session opened above is destroyed too, and
            // neither is kept.
            if (!streams.prepareSession()) {
                command.destroySession();
                return false;
            }
        }
        // Both sessions are stored only after both are prepared.
        sdkSession = command;
        panoramaSession = streams;
        return openClients();
    }

    private boolean openClients() {
        try {
            // Every wrapper is built on the command session; its control client serves the
            // actions, the state and part of the properties.
            ICatchCameraSession session = sdkSession.getSession();
            cameraAction = new CameraAction(session.getControlClient());
            cameraProperties = new CameraProperties(session.getPropertyClient(), session.getControlClient());
            fileOperation = new FileOperation(session.getPlaybackClient());
            cameraState = new CameraState(session.getControlClient());
            cameraFixedInfo = new CameraFixedInfo(session.getPropertyClient());
            connected = true;
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "open clients: " + e);
            // An SDK exception while building the wrappers tears down both sessions, so the camera
            // is never left half connected.
            disconnect();
            return false;
        }
    }

    /** Makes sure the command session still works, opening it again if the camera dropped it. */
    public synchronized boolean ensureCommandSessionReady() {
        if (!connected) {
            return false;
        }
        if (sdkSession.checkWifiConnection()) {
            return true;
        }
        // The same SDKSession object is destroyed and prepared again in place; on success,
        // openClients replaces every wrapper with one on the renewed session.
        sdkSession.destroySession();
        return sdkSession.prepareSession() && openClients();
    }

    public synchronized void disconnect() {
        if (sdkSession != null) {
            sdkSession.destroySession();
        }
        if (panoramaSession != null) {
            panoramaSession.destroySession();
        }
        sdkSession = null;
        panoramaSession = null;
        cameraAction = null;
        cameraProperties = null;
        fileOperation = null;
        cameraState = null;
        cameraFixedInfo = null;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public SDKSession getSDKsession() {
        return sdkSession;
    }

    /** The session of the streams; null when connected without it. */
    public SDKSession getPanoramaSession() {
        return panoramaSession;
    }

    public CameraAction getCameraAction() {
        return cameraAction;
    }

    public CameraProperties getCameraProperties() {
        return cameraProperties;
    }

    public FileOperation getFileOperation() {
        return fileOperation;
    }

    public CameraState getCameraState() {
        return cameraState;
    }

    public CameraFixedInfo getCameraFixedInfo() {
        return cameraFixedInfo;
    }

    /** Whether the file lists may fetch thumbnails from the camera now. */
    public boolean isLoadThumbnail() {
        return loadThumbnail;
    }

    public void setLoadThumbnail(boolean loadThumbnail) {
        this.loadThumbnail = loadThumbnail;
    }
}
