package app.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import app.error.MediaException;
import app.media.SampleBuffer;
import camera.stream.MediaSource;
import frame.FrameListener;
import logging.Logger;

/**
 * Draws the JPEG frames of an MJPEG source on a SurfaceView or TextureView, scaled into the view
 * port, on the calling thread until stop() is called.
 */
public class MjpegWorker implements Runnable {
    public final String tag = MjpegWorker.class.getSimpleName();
    public MediaSource source;
    public View displayView;
    public volatile int viewWidth;
    public volatile int viewHeight;
    public volatile boolean stopped;
    public FrameListener frameListener;

    public MjpegWorker(MediaSource source, View displayView, int viewWidth, int viewHeight) {
        this.source = source;
        this.displayView = displayView;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void setFrameListener(FrameListener listener) {
        this.frameListener = listener;
    }

    public void setViewPort(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        stopped = false;
        SampleBuffer sampleBuffer = new SampleBuffer(4 * 1024 * 1024);
        while (!stopped) {
            try {
                sampleBuffer.setSampleCount(0);
                source.getNextVideoFrame(sampleBuffer);
            } catch (MediaException e) {
                // No frame ready yet.
                sleep();
                continue;
            }
            if (sampleBuffer.getSampleCount() <= 0) {
                sleep();
                continue;
            }
            Bitmap frame = BitmapFactory.decodeByteArray(sampleBuffer.getBuffer(), 0, sampleBuffer.getSampleCount());
            if (frame == null) {
                Logger.error(tag, "frame is not a JPEG image");
                continue;
            }
            draw(frame);
            frame.recycle();
            if (frameListener != null) {
                frameListener.onPositionChanged(sampleBuffer.getTimestamp());
            }
        }
    }

    private void draw(Bitmap frame) {
        Canvas canvas;
        Surface surface = null;
        if (displayView instanceof TextureView) {
            canvas = ((TextureView) displayView).lockCanvas();
        } else if (displayView instanceof SurfaceView) {
            surface = ((SurfaceView) displayView).getHolder().getSurface();
            canvas = surface.isValid() ? surface.lockCanvas(null) : null;
        } else {
            return;
        }
        if (canvas == null) {
            return;
        }
        int width = viewWidth > 0 ? viewWidth : canvas.getWidth();
        int height = viewHeight > 0 ? viewHeight : canvas.getHeight();
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(frame, null, new Rect(0, 0, width, height), null);
        if (surface != null) {
            surface.unlockCanvasAndPost(canvas);
        } else {
            ((TextureView) displayView).unlockCanvasAndPost(canvas);
        }
    }

    private void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            stopped = true;
        }
    }
}
