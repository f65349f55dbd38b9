/*
 * Owns the camera session for one IP address: prepareSession opens it over an INET transport,
 * getSession hands it out, checkWifiConnection checks it and destroySession closes it. All four
 * are synchronized on the object, so a caller never sees the session field while another call is
 * setting or clearing it.
 */
package com.valtelio.breakthrough.pages.dvr.m15.sdk;

import com.evsalor.control.customer.ICatchCameraSession;
import com.evsalor.reliant.customer.transport.ICatchINETTransport;

/**
 * One session with the camera at an IP address. The camera takes a command session (control,
 * properties, files) and a second one for its streams (preview and video playback).
 */
public class SDKSession {
    private final String ipAddress;
    private ICatchCameraSession session;

    public SDKSession(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public synchronized boolean prepareSession() {
        ICatchCameraSession newSession = new ICatchCameraSession();
        // A session that fails to prepare is dropped, and any stored session is left as it was.
        if (!newSession.prepareSession(new ICatchINETTransport(ipAddress))) {
            return false;
        }
        session = newSession;
        return true;
    }

    /** Null until prepared and after destroySession. */
    public synchronized ICatchCameraSession getSession() {
        return session;
    }

    /** Whether the camera still answers over the Wi-Fi link. */
    public synchronized boolean checkWifiConnection() {
        return session != null && session.checkConnection();
    }

    public synchronized void destroySession() {
        if (session != null) {
            // Clearing the field after closing makes a second call do nothing.
            session.destroySession();
            session = null;
        }
    }
}
