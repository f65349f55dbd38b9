// Stand-in for the CarLife link SDK (com.baidu.carlifelink), which no public repository serves:
// its debug log, written to the Android log.
package com.baidu.carlifelink.util;

import android.util.Log;

public final class CarLifeLinkLog {
    private static final String TAG = "CarLifeLink";

    private CarLifeLinkLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
