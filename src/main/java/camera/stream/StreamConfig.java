/*
 * Holds the settings startStreaming reads: a video configuration or a stream source, and an audio
 * flag that stops the local audio thread from starting when true. Each constructor fills one
 * source field and leaves the other null; startStreaming checks the video configuration first.
 */
package camera.stream;

import app.media.ListenerRegistration;
import app.media.VideoFrame;

public class StreamConfig {

    public VideoFrame videoConfig;

    /**
     * 媒体文件对象
     */
    public ListenerRegistration streamSource;
    public boolean audioEnabled;

    public StreamConfig(VideoFrame videoConfig, boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
        this.videoConfig = videoConfig;
    }

    public VideoFrame getVideoConfig() {
        return this.videoConfig;
    }

    public ListenerRegistration getStreamSource() {
        return this.streamSource;
    }

    public boolean isAudioEnabled() {
        return this.audioEnabled;
    }

    /**
     * The video configuration stays null here, so frame size comes from the source's listener.
     */
    public StreamConfig(ListenerRegistration streamSource, boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
        this.streamSource = streamSource;
    }
}
