/*
 * One callback carries every message type, so an implementation switches on what before reading
 * arg1 or bitmap.
 */
package player;

import android.graphics.Bitmap;

/**
 * Messages of a media conversion (MediaProcess), on the main thread: what is the message type,
 * arg1 its value (the progress), bitmap a thumbnail when there is one.
 */
public interface ProcessListener {
    void onMessage(int what, int arg1, Bitmap bitmap);
}
