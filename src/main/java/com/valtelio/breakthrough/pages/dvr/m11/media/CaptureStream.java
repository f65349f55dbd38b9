/*
 * Adds a capture switch and a capture-listener setter to the output-stream base; enableCapture
 * starts false and is volatile, so other threads see changes.
 */
package com.valtelio.breakthrough.pages.dvr.m11.media;

import com.jieli.lib.dv.control.player.Stream;

public abstract class CaptureStream extends AbsOutputStream {

    volatile boolean enableCapture;

    public CaptureStream(Stream stream) {
        super(stream);
        enableCapture = false;
    }

    /**
     * @param onCaptureListener 设置截图监听器
     */
    public abstract void setOnCaptureListener(OnVideoCaptureListener onCaptureListener);
}
