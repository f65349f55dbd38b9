/*
 * Runs a pull loop on whichever thread executes run. Each pass fills one reusable SampleBuffer
 * from the source, decodes the bytes into a bitmap, draws it and reports the sample's timestamp.
 * Other threads steer the loop through the volatile fields: setViewPort changes the drawn size and
 * stop ends the loop.
 */
package app.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import app.error.MediaException;
import app.media.SampleBuffer;
import camera.stream.MediaSource;
import frame.FrameListener;
import logging.Logger;

/**
 * Plays an MJPEG stream: reads each frame (one JPEG) from the source, decodes it and draws it
 * scaled to the view port on the SurfaceView or TextureView, on the calling thread.
 */
public class MjpegWorker implements Runnable {
    public final String tag = this.getClass().getSimpleName();
    public MediaSource source;
    public View displayView;
    public volatile int viewWidth;
    public volatile int viewHeight;
    public volatile boolean stopped = false;
    public FrameListener frameListener;

    public MjpegWorker(MediaSource source, View displayView, int viewWidth, int viewHeight) {
        this.source = source;
        this.displayView = displayView;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public void setViewPort(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    public void run() {
        // Each frame must fit in this many bytes, as for VideoDecoder.
        SampleBuffer sampleBuffer = new SampleBuffer(8294400);
        while (!stopped) {
            try {
                // A false return means the source has no more frames, so the worker exits.
                if (!source.getNextVideoFrame(sampleBuffer)) {
                    break;
                }
                Bitmap frame = BitmapFactory.decodeByteArray(sampleBuffer.getBuffer(), 0, sampleBuffer.getSampleCount());
                // Bytes that do not decode as an image skip only this frame.
                if (frame == null) {
                    continue;
                }
                draw(frame);
                frame.recycle();
                if (frameListener != null) {
                    // Only frames that decoded and went to draw report their timestamp, even when
                    // draw dropped them for a missing canvas.
                    frameListener.onPositionChanged(sampleBuffer.getTimestamp());
                }
            } catch (MediaException e) {
                // The source failing on one frame does not end playback; the loop asks again.
                continue;
            } catch (Exception e) {
                Logger.error(tag, "mjpeg frame err: " + e.getClass().getSimpleName() + ", " + e.getMessage());
                break;
            }
        }
        Logger.info(tag, "mjpeg worker exit");
    }

    /**
     * A view port not set yet (0) takes the view's own size.
     */
    public final void draw(Bitmap frame) {
        // The whole frame is stretched into the width by height rectangle at the top left, e.g. a
        // 640x480 frame fills a 1280x720 port.
        int width = viewWidth > 0 ? viewWidth : displayView.getWidth();
        int height = viewHeight > 0 ? viewHeight : displayView.getHeight();
        Canvas canvas = null;
        if (displayView instanceof SurfaceView) {
            canvas = ((SurfaceView) displayView).getHolder().lockCanvas();
        } else if (displayView instanceof TextureView) {
            canvas = ((TextureView) displayView).lockCanvas();
        }
        // There is no canvas when the surface is not ready; the frame is then dropped.
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(frame, null, new Rect(0, 0, width, height), null);
        // A canvas exists only for the two view types, so the else branch always has a
        // TextureView.
        if (displayView instanceof SurfaceView) {
            ((SurfaceView) displayView).getHolder().unlockCanvasAndPost(canvas);
        } else {
            ((TextureView) displayView).unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Only sets the flag; the loop exits on its next check.
     */
    public void stop() {
        stopped = true;
    }
}
