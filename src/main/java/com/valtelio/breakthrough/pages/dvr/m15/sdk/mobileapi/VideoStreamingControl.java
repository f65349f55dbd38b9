/*
 * Adapts the SDK's panoramic video playback to the StreamEngine interface for one file on the
 * camera's card. start turns the config's file description into an SDK file, registers one camera
 * listener for the position and end events, and starts playback. stop removes that listener before
 * stopping. The listener forwards events to whichever MediaStreamListener setEventListener last
 * stored, and that can be set before or after start. Pause, resume and seek turn the SDK's success
 * flag into 0 or -1.
 */
package com.valtelio.breakthrough.pages.dvr.m15.sdk.mobileapi;

import android.view.Surface;

import com.evsalor.control.customer.ICatchCameraListener;
import com.evsalor.control.customer.type.ICatchCamEvent;
import com.evsalor.pancam.customer.ICatchPancamControl;
import com.evsalor.pancam.customer.ICatchPancamGL;
import com.evsalor.pancam.customer.ICatchPancamVideoPlayback;
import com.evsalor.reliant.customer.type.ICatchFile;

import app.media.FileInfo2;
import app.media.PlaybackEvent;
import camera.stream.GlRenderer;
import camera.stream.MediaSource;
import camera.stream.MediaStreamListener;
import camera.stream.StreamConfig;
import camera.stream.StreamEngine;

/**
 * Plays one video of the camera's card as a StreamEngine. The position and the end of the video
 * reach the event listener while it plays.
 */
public class VideoStreamingControl implements StreamEngine {
    private final ICatchPancamVideoPlayback videoPlayback;
    private final ICatchPancamControl control;
    private MediaStreamListener eventListener;
    /**
     * The same instance is passed to add and remove for both event IDs.
     */
    private final ICatchCameraListener playbackListener = new ICatchCameraListener() {
        @Override
        public void eventNotify(ICatchCamEvent event) {
            // The listener is read once into a local, so a setEventListener call from another
            // thread between the null check and the call can't swap it mid-event.
            MediaStreamListener listener = eventListener;
            if (listener == null) {
                return;
            }
            if (event.getEventID() == ICatchPancamControl.EVENT_POSITION) {
                // The event carries an integer in thousandths, so 12500 reaches the listener as
                // 12.5.
                listener.onPositionChanged(event.getIntValue() / 1000.0);
            } else if (event.getEventID() == ICatchPancamControl.EVENT_END) {
                listener.onStreamEvent(PlaybackEvent.END);
            }
        }
    };

    public VideoStreamingControl(ICatchPancamVideoPlayback videoPlayback, ICatchPancamControl control) {
        this.videoPlayback = videoPlayback;
        this.control = control;
    }

    @Override
    public GlRenderer enableGLRender() {
        return new ICatchPancamGL();
    }

    @Override
    public void enableRender(Surface surface) {
        videoPlayback.enableRender(surface);
    }

    @Override
    public void setViewPort(int width, int height) {
    }

    @Override
    public MediaSource disableRender() {
        return new StreamProvider(videoPlayback.disableRender());
    }

    /** Plays the file of the config's stream source. */
    @Override
    public int start(StreamConfig config) {
        FileInfo2 info = config.getStreamSource().getListener();
        // Copies each field of the file description into an SDK file, in the constructor's order.
        ICatchFile file = new ICatchFile(info.handle, info.type, info.path, info.name, info.size, info.date,
                info.frameRate, info.width, info.height, info.protection, info.duration);
        // The listeners are registered before play, so events from the start of the new playback
        // have a receiver.
        control.addEventListener(ICatchPancamControl.EVENT_POSITION, playbackListener);
        control.addEventListener(ICatchPancamControl.EVENT_END, playbackListener);
        return videoPlayback.play(file, config.isAudioEnabled());
    }

    @Override
    public int stop() {
        control.removeEventListener(ICatchPancamControl.EVENT_POSITION, playbackListener);
        control.removeEventListener(ICatchPancamControl.EVENT_END, playbackListener);
        videoPlayback.stop();
        return 0;
    }

    /** The video plays from start on. */
    @Override
    public int play() {
        return 0;
    }

    @Override
    public int pause() {
        return videoPlayback.pause() ? 0 : -1;
    }

    @Override
    public int resume() {
        return videoPlayback.resume() ? 0 : -1;
    }

    @Override
    public int seek(double position) {
        return videoPlayback.seek(position) ? 0 : -1;
    }

    @Override
    public double getDuration() {
        return videoPlayback.getLength();
    }

    @Override
    public void setEventListener(MediaStreamListener listener) {
        eventListener = listener;
    }
}
