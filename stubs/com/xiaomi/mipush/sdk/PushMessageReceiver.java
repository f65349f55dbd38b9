// Stand-in for Xiaomi MiPush's PushMessageReceiver (com.xiaomi.mipush.sdk; the MiPush SDK is not served, Xiaomi's
// push service on the phone can't be had here): the base of the app's receiver. The phone's push service sends the
// app's receiver declared for ACTION a broadcast with a pass-through message or the result of a command such as
// "register" (its argument: the push token); deliver and newToken send the same.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_COMMAND = "command";
    private static final String EXTRA_ARGUMENTS = "command_arguments";
    private static final String EXTRA_RESULT_CODE = "result_code";

    /** A pass-through message with the given content, to the app's receiver. */
    public static void deliver(Context context, String content) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra(EXTRA_CONTENT, content));
    }

    /** The successful result (code 0) of "register", with the new token, to the app's receiver. */
    public static void newToken(Context context, String token) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra(EXTRA_COMMAND, "register")
                .putStringArrayListExtra(EXTRA_ARGUMENTS, new ArrayList<>(Collections.singletonList(token)))
                .putExtra(EXTRA_RESULT_CODE, 0L));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_COMMAND)) {
            // This stub sends every command result here, whatever the command. MiPush reserves
            // this hook for register and passes all command results to onCommandResult, which this
            // stub lacks.
            onReceiveRegisterResult(context, new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                    intent.getStringArrayListExtra(EXTRA_ARGUMENTS), intent.getLongExtra(EXTRA_RESULT_CODE, 0L)));
        } else {
            onReceivePassThroughMessage(context, new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT)));
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    /**
     * This stub's onReceive never calls this hook or onNotificationMessageArrived. MiPush calls
     * them for notification messages.
     */
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
