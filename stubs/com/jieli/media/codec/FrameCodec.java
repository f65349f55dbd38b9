// Stand-in for the JieLi media codec (part of the JieLi DV SDK, not served): turns a video frame into a JPEG.
package com.jieli.media.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jieli.media.codec.bean.MediaMeta;

import java.io.ByteArrayOutputStream;

/**
 * Decodes a frame with Android's BitmapFactory (so JPEG frames, as the stand-in device sends; no
 * H.264), scales it and reports the JPEG to the listener before convertToJPG returns.
 */
public class FrameCodec {
    public interface OnFrameCodecListener {
        void onCompleted(byte[] jpeg, MediaMeta meta);

        void onError(String message);
    }

    private volatile OnFrameCodecListener listener;
    private volatile boolean destroyed;

    public void setOnFrameCodecListener(OnFrameCodecListener listener) {
        this.listener = listener;
    }

    /** path names the file the frame belongs to; it comes back in the MediaMeta. */
    public boolean convertToJPG(byte[] frame, int width, int height, String path) {
        OnFrameCodecListener l = listener;
        if (destroyed || frame == null || width <= 0 || height <= 0) return false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(frame, 0, frame.length);
        if (bitmap == null) {
            if (l != null) l.onError("cannot decode the frame of " + path);
            return false;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createScaledBitmap(bitmap, width, height, true).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        if (l != null) l.onCompleted(jpeg.toByteArray(), new MediaMeta(path, width, height));
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
