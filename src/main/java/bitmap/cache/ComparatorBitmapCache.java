/*
 * Wraps another BitmapCache, passing keys, get and remove straight through, and changes only put:
 * before storing, it scans the delegate's keys and drops one key the comparator ranks equal to the
 * new key, then stores the new bitmap. Keys that differ but compare equal therefore replace each
 * other rather than coexisting.
 */
package bitmap.cache;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

import cache.BitmapCache;

/**
 * Bitmap cache that, before storing a bitmap, removes the first cached entry
 * whose key the comparator considers equal to the new key.
 */
public class ComparatorBitmapCache implements BitmapCache {
    public final BitmapCache     delegate;
    public final Comparator<String> comparator;

    public ComparatorBitmapCache(BitmapCache delegate, Comparator<String> comparator) {
        this.delegate = delegate;
        this.comparator = comparator;
    }

    @Override
    public Collection<String> keys() {
        return delegate.keys();
    }

    @Override
    public boolean put(String key, Bitmap bitmap) {
        // The scan and removal lock on the delegate itself, so code that synchronizes on the same
        // delegate cannot change its keys between finding a match and removing it.
        synchronized (delegate) {
            Iterator<String> it = delegate.keys().iterator();
            String keyForRemoving = null;
            while (it.hasNext()) {
                String cachedKey = it.next();
                // A result of zero marks a match, and the break removes at most one key; with a
                // case-insensitive comparator, for example, putting "A" while "a" is cached drops
                // "a", then stores "A".
                if (comparator.compare(key, cachedKey) == 0) {
                    keyForRemoving = cachedKey;
                    break;
                }
            }
            if (keyForRemoving != null) {
                delegate.remove(keyForRemoving);
            }
        }
        // The bitmap is stored whether or not a match was removed, and the delegate's result is
        // returned.
        return delegate.put(key, bitmap);
    }

    @Override
    public Bitmap get(String key) {
        return delegate.get(key);
    }

    @Override
    public Bitmap remove(String key) {
        return delegate.remove(key);
    }
}
