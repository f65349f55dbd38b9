// Stand-in for HeyTap MSP push's DataMessageCallbackService (com.heytap.msp.push; the OPPO push SDK is not served,
// the phone's push service (MCS) can't be had here): the base of the app's service for data messages. The phone's
// push service starts the app's service declared for ACTION with a message; deliver does the same.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

public class DataMessageCallbackService extends Service {

    public static final String ACTION = "com.heytap.mcs.action.RECEIVE_MCS_MESSAGE";
    static final String EXTRA_MESSAGE = "message";

    /** The message for the app's services declared for ACTION. */
    public static void deliver(Context context, DataMessage message) {
        start(context, new Intent(ACTION).putExtra(EXTRA_MESSAGE, message));
    }

    /** Runs each service of the app declared for the intent's action: created, started with it, destroyed. */
    static void start(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        // Unlike Android's startService, this builds each service by reflection and runs it at
        // once on the calling thread, so processMessage has finished when deliver returns;
        // Service.attach is never called.
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            DataMessageCallbackService service;
            try {
                service = (DataMessageCallbackService) context.getClassLoader().loadClass(info.serviceInfo.name)
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            service.attachBaseContext(context.getApplicationContext());
            service.onCreate();
            service.onStartCommand(intent, 0, 1);
            service.onDestroy();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_MESSAGE)) {
            processMessage(this, (DataMessage) intent.getSerializableExtra(EXTRA_MESSAGE));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A data message is the app's to handle; the base does nothing with it. */
    public void processMessage(Context context, DataMessage message) {
    }
}
