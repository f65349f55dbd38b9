/*
 * Static entry points over the ImageLoader singleton, which must already be initialised. Each call
 * starts an asynchronous display of uri into view. It uses either the loader's configured default
 * options or per-call options built around one placeholder.
 */
package app.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a thumbnail through the app's Universal Image Loader, which the file screen configures
 * (its downloader turns a file name into the camera's thumbnail).
 */
public final class ThumbnailLoader {
    private ThumbnailLoader() {
    }

    public static void loadImage(String uri, ImageView view) {
        ImageLoader.getInstance().displayImage(uri, view);
    }

    /**
     * The placeholder shows while loading, for an empty uri and when loading fails.
     */
    public static void loadImage(String uri, ImageView view, int placeholderRes) {
        // Options are built anew on each call; caching in memory and on disk lets a thumbnail
        // shown again skip the download.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(uri, view, options);
    }
}
