/*
 * Holds one shared RealtimeStream created on first request; release tears it down so the next
 * getInstance builds a new one.
 */
package com.valtelio.breakthrough.pages.dvr.m11.manager;

import com.jieli.lib.dv.control.player.RealtimeStream;

/**
 * 直播流管理类
 *
 */
public final class LiveStreamManager {
    private static RealtimeStream instance;


    /**
     * id matters only on the call that creates the stream; later calls return the existing
     * instance whatever id they pass.
     */
    public static RealtimeStream getInstance(int id) {
        if (instance == null) {
            synchronized (LiveStreamManager.class) {
                if (instance == null) {
                    instance = new RealtimeStream(id);
                }
            }
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.release();
            instance = null;
        }

    }
}
