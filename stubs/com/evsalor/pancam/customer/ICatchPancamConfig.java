// Stand-in for the iCatch camera SDK (not served here): the SDK-wide settings, kept in memory.
package com.evsalor.pancam.customer;

public class ICatchPancamConfig {
    private static final ICatchPancamConfig INSTANCE = new ICatchPancamConfig();

    private int previewCacheTime;
    private int previewCacheThreshold;

    public static ICatchPancamConfig getInstance() {
        return INSTANCE;
    }

    /** How much of the preview stream (in ms) is buffered before it plays, and the refill threshold. */
    public synchronized void setPreviewCacheParam(int cacheTime, int threshold) {
        previewCacheTime = cacheTime;
        previewCacheThreshold = threshold;
    }
}
