/*
 * Holds an Android Surface; its ID is always 0.
 */
package com.valtelio.breakthrough.pages.dvr.m15.sdk.mobileapi;

import android.view.Surface;

public class SurfaceContext {
    Surface surface;
    public SurfaceContext(Surface surface) {
        this.surface = surface;
    }
    public Surface getSurface() {
        return surface;
    }
    public int getSurfaceID() {
        return 0;
    }
    /**
     * Ignores its arguments and always returns false.
     */
    public boolean setViewPort(int x, int y, int width, int height) {
        return false;
    }
}
