/*
 * A player's GL view drives an implementation along three paths: the surface's lifecycle
 * callbacks, one drawFrame call per frame, and gesture input that moves or scales the picture.
 * Content arrives as a frame size, a still Bitmap or filter parameters. The AnimationListener set
 * here is how the renderer calls back into the player while an animation runs.
 */
package player;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * Draws a player's frames on its GL surface and moves the picture with the user's gestures.
 */
public interface GestureRenderer {
    void setAnimationListener(AnimationListener listener);

    void onSurfaceCreated(int width, int height);

    void onSurfaceChanged(int width, int height);

    /**
     * A renderer with nothing to free on the surface's end, no scale modes or no zoom animation
     * (the sphere of VrRenderer) leaves these four as they are.
     */
    default void onSurfaceDestroyed() {
    }

    void drawFrame();

    void setFrameSize(int width, int height);

    void setBitmap(Bitmap bitmap);

    void setFilter(int vid, float width, float height, float degree);

    default void setScaleMode(int mode) {
    }

    default void requestFit() {
    }

    default void startZoomAnimation(PointF point) {
    }

    void onScroll(float x, float y);

    void onFling(float x, float y);

    void scaleBy(float scale, PointF focus);

    /**
     * Frees what the renderer holds; nothing by default.
     */
    default void release() {
    }
}
