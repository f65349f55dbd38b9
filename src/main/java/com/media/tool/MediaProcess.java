/*
 * Wraps a native engine for media conversion and thumbnails. The constructor creates the native
 * instance, setters configure the input, output, clip, audio and thumbnail size, and start and
 * stop drive the job. The native side reports through nativeCallback, which reads the listener
 * under the object lock, turns thumbnail pixels into a Bitmap, and posts a CallbackTask to the
 * main looper, so the listener runs on the UI thread.
 */
package com.media.tool;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import player.ProcessListener;

public final class MediaProcess {
    static {
        try {
            System.loadLibrary("ffmpeg");        
            System.loadLibrary("mediaapi");
            System.loadLibrary("MediaToolJNI");
        } catch (Throwable e) {
            Log.e( MediaProcess.TAG, "can't load JNI library:" + e.toString() );
        }
    }

    public MediaProcess(int context) {
        create(context);
    }

    public void setListener(ProcessListener l) {
        synchronized(this) {
            mListener = l;
        }
    }
    
    private void nativeCallback(int msgType, int param1, int param2, Object obj) {
        ProcessListener listener = null;
        // The listener is copied under the lock so a concurrent setListener cannot swap it
        // mid-call, and the lock is not held while the bitmap is built.
        synchronized(this){
            listener = mListener;
        }
        
        if(listener != null) {
            Bitmap bitmap = null;
            if(msgType == MSG_THUMBNAIL) {
                int[] data = (int[])obj;
                // param2 packs the thumbnail size, with width in the low 16 bits and height above
                // them, so 0x00F00140 gives 320 by 240.
                int width = param2&0xffff;
                int height = param2>>16;
                // If createBitmap throws, the error is only logged and the message is still posted
                // with a null bitmap; other message types always carry null.
                try{
                    bitmap = Bitmap.createBitmap(data, width, height, Bitmap.Config.ARGB_8888);
                    if(bitmap == null)
                        return;                    
                } catch (Exception e) {
                    Log.d(TAG, e.toString());                    
                }
            }
            
            CallbackTask r = new CallbackTask(listener, msgType, param1, bitmap);
            mUIHandler.post(r);
        }
    }

    public native void create(int context);
    public native void destroy();

	public native int setInputFile(String sourcePath);
	public native int setOutFile(String outPath);
    public native int setOutResolution(int width, int height);

	public native int setOutClip(int startTimeMs, int endTimeMs);
	public native int setOutAudio(boolean containAudio, String bgMusicPath, int start, int end);

    public native int writeInput(byte[] data, int size, int pts);

   	public native int start();
	public native int stop();
    /*
     * 获得缩略图
     */
    public native int setThumbnailInfo(int width, int height);

   
    /**
     * Carries one message to the main thread and calls the listener captured in nativeCallback,
     * not whichever listener is set when it runs.
     */
    public static final class CallbackTask implements Runnable {
        public int what;
        public int arg1;
        public ProcessListener listener;
        public Bitmap bitmap;
        
        public CallbackTask(ProcessListener l, int w, int a1, Bitmap b){
            listener = l;
            what = w;
            arg1 = a1;
            bitmap = b;
        }

        @Override
        public void run() {            
            listener.onMessage(what, arg1, bitmap);
        }
    }
    
    private long mMediaProcess = 0;
    private ProcessListener mListener;
    private Handler mUIHandler =  new Handler(Looper.getMainLooper());

    public static final int CONVERT = 1;
    public static final int THUMBNAIL = 2;  
    public static final int MSG_CONVERT_PROGRESS = 1;
    public static final int MSG_THUMBNAIL = 2;

    private static final String TAG = "MT_MediaProcess";
}
