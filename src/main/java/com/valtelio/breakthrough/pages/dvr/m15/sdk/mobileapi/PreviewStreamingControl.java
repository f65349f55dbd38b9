/*
 * Adapts the SDK's panoramic preview to the app's StreamEngine interface, so the same player code
 * can show the live view. start builds stream parameters from the config's video settings and asks
 * the camera for them. The render calls pass straight to the preview, and stop ends it. The
 * transport controls a live feed lacks answer with fixed codes: 0 for play and -1 for pause,
 * resume and seek.
 */
package com.valtelio.breakthrough.pages.dvr.m15.sdk.mobileapi;

import android.view.Surface;

import com.evsalor.control.customer.ICatchCameraControl;
import com.evsalor.pancam.customer.ICatchPancamGL;
import com.evsalor.pancam.customer.ICatchPancamPreview;
import com.evsalor.reliant.customer.type.ICatchH264StreamParam;
import com.evsalor.reliant.customer.type.ICatchJPEGStreamParam;
import com.evsalor.reliant.customer.type.ICatchStreamParam;

import app.media.VideoFrame;
import camera.stream.GlRenderer;
import camera.stream.MediaSource;
import camera.stream.MediaStreamListener;
import camera.stream.StreamConfig;
import camera.stream.StreamEngine;

/**
 * The camera's live view as a StreamEngine. A live stream plays as soon as it starts and can't be
 * paused, resumed or sought; it has no length.
 */
public class PreviewStreamingControl implements StreamEngine {
    private final ICatchPancamPreview preview;

    public PreviewStreamingControl(ICatchPancamPreview preview, ICatchCameraControl controlClient) {
        this.preview = preview;
    }

    @Override
    public GlRenderer enableGLRender() {
        // Returns a new renderer object on each call.
        return new ICatchPancamGL();
    }

    @Override
    public void enableRender(Surface surface) {
        preview.enableRender(surface);
    }

    @Override
    public void setViewPort(int width, int height) {
    }

    @Override
    public MediaSource disableRender() {
        return new StreamProvider(preview.disableRender());
    }

    /** Asks the camera for the stream the config names (H.264 unless its codec is 149, MJPEG). */
    @Override
    public int start(StreamConfig config) {
        VideoFrame video = config.getVideoConfig();
        // Width, height, frame rate and bit rate pass over unchanged; only the parameter class
        // depends on the codec.
        ICatchStreamParam param = video.codec == 149
                ? new ICatchJPEGStreamParam(video.width, video.height, video.frameRate, video.bitrate)
                : new ICatchH264StreamParam(video.width, video.height, video.frameRate, video.bitrate);
        // The return code is the SDK's own, passed back unchanged.
        return preview.start(param, config.isAudioEnabled());
    }

    @Override
    public int stop() {
        preview.stop();
        // Always reports 0.
        return 0;
    }

    @Override
    public int play() {
        return 0;
    }

    @Override
    public int pause() {
        return -1;
    }

    @Override
    public int resume() {
        return -1;
    }

    @Override
    public int seek(double position) {
        return -1;
    }

    @Override
    public double getDuration() {
        return 0;
    }

    /** A live stream sends no events. */
    @Override
    public void setEventListener(MediaStreamListener listener) {
    }
}
