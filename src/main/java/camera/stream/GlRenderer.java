/*
 * A contract only. StreamEngine.enableGLRender hands one out; the caller then puts surfaces in
 * slots, sets the viewport, feeds gyroscope samples and finally calls release.
 */
package camera.stream;

import android.view.Surface;

/**
 * An engine's GL renderer (wide panoramic frames), drawing to surfaces in numbered slots and turned
 * by the phone's gyroscope.
 */
public interface GlRenderer {
    void init(int surfaceCount);

    void setSurface(int slot, Surface surface);

    void removeSurface(int slot);

    void setViewPort(int width, int height);

    /** Turns the view by the gyroscope's rates (rad/s) for the display rotation. */
    void glTransformLocate(int rotation, float x, float y, float z, long timestamp);

    void release();
}
