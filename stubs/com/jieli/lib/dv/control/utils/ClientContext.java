// Stand-in for the JieLi DV SDK (not served): the SDK's threads, and where the device is reached.
package com.jieli.lib.dv.control.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ClientContext {
    private static final ExecutorService IO = Executors.newCachedThreadPool(ClientContext::daemon);
    private static final ExecutorService SEND = Executors.newSingleThreadExecutor(ClientContext::daemon);

    private ClientContext() {
    }

    /** Runs r on the main thread, where the SDK calls its listeners. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Runs r on one of the SDK's own threads (connections, readers). */
    public static void run(Runnable r) {
        IO.execute(r);
    }

    /** Runs r on the SDK's one sending thread, so requests leave in the order they were made. */
    public static void send(Runnable r) {
        SEND.execute(r);
    }

    /**
     * The address to connect to for the device address ip the app names: the system property
     * m11.device.host when set (the stand-in device on this machine, see com.jieli.device.StandInDevice),
     * else ip itself.
     */
    public static String host(String ip) {
        String host = System.getProperty("m11.device.host");
        return host == null || host.isEmpty() ? ip : host;
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "jieli-sdk");
        t.setDaemon(true);
        return t;
    }
}
