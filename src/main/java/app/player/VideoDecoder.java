/*
 * Feeds compressed video frames from a MediaSource into a MediaCodec and renders the decoded
 * output, on the thread that runs it. setDecoder must be called first, since run returns at once
 * without a codec. run loops: it pulls a frame, queues it, drains at most one output buffer, and
 * reports loading changes and positions to the observers. It stops on stop, an exhausted source or
 * an unexpected error, then stops and releases the codec.
 */
package app.player;

import android.media.MediaCodec;
import android.view.Surface;

import app.error.MediaException;
import frame.FrameListener;
import logging.Logger;
import app.media.SampleBuffer;
import loading.LoadingObserver;
import camera.stream.MediaSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VideoDecoder implements Runnable {
    public enum DecoderOperation {
        set, freeze, unfreeze
    }

    public enum DecoderStatus {
        notReady, ready, run, freezed, attached
    }

   public final String tag = this.getClass().getSimpleName();
   public MediaSource source;
   public MediaCodec dec = null;
   public boolean stopped = false;
   public boolean displayPaused; // for display pause
   public boolean outputRender; 
   public int bufferCapacity;
   
   public boolean pausePreview = false;    
   public DecoderStatus status;
   
   public ByteBuffer[] inputBuffers;
   public LoadingObserver loadingObserver;
   public FrameListener frameListener;
    

    public VideoDecoder(MediaSource source) {
      this.inputBuffers = null;
      this.bufferCapacity = 8294400;
      this.displayPaused = false;
      this.outputRender = true;
      this.source = source;
      this.pausePreview = false;
      this.status = DecoderStatus.notReady;
   }
   
   /**
    * Checked in run before each frame is queued; false drops that frame and moves on to the next
    * read. It returns true for every frame.
    */
   public final boolean canPutFrame(SampleBuffer frame) { 
      return true;
   }

    /**
     * The codec must already be configured, because start is called here.
     */
    public void setDecoder(MediaCodec dec) {
        Logger.info(tag, "start setDecoder decoder=" + dec);
        displayPaused = false;
        this.dec = dec;
        this.dec.start();
        setDecoderState(DecoderOperation.set);
        Logger.info(tag, "end setDecoder");
    }

    /**
     * set takes notReady to ready and freezed to attached, unfreeze takes attached to ready, and
     * freeze takes run to freezed. In any other state the status is unchanged; unfreeze and freeze
     * log an error, while set stays silent.
     */
    public final void setDecoderState(DecoderOperation operation) {
        Logger.info(tag, "setDecoderState operation = " + operation);
        if (operation == DecoderOperation.set) {
            if (status == DecoderStatus.notReady) {
                status = DecoderStatus.ready;
            } else if (status == DecoderStatus.freezed) {
                status = DecoderStatus.attached;
            }
        } else if (operation == DecoderOperation.unfreeze) {
            if (status == DecoderStatus.attached) {
                status = DecoderStatus.ready;
            } else {
                Logger.error(tag, "decoder status set error, may not set decoder first");
            }
        } else if (operation == DecoderOperation.freeze) {
            if (status == DecoderStatus.run) {
                status = DecoderStatus.freezed;
            } else {
                Logger.error(tag, "decoder freeze error, may can not freeze decoder here");
            }
        }
    }

    /**
     * Pausing blocks the caller, polling every 50 ms, until outputRender becomes false or stopped
     * is set; unpausing returns at once. An interrupt is printed and polling continues.
     */
    public void setDisplayPaused(boolean set) {
        Logger.info(tag, "setDisplayPaused is "+set +" outputRender=" + outputRender);
        displayPaused = set;
        if (set == true) {
            while (outputRender == true) {
                if (stopped) {
                    break;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger.info(tag, "test002 sleep setDisplayPaused outputRender="+outputRender);
            }
        }
    }

    public void setLoadingObserver(LoadingObserver loadingObserver) {
        Logger.info(tag, "setLoadingObserver   observer = " + loadingObserver);
        this.loadingObserver = loadingObserver;
    }

    public void setMediaCodecSurface(Surface nativeWindow) {
        Logger.info(tag, "start  setMediacodeSurface surface = " + nativeWindow);
        // After stop, the surface change is skipped. A failure of setOutputSurface is logged, with
        // CodecException's recoverable and transient flags, and is not rethrown.
        if (!stopped) {
            Logger.info(tag, "test002 start setOutputSurface outputRender="+outputRender);
            try {
                this.dec.setOutputSurface(nativeWindow);
                Logger.info(tag, "test002 setOutputSurface success");
            } catch (Exception ex) {
                Logger.info(tag, "test002 setOutputSurface Exception:" + ex.getClass().getSimpleName());
                if (ex instanceof MediaCodec.CodecException) {
                    MediaCodec.CodecException ce = (MediaCodec.CodecException) ex;
                    Logger.info(tag, "test002 setOutputSurface Exception:" + ex.getClass().getSimpleName() + ", isRecoverable = " + ce.isRecoverable() + ", isTransient = " + ce.isTransient());
                }
            }
        }
        Logger.info(tag, "end setMediacodeSurface surface = " + nativeWindow);
    }

    public void setFrameListener(FrameListener listener){
      Logger.info(tag, "start freezeDecoder: " + pausePreview);
      this.frameListener = listener;
   }
   
    @Override
    public void run() {
        if (this.dec == null) {
            Logger.error(tag, "decoder not set");
            return;
        }
        // Clearing stopped on entry means a stop call made before run starts is discarded.
        stopped = false;
        SampleBuffer sampleBuffer = new SampleBuffer(this.bufferCapacity);
        inputBuffers = this.dec.getInputBuffers();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        boolean loading = true;
        boolean first = true;
        long lastDecode = System.currentTimeMillis();
        Logger.info(tag, "start while( !done )");
        Logger.info(tag, "test002 run in video decode thread");
        outputRender = true;

        // The observer hears loading true before the first frame, and false when the first decoded
        // output appears.
        if (loadingObserver != null) {
            loadingObserver.onChanged(true);
        }
        while (!stopped) {
            try {
                // no frame for more than 5 seconds: report loading again
                if (!loading) {
                    long curTime = System.currentTimeMillis();
                    // lastDecode is refreshed only when the source returns a frame. Passes that
                    // keep ending in MediaException for over 5000 ms therefore switch back to
                    // loading.
                    if ((curTime - lastDecode) > 5000) {
                        if (loadingObserver != null) {
                            loadingObserver.onChanged(true);
                        }
                        loading = true;
                    }
                }
                if (source.getNextVideoFrame(sampleBuffer)) {
                    lastDecode = System.currentTimeMillis();
                    if (first == false && loading) {
                        if (loadingObserver != null) {
                            loadingObserver.onChanged(false);
                        }
                        loading = false;
                    }
                } else {
                    // A false result from the source means there are no more frames, and decoding
                    // ends.
                    break;
                }

                if (!canPutFrame(sampleBuffer)) {
                        Logger.error(tag, "test003 can not put frame");
                        continue;
                }
                int inputBufIndex;
                try {
                    // Waits up to 20 ms, since the timeout is in microseconds. A negative index
                    // means no buffer was free; the frame is dropped and the else branch below
                    // logs it.
                    inputBufIndex = dec.dequeueInputBuffer(20000);
                } catch (Exception ex) {
                    Logger.error(tag, "test003 dequeueInputBuffer Exception:" + ex.getClass().getSimpleName());
                    continue;
                }
                if (inputBufIndex >= 0) {
                    // The buffer is cleared so the frame starts at position 0; getSampleCount is
                    // the byte length both here and in queueInputBuffer.
                    ByteBuffer buffer = dec.getInputBuffer(inputBufIndex);
                    ((Buffer) buffer).clear();
                    ((Buffer) buffer).rewind();
                    buffer.put(sampleBuffer.getBuffer(), 0, sampleBuffer.getSampleCount());
                    // Treats the timestamp as seconds and converts it to the microseconds
                    // MediaCodec expects, e.g. 1.25 becomes 1,250,000.
                    long pts = (long) (sampleBuffer.getTimestamp() * 1000.0 * 1000.0);
                    try {
                        dec.queueInputBuffer(inputBufIndex, 0, sampleBuffer.getSampleCount(), pts, 0);
                    } catch (Exception e) {
                        Logger.error(tag, "queueInputBuffer Exception: "+e.getClass().getSimpleName()+
                                ", inputBufId = " + inputBufIndex + ", pts: " + sampleBuffer.getTimestamp()+", error:"+e.getMessage());
                        continue;
                    }

                    // At most one output buffer is drained per queued frame, waiting up to 20 ms;
                    // output not ready yet is picked up on a later pass.
                    int outIndex = dec.dequeueOutputBuffer(bufferInfo, 20000L);
                    if (outIndex >= 0) {
                        if (first) {
                            if (loadingObserver != null) {
                                loadingObserver.onChanged(false);
                            }
                            Logger.info(tag, "test002 dequeueOutputBuffer first frame: " + outIndex + ", pts: " + sampleBuffer.getTimestamp());
                            first = false;
                        }
                        // display received frame
                        try {
                            // Releasing with render true sends the frame to the output surface; a
                            // failure is only logged, so decoding goes on.
                            dec.releaseOutputBuffer(outIndex, true);
                        } catch (Exception ex) {
                            Logger.error(tag, "test002 releaseOutputBuffer Exception:" + ex.getClass().getSimpleName() + ", " + ex.getMessage());
                        }
                        if (frameListener != null){
                            // Reports the timestamp of the frame just queued, not of the buffer
                            // just released.
                            frameListener.onPositionChanged(sampleBuffer.getTimestamp());
                        }
                    }

                } else {
                    Logger.error(tag, "getInputBuffer failed: inputBufId = " + inputBufIndex);
                }
            }catch (MediaException e) {
                continue;
            } catch (Exception e) {
                Logger.error(tag, "video frame get err: " + e.getClass().getSimpleName()+", "+e.getMessage());
                break;
            }
        }
        Logger.info(tag, "test002 start decoder exit");
        // The codec is released on every loop exit, so a new codec must be set before run is
        // started again.
        try {
            dec.stop();
            dec.release();
            Logger.info(tag, "test002 completed decoder exit");
        }catch (Exception e) {
            e.printStackTrace();
            Logger.info(tag, "test002 decoder exit Exception:" + e.getClass().getSimpleName());
        }
    }

   /**
    * Only sets flags; run exits after its current blocking call returns, and a caller waiting in
    * setDisplayPaused is released.
    */
   public void stop() {
      Logger.info(tag, "stopPreview video decode thread");
       stopped = true;
       displayPaused = false;
   }
  
}
