// Stand-in for the iCatch camera SDK (not served here): its native camera control, here a plain stand-in camera
// kept in memory. Its card is DeviceCard (the folder named by -Dm15.device.dir). Camera modes: 3 photo preview
// (preview mode 1), 42 video preview (preview mode 2), 17 recording. Events it sends to the listeners registered
// for them: 1 recording started and 2 recording stopped (value: the camera mode), 3 photo taken (value: photos
// taken so far), 4 card formatted, 5 event recording triggered (value: seconds recorded).
package com.evsalor.control.core.jni;

import com.evsalor.control.core.util.event.CoreEventListener;
import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.control.customer.exception.IchCaptureImageException;
import com.evsalor.control.customer.exception.IchNoSDCardException;
import com.evsalor.control.customer.exception.IchStorageFormatException;
import com.evsalor.control.customer.type.ICatchCamEvent;
import com.evsalor.reliant.customer.exception.IchDeviceException;
import com.evsalor.reliant.customer.exception.IchListenerExistsException;
import com.evsalor.reliant.customer.exception.IchListenerNotExistsException;
import com.evsalor.reliant.customer.exception.IchNotSupportedException;
import com.evsalor.reliant.customer.type.ICatchFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JCameraControl {
    private static final int MODE_PHOTO_PREVIEW = 3;
    private static final int MODE_VIDEO_PREVIEW = 42;
    private static final int MODE_RECORDING = 17;
    private static final int EVENT_VIDEO_ON = 1;
    private static final int EVENT_VIDEO_OFF = 2;
    private static final int EVENT_CAPTURE_COMPLETE = 3;
    private static final int EVENT_FORMAT_DONE = 4;
    private static final int EVENT_TRIGGERED = 5;
    /** Estimates of what a photo and a second of video take on the card. */
    private static final long PHOTO_BYTES = 1 << 20;
    private static final long VIDEO_BYTES_PER_SECOND = 1 << 20;
    private static final int MAX_ZOOM = 4;
    /** A dash-cam runs on the car's power. */
    private static final int BATTERY_LEVEL = 100;

    private static final Map<String, CoreEventListener> listeners = new LinkedHashMap<>();
    private static final Map<String, byte[]> extensionUnits = new HashMap<>();
    private static final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "camera-events");
        thread.setDaemon(true);
        return thread;
    });

    private static int mode = MODE_VIDEO_PREVIEW;
    private static boolean recording;
    private static long recordStart;
    private static boolean timeLapse;
    private static int photosTaken;
    private static boolean audioMuted;
    private static int zoom = 1;
    private static int panX;
    private static int panY;
    private static int extensionUnitID;
    private static int videoStreamInterface;

    public static synchronized boolean addEventListener_Jni(int sessionID, int eventID, CoreEventListener listener,
                                                            int listenerID) throws IchListenerExistsException {
        return register("event", sessionID, eventID, listener, listenerID);
    }

    public static synchronized boolean addCustomEventListener_Jni(int sessionID, int eventID,
                                                                  CoreEventListener listener, int listenerID)
            throws IchListenerExistsException {
        return register("custom", sessionID, eventID, listener, listenerID);
    }

    public static synchronized boolean removeEventListener_Jni(int sessionID, int eventID, int listenerID)
            throws IchListenerNotExistsException {
        return unregister("event", sessionID, eventID, listenerID);
    }

    public static synchronized boolean removeCustomEventListener_Jni(int sessionID, int eventID, int listenerID)
            throws IchListenerNotExistsException {
        return unregister("custom", sessionID, eventID, listenerID);
    }

    public static synchronized boolean capturePhoto_Jni(int sessionID)
            throws IchCaptureImageException, IchCameraModeException {
        return capture();
    }

    public static synchronized boolean capturePhoto_Jni(int sessionID, int timeout)
            throws IchCaptureImageException, IchCameraModeException {
        return capture();
    }

    public static synchronized boolean triggerCapturePhoto_Jni(int sessionID)
            throws IchCaptureImageException, IchCameraModeException {
        return capture();
    }

    /** Preview mode 1 is photo preview, 2 video preview; neither while recording. */
    public static synchronized boolean changePreviewMode_Jni(int sessionID, int previewMode)
            throws IchCameraModeException {
        if (recording || timeLapse) {
            throw new IchCameraModeException("recording");
        }
        if (previewMode != 1 && previewMode != 2) {
            throw new IchCameraModeException("no preview mode " + previewMode);
        }
        mode = previewMode == 1 ? MODE_PHOTO_PREVIEW : MODE_VIDEO_PREVIEW;
        return true;
    }

    public static synchronized String getSupportedModes_Jni(int sessionID) {
        return "1,2";
    }

    public static synchronized int getCurrentCameraMode_Jni(int sessionID) {
        return mode;
    }

    public static synchronized int startMovieRecord_Jni(int sessionID) throws IchCameraModeException {
        if (mode != MODE_VIDEO_PREVIEW) {
            throw new IchCameraModeException("not in video mode: " + mode);
        }
        if (!DeviceCard.present()) {
            return -1;
        }
        recording = true;
        recordStart = System.currentTimeMillis();
        mode = MODE_RECORDING;
        send(EVENT_VIDEO_ON, mode);
        return 0;
    }

    public static synchronized int stopMovieRecord_Jni(int sessionID) {
        if (!recording) {
            return -1;
        }
        recording = false;
        mode = MODE_VIDEO_PREVIEW;
        send(EVENT_VIDEO_OFF, mode);
        return 0;
    }

    public static synchronized int stopMovieRecord_Jni(int sessionID, int timeout) {
        return stopMovieRecord_Jni(sessionID);
    }

    public static synchronized boolean startTimeLapse_Jni(int sessionID) throws IchCameraModeException {
        if (recording || mode != MODE_VIDEO_PREVIEW) {
            throw new IchCameraModeException("not in video preview: " + mode);
        }
        timeLapse = DeviceCard.present();
        return timeLapse;
    }

    public static synchronized boolean stopTimeLapse_Jni(int sessionID) {
        boolean wasOn = timeLapse;
        timeLapse = false;
        return wasOn;
    }

    public static synchronized String getVideoRecordStatus_Jni(int sessionID) {
        return recording || timeLapse ? "1" : "0";
    }

    /** Locks the clip being recorded (event recording); only while recording. */
    public static synchronized boolean setEventTrigger_Jni(int sessionID) {
        if (!recording) {
            return false;
        }
        send(EVENT_TRIGGERED, (int) ((System.currentTimeMillis() - recordStart) / 1000));
        return true;
    }

    public static synchronized boolean toStandbyMode_Jni(int sessionID) {
        stopMovieRecord_Jni(sessionID);
        timeLapse = false;
        return true;
    }

    public static synchronized boolean isSDCardExist_Jni(int sessionID) {
        return DeviceCard.present();
    }

    public static synchronized int formatStorage_Jni(int sessionID)
            throws IchCameraModeException, IchStorageFormatException {
        if (recording || timeLapse) {
            throw new IchCameraModeException("recording");
        }
        if (!DeviceCard.present()) {
            throw new IchStorageFormatException("no card");
        }
        DeviceCard.erase();
        send(EVENT_FORMAT_DONE, 0);
        return 0;
    }

    public static synchronized int formatStorage_Jni(int sessionID, int timeout)
            throws IchCameraModeException, IchStorageFormatException {
        return formatStorage_Jni(sessionID);
    }

    public static synchronized int getFreeSpaceInImages_Jni(int sessionID) throws IchNoSDCardException {
        return (int) Math.min(Integer.MAX_VALUE, card() / PHOTO_BYTES);
    }

    /** Seconds of video that still fit on the card. */
    public static synchronized int getRemainRecordingTime_Jni(int sessionID) throws IchNoSDCardException {
        return (int) Math.min(Integer.MAX_VALUE, card() / VIDEO_BYTES_PER_SECOND);
    }

    public static synchronized boolean supportedVideoPlayback_Jni(int sessionID) throws IchNoSDCardException {
        card();
        return true;
    }

    public static synchronized boolean setFileProtection_Jni(int sessionID, ICatchFile file, int flag)
            throws IchDeviceException {
        if (!DeviceCard.protect(file, flag)) {
            throw new IchDeviceException("no such file: " + file.getFilePath());
        }
        return true;
    }

    public static synchronized int getCurrentBatteryLevel_Jni(int sessionID) {
        return BATTERY_LEVEL;
    }

    public static synchronized boolean setAudioMute_Jni(int sessionID) {
        audioMuted = true;
        return true;
    }

    public static synchronized boolean setAudioUnMute_Jni(int sessionID) {
        audioMuted = false;
        return true;
    }

    public static synchronized boolean zoomIn_Jni(int sessionID) {
        if (zoom >= MAX_ZOOM) {
            return false;
        }
        zoom++;
        return true;
    }

    public static synchronized boolean zoomOut_Jni(int sessionID) {
        if (zoom <= 1) {
            return false;
        }
        zoom--;
        return true;
    }

    public static synchronized boolean pan_Jni(int sessionID, int x, int y) {
        panX = x;
        panY = y;
        return true;
    }

    public static synchronized boolean panReset_Jni(int sessionID) {
        return pan_Jni(sessionID, 0, 0);
    }

    public static synchronized boolean setVideoStreamInterface_Jni(int sessionID, int iface) {
        videoStreamInterface = iface;
        return true;
    }

    /** Selects the extension unit that extensionUnitGet/Set address by control ID. */
    public static synchronized boolean setExtensionUnitID_Jni(int sessionID, int id) {
        extensionUnitID = id;
        return true;
    }

    public static synchronized boolean extensionUnitSet_Jni(int sessionID, int unitID, byte[] data, int len) {
        extensionUnits.put(extensionUnitID + "/" + unitID, Arrays.copyOf(data, len));
        return true;
    }

    public static synchronized int extensionUnitGetLength_Jni(int sessionID, int unitID)
            throws IchNotSupportedException {
        return extensionUnit(unitID).length;
    }

    /** Copies what was set for the control into data; returns its length. */
    public static synchronized int extensionUnitGet_Jni(int sessionID, int unitID, byte[] data)
            throws IchNotSupportedException {
        byte[] value = extensionUnit(unitID);
        int len = Math.min(value.length, data.length);
        System.arraycopy(value, 0, data, 0, len);
        return len;
    }

    private static byte[] extensionUnit(int unitID) throws IchNotSupportedException {
        byte[] value = extensionUnits.get(extensionUnitID + "/" + unitID);
        if (value == null) {
            throw new IchNotSupportedException("extension unit " + extensionUnitID + " control " + unitID);
        }
        return value;
    }

    private static long card() throws IchNoSDCardException {
        if (!DeviceCard.present()) {
            throw new IchNoSDCardException("no card");
        }
        return DeviceCard.usableSpace();
    }

    private static boolean capture() throws IchCaptureImageException, IchCameraModeException {
        if (mode != MODE_PHOTO_PREVIEW) {
            throw new IchCameraModeException("not in photo mode: " + mode);
        }
        if (!DeviceCard.present() || DeviceCard.usableSpace() < PHOTO_BYTES) {
            throw new IchCaptureImageException("no room on the card");
        }
        photosTaken++;
        send(EVENT_CAPTURE_COMPLETE, photosTaken);
        return true;
    }

    private static boolean register(String kind, int sessionID, int eventID, CoreEventListener listener,
                                    int listenerID) throws IchListenerExistsException {
        String key = kind + "/" + sessionID + "/" + eventID + "/" + listenerID;
        if (listeners.containsKey(key)) {
            throw new IchListenerExistsException(key);
        }
        listeners.put(key, listener);
        return true;
    }

    private static boolean unregister(String kind, int sessionID, int eventID, int listenerID)
            throws IchListenerNotExistsException {
        String key = kind + "/" + sessionID + "/" + eventID + "/" + listenerID;
        if (listeners.remove(key) == null) {
            throw new IchListenerNotExistsException(key);
        }
        return true;
    }

    /** The camera's events reach every listener registered for their ID, on the SDK's own thread. */
    private static void send(int eventID, int value) {
        List<CoreEventListener> targets = new ArrayList<>();
        for (Map.Entry<String, CoreEventListener> entry : listeners.entrySet()) {
            if (entry.getKey().split("/")[2].equals(String.valueOf(eventID))) {
                targets.add(entry.getValue());
            }
        }
        ICatchCamEvent event = new ICatchCamEvent(eventID, value);
        for (CoreEventListener listener : targets) {
            events.execute(() -> listener.eventNotify(event));
        }
    }
}
