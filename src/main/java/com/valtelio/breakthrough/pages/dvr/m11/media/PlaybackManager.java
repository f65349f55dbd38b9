/*
 * Keeps one shared PlaybackStream for the app. getInstance creates it on first use; release frees
 * it and drops the reference, so the next call makes a new one.
 */
package com.valtelio.breakthrough.pages.dvr.m11.media;

import com.jieli.lib.dv.control.player.PlaybackStream;

/**
 * 回放流管理类
 */
public final class PlaybackManager {
    private static PlaybackStream instance;

    /**
     * The same stream until release() clears it.
     */
    public static PlaybackStream getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a stream.
            synchronized (PlaybackManager.class) {
                if (instance == null) {
                    instance = new PlaybackStream();
                }
            }
        }
        return instance;
    }

    /**
     * After release, the next getInstance creates a fresh stream.
     */
    public static void release() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }
}
