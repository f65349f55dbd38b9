/*
 * run keeps calling record while the sink is available. Each record call is one encoding session,
 * fixed to the source width, height and density read at its start. A session returns when the sink
 * goes away or any of those three values changes, and the loop then starts a fresh session at the
 * new values. An exception ends the whole thread, not just one session, and recordIdle is set
 * whichever way the loop stops.
 */
package screencast;

import android.hardware.display.VirtualDisplay;
import android.util.Log;

import java.nio.ByteBuffer;

import app.screencast.ScreenRecorder;
import codec.VideoEncoder;
import transport.Transport;
import transport.TransportMessage;

/**
 * Records the cast display while the sink is available: encodes it with H.264 and sends each
 * frame (service 1, msgId 2) and each SPS/PPS (service 1, msgId 3) on the recorder's transport.
 * A new sink size starts a new encoder and display.
 */
public class RecordThread extends Thread {
    public final ScreenRecorder recorder;

    public RecordThread(ScreenRecorder recorder, String name) {
        super(name);
        this.recorder = recorder;
    }

    @Override
    public void run() {
        try {
            while (recorder.sinkAvailable) {
                record();
            }
        } catch (Exception e) {
            Log.e("Record", "record error", e);
        } finally {
            recorder.recordIdle.set(true);
        }
    }

    private void record() throws Exception {
        int width = recorder.sourceWidth;
        int height = recorder.sourceHeight;
        int densityDpi = recorder.sourceDensityDpi;
        // H.264 needs even sizes
        recorder.videoWidth = width & ~1;
        recorder.videoHeight = height & ~1;
        VideoEncoder encoder = new VideoEncoder(recorder.videoWidth, recorder.videoHeight, recorder.frameRate);
        // The encoder is published on the recorder while this session runs, and it is withdrawn
        // before it is released.
        recorder.videoEncoder = encoder;
        VirtualDisplay display = null;
        // drain's out-parameter. Its single flag picks msgId 3 over 2 for the buffer just
        // returned.
        boolean[] config = new boolean[1];
        try {
            display = recorder.sink.createDisplay(recorder, encoder.inputSurface);
            while (recorder.sinkAvailable && width == recorder.sourceWidth && height == recorder.sourceHeight
                    && densityDpi == recorder.sourceDensityDpi) {
                ByteBuffer frame = encoder.drain(10000, config);
                if (frame != null) {
                    send(config[0] ? 3 : 2, frame);
                }
            }
        } finally {
            // This order clears the recorder's reference, then stops the display that feeds the
            // encoder's input surface, and only then releases the encoder.
            recorder.videoEncoder = null;
            if (display != null) {
                display.release();
            }
            encoder.release();
        }
    }

    private void send(int msgId, ByteBuffer data) {
        Transport muxer = recorder.muxer;
        // The transport is read once, so the check and the send use the same object. Without a
        // transport the frame is dropped and encoding goes on.
        if (muxer == null) {
            return;
        }
        TransportMessage message = muxer.obtainMessage(data.remaining());
        message.rewindPayload();
        message.appendPayload(data);
        message.serviceId = 1;
        message.msgId = msgId;
        muxer.send(message);
    }
}
