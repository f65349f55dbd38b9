/*
 * keys lists what is stored; put may refuse a bitmap, and remove hands back what it dropped.
 */
package cache;

import android.graphics.Bitmap;

import java.util.Collection;

/**
 * Bitmaps kept under string keys.
 */
public interface BitmapCache {
    Collection<String> keys();

    /**
     * False when the bitmap was not kept.
     */
    boolean put(String key, Bitmap bitmap);

    Bitmap get(String key);

    /**
     * The bitmap that was kept under key, or null.
     */
    Bitmap remove(String key);
}
