/*
 * A player reads the formats and then pulls frames one at a time into a SampleBuffer. A failed
 * read comes as MediaException, while false means only that the stream has ended.
 */
package camera.stream;

import app.error.MediaException;
import app.media.AudioFormatInfo;
import app.media.SampleBuffer;
import app.media.VideoFormatInfo;

/**
 * A stream that a player reads its formats and frames from. A frame method fills the buffer and
 * returns false once the stream has no more.
 */
public interface MediaSource {
    boolean containsAudioStream();

    AudioFormatInfo getAudioFormat();

    VideoFormatInfo getVideoFormat();

    boolean getNextAudioFrame(SampleBuffer buffer) throws MediaException;

    boolean getNextVideoFrame(SampleBuffer buffer) throws MediaException;
}
