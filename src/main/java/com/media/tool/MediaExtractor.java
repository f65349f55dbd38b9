/*
 * Java side of a native demuxer. Loading the class pulls in three native libraries, and the
 * constructor opens the given path through setDataSource, then hands the native layer a 1 MiB
 * direct output buffer. Start, stop, seek, flush and duration queries go straight to native
 * methods. The constants name the message kinds and the error codes.
 */
package com.media.tool;

import android.util.Log;

import java.nio.ByteBuffer;

import player.ExtractorListener;

class MediaExtractor {
    static {
        // A load failure is only logged, so the class still initializes and the first native call
        // then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("ffmpeg");        
            System.loadLibrary("mediaapi");
            System.loadLibrary("MediaToolJNI");
        } catch (Throwable e) {
            Log.e( MediaExtractor.TAG, "can't load libMediaToolJNI.so library:" + e.toString() );
        }
    }

    public MediaExtractor(String path) {
        setDataSource(path);
        // Direct allocation gives native code a stable address to write into without copying. The
        // field keeps the buffer referenced for the extractor's lifetime.
        final int DIRECT_BUFFER_SIZE = 1024 *1024;
        mOutputDirectBuffer = ByteBuffer.allocateDirect(DIRECT_BUFFER_SIZE);
        nativeSetOutputBuffer(mOutputDirectBuffer, DIRECT_BUFFER_SIZE);
    }
    
    //callback msg
    static final int MEDIAEXTRACTOR_AUDIO_PACKET = 1;
    static final int MEDIAEXTRACTOR_VIDEO_PACKET = 2;
    static final int MEDIAEXTRACTOR_GPS_PACKET = 3;
    static final int MEDIAEXTRACTOR_AUDIO_CONFIG_DATA = 100000;
    static final int MEDIAEXTRACTOR_VIDEO_CONFIG_DATA = 100001;
    static final int MEDIAEXTRACTOR_META_DURATION = 100002;
    static final int MEDIAEXTRACTOR_META_END_OF_FILE = 100003;
    static final int MEDIAEXTRACTOR_META_STREAM_START_UNIXTIME = 100004;

    //error code
    public static final int MEDIAEXTRACTOR_OPEN_ERROR = -1;
    public static final int MEDIAEXTRACTOR_READ_ERROR = -2;

    public void setListener(ExtractorListener extractorListener)
    {   
    }

    public void onExtractorMsg(int param1, int param2, int param3) {
    }


    public native int setDataSource(String filePath);

    public native int writeBuffer(byte[] buffer);
    public native int seek(int timeMillis);

    public native int getDuration();

    public native int start();

    public native int stop();

    public native int flush();

    private native int nativeSetOutputBuffer(Object buffer, int capacity);

    private long mNativeContext;
    private ExtractorListener mExtractorListener;
    private ByteBuffer mOutputDirectBuffer = null;

    private static final String TAG = "MT_MediaExtractor";
}
