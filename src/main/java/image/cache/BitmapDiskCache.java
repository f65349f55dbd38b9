/*
 * Writes bitmaps and raw streams to files whose names the FileNameGenerator derives from each key.
 * Both writers fill a .tmp sibling, rename it onto the target only after a successful write, and
 * delete it otherwise, so these methods never leave a partial file under the target name. get only
 * maps a key to a path without checking that the file exists, and close does nothing.
 */
package image.cache;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import image.disk.DiskCache;
import image.naming.FileNameGenerator;
import image.util.IoUtils;

public abstract class BitmapDiskCache implements DiskCache {
    public static final Bitmap.CompressFormat DEFAULT_FORMAT;
    public final File cacheDir;
    public int bufferSize = 32768;
    public final File reserveCacheDir;
    public final FileNameGenerator fileNameGenerator;
    public Bitmap.CompressFormat compressFormat = DEFAULT_FORMAT;
    /**
     * PNG is lossless and ignores quality, so the value of 100 matters only if compressFormat
     * changes.
     */
    public int quality = 100;

    static {
        DEFAULT_FORMAT = Bitmap.CompressFormat.PNG;
    }

    /**
     * reserveCacheDir may be null, which disables the fallback in fileFor.
     */
    public BitmapDiskCache(final File cacheDir, final File reserveCacheDir, final FileNameGenerator fileNameGenerator) {
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }
        if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }
        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public void close() {
    }

    @Override
    public File get(final String key) {
        return this.fileFor(key);
    }

    @Override
    public boolean save(final String key, final Bitmap bitmap) throws FileNotFoundException {
        final File imageFile = this.fileFor(key);
        final File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        // The temp file is opened before the try, so a FileNotFoundException here leaves nothing
        // to clean up.
        final BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), this.bufferSize);
        boolean saved = false;
        try {
            saved = bitmap.compress(this.compressFormat, this.quality, os);
        }
        finally {
            IoUtils.closeQuietly(os);
            // the temp file only replaces the target once it was written completely
            if (saved && !tmpFile.renameTo(imageFile)) {
                saved = false;
            }
            if (!saved) {
                tmpFile.delete();
            }
        }
        // The bitmap is recycled after every save that returns, successful or not, so the caller
        // must not draw it afterwards; if compress throws, this line is skipped.
        bitmap.recycle();
        return saved;
    }

    @Override
    public boolean saveStream(final String key, final InputStream stream, final IoUtils.ProgressListener listener) throws IOException {
        final File imageFile = this.fileFor(key);
        final File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        boolean saved = false;
        try {
            final BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), this.bufferSize);
            try {
                saved = IoUtils.copy(stream, os, listener, this.bufferSize);
            }
            finally {
                IoUtils.closeQuietly(os);
            }
        }
        finally {
            if (saved && !tmpFile.renameTo(imageFile)) {
                saved = false;
            }
            if (!saved) {
                tmpFile.delete();
            }
        }
        return saved;
    }

    public File fileFor(final String key) {
        final String fileName = this.fileNameGenerator.generate(key);
        File dir;
        // fall back to the reserve directory when the cache directory cannot be created
        if (!(dir = this.cacheDir).exists() && !this.cacheDir.mkdirs() && this.reserveCacheDir != null && (this.reserveCacheDir.exists() || this.reserveCacheDir.mkdirs())) {
            dir = this.reserveCacheDir;
        }
        return new File(dir, fileName);
    }
}
