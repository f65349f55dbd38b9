/*
 * The constructor configures and starts the codec and exposes its input surface. The caller draws
 * frames onto that surface, calls drain in a loop to pull encoded output, and calls release at the
 * end. drain copies each output buffer out and returns it to the codec at once. SPS/PPS go through
 * keepSps, which stores them under spsLock for other threads to read.
 */
package codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 encoder fed through its input surface. Keeps the latest SPS/PPS so a display sink that
 * asks for them (SinkMessageListener) gets them again.
 */
public class VideoEncoder {
    /**
     * Guards spsBuffer, which drain writes and other threads read.
     */
    public final Object spsLock = new Object();
    public ByteBuffer spsBuffer;
    public final MediaCodec codec;
    public final Surface inputSurface;
    /**
     * Filled by every dequeueOutputBuffer call; drain takes no lock around it.
     */
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public VideoEncoder(int width, int height, int frameRate) throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Bits per second from the frame size, e.g. 1280×720 gives 3,686,400.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec gives an input surface only between configure and start.
        inputSurface = codec.createInputSurface();
        codec.start();
    }

    /**
     * Waits up to timeoutUs for encoded output. Returns a copy of the next frame, or null when
     * there is none yet; SPS/PPS output is kept in spsBuffer and returned too, with config[0] set.
     */
    public ByteBuffer drain(long timeoutUs, boolean[] config) {
        int index = codec.dequeueOutputBuffer(info, timeoutUs);
        // Cleared first, so every path that does not keep SPS/PPS reports false.
        config[0] = false;
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat format = codec.getOutputFormat();
            // For AVC, csd-0 holds the SPS and csd-1 the PPS; they are joined with the SPS first.
            ByteBuffer sps = format.getByteBuffer("csd-0");
            ByteBuffer pps = format.getByteBuffer("csd-1");
            if (sps == null) {
                return null;
            }
            ByteBuffer both = ByteBuffer.allocate(sps.remaining() + (pps == null ? 0 : pps.remaining()));
            both.put(sps);
            if (pps != null) {
                both.put(pps);
            }
            both.flip();
            return keepSps(both, config);
        }
        // Other negative codes, such as INFO_TRY_AGAIN_LATER once timeoutUs has passed, mean there
        // is no output yet.
        if (index < 0) {
            return null;
        }
        ByteBuffer output = codec.getOutputBuffer(index);
        // Copied out so the codec's buffer can be released before the caller uses the frame.
        // Without an output buffer, the flip leaves the frame empty.
        ByteBuffer frame = ByteBuffer.allocate(info.size);
        if (output != null) {
            output.position(info.offset);
            output.limit(info.offset + info.size);
            frame.put(output);
        }
        frame.flip();
        // A buffer flagged BUFFER_FLAG_CODEC_CONFIG carries SPS/PPS and is kept like the format's
        // csd.
        boolean isConfig = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
        codec.releaseOutputBuffer(index, false);
        return isConfig ? keepSps(frame, config) : frame;
    }

    private ByteBuffer keepSps(ByteBuffer sps, boolean[] config) {
        synchronized (spsLock) {
            // duplicate has its own position, so the caller reading the returned buffer does not
            // move spsBuffer's; the bytes are shared.
            spsBuffer = sps.duplicate();
        }
        config[0] = true;
        return sps;
    }

    public void release() {
        // stop throws IllegalStateException when the codec is in a state that cannot stop;
        // catching it lets release still run.
        try {
            codec.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        codec.release();
        inputSurface.release();
    }
}
