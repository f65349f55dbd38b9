// Stand-in for the iCatch camera SDK (not served here): its OpenGL renderer of panoramic streams. It takes the
// surfaces, view port and gyroscope turns it is given and draws nothing (the stand-in camera sends no panoramas).
package com.evsalor.pancam.customer;

import android.view.Surface;

import camera.stream.GlRenderer;

public class ICatchPancamGL implements GlRenderer {
    @Override
    public void init(int surfaceCount) {
    }

    @Override
    public void setSurface(int slot, Surface surface) {
    }

    @Override
    public void removeSurface(int slot) {
    }

    @Override
    public void setViewPort(int width, int height) {
    }

    @Override
    public void glTransformLocate(int rotation, float x, float y, float z, long timestamp) {
    }

    @Override
    public void release() {
    }
}
