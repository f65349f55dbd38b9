// Stand-in for HMS Push's HmsMessageService (com.huawei.hms:push; Huawei's push service on the phone can't be had
// here): the base of the app's push service. The phone's push service starts the app's service declared for
// ACTION and hands it a message or a new token; deliver and newToken do the same.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

public class HmsMessageService extends Service {

    public static final String ACTION = "com.huawei.push.action.MESSAGING_EVENT";
    private static final String EXTRA_DATA = "message_data";
    private static final String EXTRA_TOKEN = "device_token";

    /** A message with the given data for the app's service. */
    public static void deliver(Context context, String data) {
        start(context, new Intent(ACTION).putExtra(EXTRA_DATA, data));
    }

    /** A new push token for the app's service. */
    public static void newToken(Context context, String token) {
        start(context, new Intent(ACTION).putExtra(EXTRA_TOKEN, token));
    }

    /** Runs each service of the app declared for the intent's action: created, started with it, destroyed. */
    private static void start(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        // Unlike Android's startService, this builds each service by reflection and runs it at
        // once on the calling thread, so onMessageReceived or onNewToken has finished when deliver
        // or newToken returns.
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            HmsMessageService service;
            try {
                service = (HmsMessageService) context.getClassLoader().loadClass(info.serviceInfo.name)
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
        if (intent != null && ACTION.equals(intent.getAction())) {
            if (intent.hasExtra(EXTRA_TOKEN)) {
                onNewToken(intent.getStringExtra(EXTRA_TOKEN));
            } else {
                onMessageReceived(new RemoteMessage(intent.getStringExtra(EXTRA_DATA)));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
