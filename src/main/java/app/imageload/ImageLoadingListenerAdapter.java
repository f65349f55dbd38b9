package app.imageload;

import android.graphics.Bitmap;
import android.view.View;

import app.imagefailure.FailReason;

/**
 * Implements every callback as a no-op, so a subclass overrides only the events it cares about
 * instead of all four.
 */
public class ImageLoadingListenerAdapter implements ImageLoadingListener {

    /**
     * {@inheritDoc}
     * <p>Default implementation does nothing</p>
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * {@inheritDoc}
     * <p>Default implementation does nothing</p>
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    /**
     * {@inheritDoc}
     * <p>Default implementation does nothing</p>
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    /**
     * {@inheritDoc}
     * <p>Default implementation does nothing</p>
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
