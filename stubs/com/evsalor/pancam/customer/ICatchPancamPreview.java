// Stand-in for the iCatch camera SDK (not served here): the live view of the stand-in camera. It runs with the format
// it is asked for; drawn by the SDK (enableRender) it shows nothing, as the camera has no sensor, and drawn by the
// app it hands out frames through disableRender's stream.
package com.evsalor.pancam.customer;

import android.view.Surface;

import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.reliant.customer.type.ICatchStreamParam;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;

public class ICatchPancamPreview {
    private final ICatchPancamStreamProvider stream = new ICatchPancamStreamProvider();
    private boolean running;

    /** 0 when the stream runs. */
    public synchronized int start(ICatchStreamParam param, boolean enableAudio) {
        String mime = param.getCodec() == 149 ? "video/mjpeg" : "video/avc";
        stream.setFormat(new ICatchVideoFormat(param.getCodec(), param.getWidth(), param.getHeight(),
                param.getFrameRate(), param.getBitRate(), mime, 0, param.getWidth() * param.getHeight(), null, null));
        running = true;
        return 0;
    }

    public synchronized boolean stop() {
        boolean wasRunning = running;
        running = false;
        stream.setFormat(null);
        return wasRunning;
    }

    public boolean enableRender(Surface surface) {
        return surface != null;
    }

    public ICatchIStreamProvider disableRender() {
        return stream;
    }
}
