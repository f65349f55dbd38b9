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

    void onSurfaceDestroyed();

    void drawFrame();

    void setFrameSize(int width, int height);

    void setBitmap(Bitmap bitmap);

    void setFilter(int vid, float width, float height, float degree);

    void setScaleMode(int mode);

    void requestFit();

    void startZoomAnimation(PointF point);

    void onScroll(float x, float y);

    void onFling(float x, float y);

    void scaleBy(float scale, PointF focus);

    /**
     * Frees what the renderer holds; nothing by default.
     */
    default void release() {
    }
}
