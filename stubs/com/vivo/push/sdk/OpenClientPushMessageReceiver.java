// Stand-in for vivo push's OpenClientPushMessageReceiver (com.vivo.push.sdk; the vivo push SDK is not served, vivo's
// push service on the phone can't be had here): the base of the app's receiver. The phone's push service sends the
// app's receiver declared for ACTION a broadcast with a new push token (regId) or a pass-through message; deliver
// and newToken send the same. The base does nothing with them; a subclass overrides what it handles.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_REG_ID = "reg_id";

    /** A pass-through message with the given content, to the app's receiver. */
    public static void deliver(Context context, String content) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra(EXTRA_CONTENT, content));
    }

    /** A new push token, to the app's receiver. */
    public static void newToken(Context context, String token) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra(EXTRA_REG_ID, token));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
        } else {
            onTransmissionMessage(context, intent.getStringExtra(EXTRA_CONTENT));
        }
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    /**
     * This stub gets the content as a String. vivo's SDK hands this hook an UnvarnishedMessage
     * object.
     */
    public void onTransmissionMessage(Context context, String content) {
    }
}
