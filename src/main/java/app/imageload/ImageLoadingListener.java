/*
 * Callbacks reporting an image load's start, failure with a reason, completion with the decoded
 * bitmap, or cancellation, each given the URI and view.
 */
package app.imageload;

import android.graphics.Bitmap;
import android.view.View;

import app.imagefailure.FailReason;

public interface ImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
