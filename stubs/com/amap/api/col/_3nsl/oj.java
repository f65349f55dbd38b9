/*
 * Refuses every licence setup through its listener and issues no licence, device or terminal id.
 */
package com.amap.api.col._3nsl;

import android.content.Context;

import com.amap.apis.utils.core.license.LicenseListener;

/**
 * Stand-in for the AMap SDK's licence core (an internal class of the vendor's SDK that no served jar has).
 * There is no licence service here: every setup is refused, and no ids are issued.
 */
public class oj {
    public oj(Context context) {
    }

    /** Licence id: none is issued. */
    public String a() {
        return "";
    }

    /** Device id: none is issued. */
    public String b() {
        return "";
    }

    /** Terminal id: none is issued. */
    public String c() {
        return "";
    }

    /** Licence setup: always refused. */
    public void a(String key, String base64File, String base64Content, LicenseListener listener) {
        if (listener != null) {
            listener.onResult(0, "licence refused");
        }
    }
}
