package app.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a thumbnail through the app's image loader (its URI: file, drawable, http or a camera's
 * "tutk://"), with a placeholder while it loads or when it can't be had.
 */
public class ThumbnailLoader {
    public static void loadImage(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    public static void loadImage(String uri, ImageView imageView, int defaultImage) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageOnFail(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }
}
