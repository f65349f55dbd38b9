// Stand-in for the iCatch camera SDK (not served here): a session with the stand-in camera, which answers at the
// address the run names with -Dm15.device.host (no such setting: no camera anywhere). A prepared session hands out
// the camera's clients: control, properties and the card (playback), and the preview, video playback and stream
// control of its streams; once destroyed they are gone (IchInvalidSessionException).
package com.evsalor.control.customer;

import com.evsalor.control.core.feature.ICatchCameraControlImpl;
import com.evsalor.pancam.customer.ICatchPancamControl;
import com.evsalor.pancam.customer.ICatchPancamPreview;
import com.evsalor.pancam.customer.ICatchPancamVideoPlayback;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.transport.ICatchINETTransport;
import com.evsalor.reliant.customer.transport.ICatchITransport;

public class ICatchCameraSession {
    private static int lastSessionID;

    private final int sessionID;
    private ICatchITransport transport;
    private ICatchCameraControl controlClient;
    private ICatchCameraProperty propertyClient;
    private ICatchCameraPlayback playbackClient;
    private ICatchPancamControl control;
    private ICatchPancamPreview preview;
    private ICatchPancamVideoPlayback videoPlayback;

    public ICatchCameraSession() {
        synchronized (ICatchCameraSession.class) {
            sessionID = ++lastSessionID;
        }
    }

    /** Whether the stand-in camera answers at the transport's address. */
    private static boolean answers(ICatchITransport transport) {
        return transport instanceof ICatchINETTransport
                && ((ICatchINETTransport) transport).getIpAddress().equals(System.getProperty("m15.device.host"));
    }

    public synchronized boolean prepareSession(ICatchITransport transport) {
        if (!answers(transport)) {
            return false;
        }
        this.transport = transport;
        controlClient = new ICatchCameraControlImpl(sessionID, transport);
        propertyClient = new ICatchCameraProperty();
        playbackClient = new ICatchCameraPlayback();
        control = new ICatchPancamControl();
        preview = new ICatchPancamPreview();
        videoPlayback = new ICatchPancamVideoPlayback(control);
        return true;
    }

    /** True while the session is prepared and the camera still answers at its address. */
    public synchronized boolean checkConnection() {
        return transport != null && answers(transport);
    }

    public synchronized boolean destroySession() {
        if (transport == null) {
            return false;
        }
        preview.stop();
        videoPlayback.stop();
        transport = null;
        return true;
    }

    private void check() throws IchInvalidSessionException {
        if (transport == null) {
            throw new IchInvalidSessionException();
        }
    }

    public synchronized ICatchCameraControl getControlClient() throws IchInvalidSessionException {
        check();
        return controlClient;
    }

    public synchronized ICatchCameraProperty getPropertyClient() throws IchInvalidSessionException {
        check();
        return propertyClient;
    }

    public synchronized ICatchCameraPlayback getPlaybackClient() throws IchInvalidSessionException {
        check();
        return playbackClient;
    }

    public synchronized ICatchPancamControl getControl() throws IchInvalidSessionException {
        check();
        return control;
    }

    public synchronized ICatchPancamPreview getPreview() throws IchInvalidSessionException {
        check();
        return preview;
    }

    public synchronized ICatchPancamVideoPlayback getVideoPlayback() throws IchInvalidSessionException {
        check();
        return videoPlayback;
    }
}
