/*
 * Shows media in an OpenGL ES 2.0 view. Decoding, recording and playback control are native
 * methods, and drawing goes to a replaceable GestureRenderer. Event codes passed to onEvent
 * request redraws and become PlayerListener callbacks, which PlayerCallbackList posts through a
 * Handler bound to the constructing thread. Touch gestures and the rotation-vector sensor both
 * drive the renderer, and while the sensor is active it also rotates drag directions. The view
 * renders only on demand and switches to continuous rendering while a renderer animation runs. It
 * must be constructed with an Activity context, and a renderer exists from construction onward.
 */
package com.media.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import player.AnimationListener;
import player.GestureRenderer;
import player.PlayerCallbackList;
import player.PlayerCallbackList.CallbackDispatcher;
import player.PlayerListener;

public class GLMediaPlayer extends GLSurfaceView implements GLSurfaceView.Renderer {

    private static final String TAG = "GLMediaPlayer";
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_ORIENTATION = false;

    /**
     * Result codes: zero means success and every failure is a distinct negative value.
     */
    public static final int ERROR_CODE_NO_ERROR = 0;
    public static final int ERROR_CODE_NO_DATA = -1;
    public static final int ERROR_CODE_INVALID_PARAMETER = -2;
    public static final int ERROR_CODE_INVALID_DATA = -3;
    public static final int ERROR_CODE_OPEN_FILE_FAILED = -4;

    // video event
    public static final int VIDEO_FRAME_FAKE = 999;

    /**
     * Values of arg1 in a MEDIA_BUFFERING event. Only BUFFERING_BEGIN is tested, so any other
     * value is reported as the end of buffering.
     */
    public static final int BUFFERING_BEGIN = 1;
    public static final int BUFFERING_END = 0;
    public static final int BUFFERING_TYPE_VIDEO = 1;
    public static final int BUFFERING_TYPE_AUDIO = 0;

    /**
     * First argument to the renderer's setFilter: SENSOR_ON when the sensor is registered,
     * SENSOR_OFF when it is removed, and SENSOR_CHANGED with each new orientation reading.
     */
    public static final int SENSOR_ON = 1;
    public static final int SENSOR_OFF = -1;
    public static final int SENSOR_CHANGED = 0;

    /**
     * Codes that listeners receive in onInfo. onEvent translates the incoming MEDIA_* and
     * MEDIA_INFO_* codes into these, so the two numbering schemes differ; for example, an incoming
     * MEDIA_INFO_STARTTIME (0) is reported as MEDIAPLAYER_INFO_STREAM_START_UNIX_TIME (11).
     */
    public static final int MEDIAPLAYER_INFO_VIDEO_SIZE = 1;
    public static final int MEDIAPLAYER_INFO_END_OF_FILE = 2;
    public static final int MEDIAPLAYER_INFO_DURATION = 3;
    public static final int MEDIAPLAYER_INFO_STREAM_MODE = 10;
    public static final int MEDIAPLAYER_INFO_STREAM_START_UNIX_TIME = 11;
    public static final int MEDIAPLAYER_INFO_STREAM_DOWNLOAD_DATA_SIZE = 12;
    public static final int MEDIAPLAYER_INFO_LOCATION = 20;
    public static final int MEDIAPLAYER_INFO_RECORDER_PROGRESS = 30;
    public static final int MEDIAPLAYER_INFO_RECORDER_DONE = 31;

    /**
     * Event types that onEvent switches on, together with MEDIA_SET_VIDEO_SIZE, MEDIA_INFO,
     * MEDIA_EOF, MEDIA_BUFFERING, MEDIA_SEEK_COMPLETE and the VIDEO_* codes; VIDEO_FRAME_FAKE is
     * also raised by this class itself to force a redraw.
     */
    public static final int MEDIA_PREPARED = 1;
    public static final int MEDIA_PLAYBACK_COMPLETE = 2;

    public static final int VIDEO_FRAME_COME = 1000;
    public static final int MEDIA_SET_VIDEO_SIZE = 5;
    public static final int MEDIA_INFO = 200;
    public static final int MEDIA_EOF = 201;
    public static final int VIDEO_RECORD_FILE_TOO_BIG = 1001;

    static {
        // Libraries are loaded one at a time in this order. If any load throws, the rest are
        // skipped and only a log line remains, so a later call to a native method of this class
        // fails with UnsatisfiedLinkError instead of the class failing to load.
        try {
            System.loadLibrary("ffmpeg");
            System.loadLibrary("mediaapi");
            System.loadLibrary("mediautil");
            System.loadLibrary("turbojpeg");
            System.loadLibrary("MediaToolJNI");
        } catch (Throwable e) {
            Log.e("GLMediaPlayer", "can't load libMediaToolJNI.so library:" + e.toString());
        }
    }

    /**
     * Subcodes carried in arg1 of a MEDIA_INFO event. Only MEDIA_INFO_GPS_DATA forwards the byte[]
     * payload to listeners.
     */
    public static final int MEDIA_BUFFERING = 3;
    public static final int MEDIA_INFO_STARTTIME = 0;
    public static final int MEDIA_INFO_DOWNLOAD_SIZE = 1;
    public static final int MEDIA_INFO_RECORD_FINISH = 2;
    public static final int MEDIA_INFO_STREAM_MODE = 3;
    public static final int MEDIA_INFO_GPS_DATA = 4;
    public static final int MEDIA_INFO_RECORD_PROGRESS = 10;
    public static final int MEDIA_ERROR = 100;
    public static final String MEDIA_DECREYPT_KEY = "media-decrypt-key";
    public static final String MEDIA_VIDEO_NEEDBUFFER = "video-need-buffer";
    public static final String OSS_ACCESS_KEY_ID = "oss-access-key-id";
    public static final String OSS_ACCESS_KEY_SECRET = "oss-access-key-secret";
    public static final String OSS_END_POINT = "oss-end-point-domain";
    public static final String OSS_END_POINT_IP = "oss-end-point-ip";
    public static final String OSS_BUCKET = "oss-bucket";
    public static final String OSS_FILE_URL = "oss-file-url";

    public static final String P2P_CLIENT_ID    = "p2p-client-id";
    public static final String P2P_SERVER_HOST_IP   = "p2p-server-host-ip";
    public static final String P2P_SERVER_HOST_PORT = "p2p-server-host-port";
    public static final String P2P_PEER_DEVICE_ID   = "p2p-peer-device-id";
    public static final String P2P_PEER_DEVICE_IP   = "p2p-peer-device-ip";
    public static final String P2P_PEER_DEVICE_PORT = "p2p-peer-device-port";

    public static final int MEDIA_SEEK_COMPLETE = 4;

    /**
     * Passed to the renderer's setScaleMode; setPlayerType always applies SCALE_MODE_FULL_SCREEN
     * to each new renderer.
     */
    public static final int SCALE_MODE_BEST_FIT = 0;
    public static final int SCALE_MODE_FULL_SCREEN = 1;

    /**
     * Static, so every GLMediaPlayer instance shares these. mTmp is scratch space for sensor
     * matrix remapping, and mDeviceRotation is refreshed from the display in init and in each
     * onSurfaceChanged.
     */
    private static float[] mTmp = new float[16];
    private static int mDeviceRotation;
    private static int mAbsWidth;
    private static int mAbsHeight;

    /**
     * Cleared after the first rendered VIDEO_FRAME_COME and never set again, so onFirstFrame fires
     * at most once for the life of this view, even across setDataSource calls.
     */
    private boolean mFirstFrameCome = true;
    /**
     * Set by the GL surface callbacks. Frame events that arrive earlier are ignored, so a frame
     * never requests a render or updates the size before a surface exists.
     */
    private boolean mIsSurfaceReady = false;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the view.
     * Listener callbacks dispatched from the GL thread are delivered there.
     */
    private final Handler mHandler = new Handler();
    private PlayerCallbackList mCallbacks = new PlayerCallbackList();

    /**
     * Kept only for logging in surfaceCreated, and only when positive.
     */
    private long mDataSourceHandle;

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;

    /**
     * Stay -1 until a VIDEO_FRAME_COME event carries a non-zero width and height.
     */
    private int mVideoW = -1;
    private int mVideoH = -1;
    /**
     * When zero, the GL surface callbacks also forward to the native surface hooks; any other
     * value skips them.
     */
    private int mMediaType = 0;

    private GestureRenderer mRenderer;
    private int mRendererType = 0;
    /**
     * Installed on every renderer that setPlayerType creates. Continuous rendering runs only for
     * the length of a renderer animation, and the view returns to render-on-request afterwards.
     */
    AnimationListener mRendererCallback = new AnimationListener() {
        @Override
        public void onAnimationEnd() {
            setRenderMode(RENDERMODE_WHEN_DIRTY);
        }

        @Override
        public void onAnimationStart() {
            setRenderMode(RENDERMODE_CONTINUOUSLY);
        }

        @Override
        public int drawFrame(int fboid, int fbowidth, int fboheight) {
            // Lets the renderer draw the native frame into the framebuffer object it passes in,
            // returning the native result unchanged.
            return onDrawFrameNative(fboid, fbowidth, fboheight);
        }

    };
    /**
     * Values 1 and 3 turn on the rotation sensor. Value 1 also makes drag, fling and pinch
     * handlers return false, so in that mode only the sensor moves the view.
     */
    private int mInteractiveMode;

    private GestureDetector.SimpleOnGestureListener mDragListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Listeners are called through the Handler, not on the gesture thread.
            mCallbacks.dispatch(mHandler, new CallbackDispatcher() {
                @Override
                public void dispatch(Object listener) {
                    notifyListener((PlayerListener) listener);
                }

                public void notifyListener(PlayerListener listener) {
                    listener.onSingleTap();
                }
            });
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mHandler == null) {
                return false;
            }

            // Zooms around the tapped point and requests one render; the zoom animation then keeps
            // rendering through mRendererCallback.
            PointF focus = new PointF(e.getX(), e.getY());
            mRenderer.startZoomAnimation(focus);
            requestRender();

            mCallbacks.dispatch(mHandler, new CallbackDispatcher() {
                @Override
                public void dispatch(Object listener) {
                    notifyListener((PlayerListener) listener);
                }

                public void notifyListener(PlayerListener listener) {
                    listener.onDoubleTap();
                }
            });
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // Mode 1 is sensor-only, so drags are left to the orientation data.
            if (mHandler == null || mInteractiveMode == 1) {
                return false;
            }
            if (mRenderer == null) {
                return false;
            }

            // recalc offset when use sensor
            if (mSensorRegistered) {
                // While the sensor is on, the drag vector is rotated by the pitch angle
                // (mOrientation[1]) so screen motion follows the tilted view. With pitch 0 the
                // vector is unchanged; with pitch π/2, cos is 0 and sin is 1, so (dx, dy) becomes
                // (dy, -dx).
                double sinx = Math.sin(mOrientation[1]);
                double cosx = Math.cos(mOrientation[1]);
                float tmpX = (float) (distanceX * cosx + distanceY * sinx);
                float tmpY = (float) (distanceY * cosx - distanceX * sinx);
                distanceX = tmpX;
                distanceY = tmpY;
            }

            mRenderer.onScroll(distanceX, distanceY);
            requestRender();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if (mHandler == null || mInteractiveMode == 1) {
                return false;
            }
            if (mRenderer == null) {
                return false;
            }

            // recalc offset when use sensor
            if (mSensorRegistered) {
                // Fling velocities are rotated by the pitch angle in the same way as drag
                // distances.
                double sinx = Math.sin(mOrientation[1]);
                double cosx = Math.cos(mOrientation[1]);
                float tmpX = (float) (velocityX * cosx + velocityY * sinx);
                float tmpY = (float) (velocityY * cosx - velocityX * sinx);
                velocityX = tmpX;
                velocityY = tmpY;
            }

            // Unlike onScroll, the vertical velocity is negated before reaching the renderer.
            mRenderer.onFling(velocityX, -velocityY);
            requestRender();
            return true;
        }

    };

    private ScaleGestureDetector.SimpleOnScaleGestureListener mScaleListner = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (mHandler == null || mInteractiveMode == 1) {
                return false;
            }

            float oldFactor = detector.getScaleFactor();
            int scaleFactor = Math.round(oldFactor * 1.0f * 100);

            PointF focus = new PointF(detector.getFocusX(),
                    detector.getFocusY());

            // Applies the detector's scale factor for this event only, around the pinch focus, so
            // successive events compound into the total zoom.
            mRenderer.scaleBy(detector.getScaleFactor(), focus);
            requestRender();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    };

    /**
     * mRotationMatrix and mOrientation are rewritten on every sensor event. The gesture handlers
     * read mOrientation[1] while mSensorRegistered is true.
     */
    private boolean mSensorRegistered = false;
    private float[] mRotationMatrix = new float[16];
    private float[] mOrientation = new float[3];
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (mHandler == null) {
                return;
            }

            // Readings marked unreliable are dropped, so the view keeps its last orientation.
            if (event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
                // ignore unreliable data
                return;
            }

            // Only the rotation-vector sensor, the one registerSensor listens to, updates the
            // orientation.
            if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {

                // Calculate Rotation Matrix and Orientation
                // Vector
                if (mDeviceRotation == Surface.ROTATION_0
                        || mDeviceRotation == Surface.ROTATION_180) {
                    // The device frame is remapped to match the display rotation before the angles
                    // are taken. For 0° and 180° the axes become (-Y, X).
                    SensorManager.getRotationMatrixFromVector(
                            mTmp, event.values);
                    SensorManager.remapCoordinateSystem(mTmp,
                            SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X,
                            mRotationMatrix);
                } else if (mDeviceRotation == Surface.ROTATION_90) {
                    // At 90° the raw rotation matrix is used without remapping.
                    SensorManager.getRotationMatrixFromVector(mRotationMatrix, event.values);
                } else {
                    // Remaining rotations, such as 270°, remap to (-X, -Y).
                    SensorManager.getRotationMatrixFromVector(mTmp, event.values);
                    SensorManager.remapCoordinateSystem(mTmp,
                            SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y,
                            mRotationMatrix);
                }
                // getOrientation fills azimuth, pitch and roll in indices 0, 1 and 2. setFilter
                // receives them in the order azimuth, roll, pitch.
                SensorManager.getOrientation(mRotationMatrix, mOrientation);
                mRenderer.setFilter(SENSOR_CHANGED, mOrientation[0],
                        mOrientation[2], mOrientation[1]);
                requestRender();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public native void setParameter(String key, String val);

    /**
     * PlayerCallbackList keeps the registered listeners, and every event in this class is
     * dispatched to all of them.
     */
    public void registerCallback(PlayerListener callback) {
        mCallbacks.register(callback);
    }

    public void unregisterCallback(PlayerListener callback) {
        mCallbacks.unregister(callback);
    }

    public GLMediaPlayer(Context context) {
        super(context);
        init(context);
    }

    public GLMediaPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public GLMediaPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context);
    }


    /**
     * Shared by the constructors. setEGLContextClientVersion must precede setRenderer, and
     * setRenderMode is valid only after a renderer is set, so these lines must keep this order.
     */
    private void init(Context context) {
        Log.d(TAG, "API OK," + Build.VERSION.SDK_INT);
        setEGLContextClientVersion(2);
        setFocusable(true);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // Casts the context to Activity to read the display rotation; any other context type
        // throws ClassCastException here.
        mDeviceRotation = (((Activity)getContext()).getWindowManager().getDefaultDisplay().getRotation());
        // Creates the initial renderer with both types at 0, which gives a FrameRenderer.
        setPlayerType(mMediaType, mRendererType);
        setWLOGLevel("=i");
    }

    private native void setWLOGLevel(String level);
    private native void onSurfaceCreatedNative();
    private native void onSurfaceChangedNative(int width, int height);
    private native void onSurfaceDestroyedNative();
    private native int onDrawFrameNative(int fboid, int fbowidth, int fboheight);

    private native boolean setDataSourceHandle(long handle, boolean autoPlay);
    public native boolean setDataSourceUrl(String url, boolean autoPlay);
    /**
     * Resets the shown-frame counter before opening the URL. The boolean returned by
     * setDataSourceUrl is discarded.
     */
    public void setDataSource(String url, boolean autoPlay) {
        mVideoShowFrameNumber = 0;
        setDataSourceUrl(url, autoPlay);
    }
    private int mVideoShowFrameNumber;

    /**
     * Keeps the handle for later logging, resets the frame counter and hands the handle to native
     * code; the native result is discarded.
     */
    public void setDataSource(long handle, boolean autoPlay) {
        mDataSourceHandle = handle;
        mVideoShowFrameNumber = 0;
        setDataSourceHandle(handle, autoPlay);
    }


    /**
     * Turns an event code plus two ints and an optional byte payload into redraw requests, state
     * updates and listener calls. Listener calls are posted through mHandler. Redraw requests and
     * size bookkeeping run on the calling thread, which is the GL thread when a surface callback
     * raises the event.
     */
    private void onEvent(int eventType, int arg1, int arg2, final byte[] object) {
        int frameW = 0, frameH = 0;

        switch (eventType) {
            // Each subcode maps to one onInfo code, with arg2 as the value. For example, arg1 = 10
            // (record progress) and arg2 = 40 produce onInfo(30, 40, 0, null). An unrecognised
            // arg1 calls no listener.
            case MEDIA_INFO:
                mCallbacks.dispatch(mHandler, new CallbackDispatcher() {
                    @Override
                    public void dispatch(Object listener) {
                        notifyListener((PlayerListener) listener);
                    }

                    public void notifyListener(PlayerListener listener) {
                        if (arg1 == MEDIA_INFO_STARTTIME) {
                            listener.onInfo(MEDIAPLAYER_INFO_STREAM_START_UNIX_TIME, arg2, 0, null);
                        } else if (arg1 == MEDIA_INFO_DOWNLOAD_SIZE) {
                            listener.onInfo(MEDIAPLAYER_INFO_STREAM_DOWNLOAD_DATA_SIZE, arg2, 0, null);
                        } else if (arg1 == MEDIA_INFO_RECORD_PROGRESS) {
                            listener.onInfo(MEDIAPLAYER_INFO_RECORDER_PROGRESS, arg2, 0, null);
                        } else if (arg1 == MEDIA_INFO_RECORD_FINISH) {
                            listener.onInfo(MEDIAPLAYER_INFO_RECORDER_DONE, 0, 0, null);
                        } else if (arg1 == MEDIA_INFO_STREAM_MODE) {
                            listener.onInfo(MEDIAPLAYER_INFO_STREAM_MODE, arg2, 0, null);
                        } else if (arg1 == MEDIA_INFO_GPS_DATA) {
                            listener.onInfo(MEDIAPLAYER_INFO_LOCATION, arg2, 0, object);
                        }
                    }
                });
                break;
            // Listeners receive arg2 of the EOF event as the first value.
            case MEDIA_EOF:
                mCallbacks.dispatch(mHandler, new CallbackDispatcher() {
                    @Override
                    public void dispatch(Object listener) {
                        notifyListener((PlayerListener) listener);
                    }

                    public void notifyListener(PlayerListener listener) {
                        listener.onInfo(MEDIAPLAYER_INFO_END_OF_FILE, arg2, 0, null);
                        Log.d(TAG, "EOF reach!");
                    }
                });
                break;
            case VIDEO_RECORD_FILE_TOO_BIG:
                Log.w(TAG, "video reached max file size, force top record!");
                break;
            // Used by the surface callbacks to force a redraw; ignored until the surface is ready.
            case VIDEO_FRAME_FAKE:
                if (mIsSurfaceReady) {
                    requestRender();
                }
                break;
            case VIDEO_FRAME_COME:
                if (mIsSurfaceReady) {
                    requestRender();
                    // arg2 packs the frame size in eighths: bits 8–15 hold width/8 and bits 0–7
                    // hold height/8. For example, arg2 = (240 << 8) | 135 gives 240·8 = 1920 by
                    // 135·8 = 1080. The largest size that can be expressed is 2040 in each
                    // direction.
                    frameW = (arg2 >> 8 & 0xff) << 3;
                    frameH = (arg2 & 0xff) << 3;
                    if (frameW > 0 && frameH > 0) {
                        // The renderer and listeners are updated only when the size actually
                        // changes. The renderer gets the new size before listeners hear of it.
                        if ((frameW != mVideoW) || (frameH != mVideoH)) {
                            mVideoW = frameW;
                            mVideoH = frameH;

                            // set renderer frame size first.
                            mRenderer.setFrameSize(mVideoW, mVideoH);

                            mCallbacks.dispatch(mHandler, new CallbackDispatcher() {
                                @Override
                                public void dispatch(Object listener) {
                                    notifyListener((PlayerListener) listener);
                                }

                                public void notifyListener(PlayerListener listener) {
                                    listener.onInfo(MEDIAPLAYER_INFO_VIDEO_SIZE, mVideoW, mVideoH, null);
                                    Log.d(TAG, "onVideoResolutionChanged: " + mVideoW + "x" + mVideoH);
                                }
                            });

                        }
                    }

                    if (mFirstFrameCome) {
                        mFirstFrameCome = false;
                        mCallbacks.dispatch(mHandler, new CallbackDispatcher() {
                            @Override
                            public void dispatch(Object listener) {
                                notifyListener((PlayerListener) listener);
                            }

                            public void notifyListener(PlayerListener listener) {
                                listener.onFirstFrame();
                            }
                        });
                    }
                    // Counts only frames that arrived after the surface was ready, since the last
                    // setDataSource.
                    mVideoShowFrameNumber++;
                }
                break;
            case MEDIA_BUFFERING:
                mCallbacks.dispatch(mHandler, new CallbackDispatcher() {
                    @Override
                    public void dispatch(Object listener) {
                        notifyListener((PlayerListener) listener);
                    }

                    public void notifyListener(PlayerListener listener) {
                        // arg2 is passed through as the percentage, and arg1 equal to
                        // BUFFERING_BEGIN marks the start of buffering.
                        int percent = arg2;
                        boolean isbegin = (arg1 == GLMediaPlayer.BUFFERING_BEGIN);
                        listener.onBufferingUpdate(isbegin, percent);
                    }
                });
                break;
            case MEDIA_PREPARED:
                mCallbacks.dispatch(mHandler, new CallbackDispatcher() {
                    @Override
                    public void dispatch(Object listener) {
                        notifyListener((PlayerListener) listener);
                    }

                    public void notifyListener(PlayerListener listener) {
                        listener.onMediaPrepared();
                        Log.d(TAG, "onMediaPrepared:" + arg1 + "," + arg2);
                    }
                });
                break;
            case MEDIA_PLAYBACK_COMPLETE:
                mCallbacks.dispatch(mHandler, new CallbackDispatcher() {
                    @Override
                    public void dispatch(Object listener) {
                        notifyListener((PlayerListener) listener);
                    }

                    public void notifyListener(PlayerListener listener) {
                        listener.onPlaybackComplete();
                    }
                });
                break;

            case MEDIA_SEEK_COMPLETE:
                mCallbacks.dispatch(mHandler, new CallbackDispatcher() {
                    @Override
                    public void dispatch(Object listener) {
                        notifyListener((PlayerListener) listener);
                    }

                    public void notifyListener(PlayerListener listener) {
                        listener.onSeekComplete();
                        Log.d(TAG, "onMediaSeekComplete:" + arg1 + "," + arg2);
                    }
                });
                break;
            // Only logged; mVideoW and mVideoH come solely from VIDEO_FRAME_COME.
            case MEDIA_SET_VIDEO_SIZE:
                Log.d(TAG, "Video size is " + arg1 + "x" + arg2);
                break;
            default:
                // Unknown event types are logged and otherwise ignored.
                Log.w(TAG, "unsupported video event, type:" + eventType + ",param:" + arg1);
        }
    }

    /**
     * 设置拍照
     *
     * @param bitmap
     */
    public void setPhoto(Bitmap bitmap) {
        // The bitmap goes to the current renderer, and one render is requested to show it.
        mRenderer.setBitmap(bitmap);
        requestRender();
        Log.d(TAG, "setPhoto: " + bitmap);
    }

    /**
     * Switches the rotation sensor on for modes 1 and 3 and off for all others. The sensor calls
     * are idempotent, so repeating a mode does nothing extra.
     */
    public void setInteractiveMode(int mode) {
        mInteractiveMode = mode;
        if (mInteractiveMode == 3
                || mInteractiveMode == 1) {
            registerSensor();
            Log.d(TAG, "setInteractiveMode: registerSensor");
        } else {
            unregisterSensor();
            Log.d(TAG, "setInteractiveMode: unregisterSensor");
        }
    }

    /**
     * 设置模式
     *
     * @param mode
     */
    public void onMode(int mode) {
        ((VrRenderer) mRenderer).setMode(mode);
    }

    public void setBig() {
        // Delegates to the renderer's requestFit.
        mRenderer.requestFit();
    }

    /**
     * 设置VR
     *
     * @param vr
     */
    public void setVR(boolean vr) {
        ((VrRenderer) mRenderer).setDualView(vr);
    }

    /**
     * Replaces the renderer outright. rendererType 0 gives a FrameRenderer and anything else a
     * VrRenderer. The new renderer gets the animation listener and full-screen scaling. onMode
     * and setVR cast to VrRenderer, so they throw ClassCastException unless rendererType is
     * non-zero.
     */
    public void setPlayerType(int mediaType, int rendererType) {
        Log.d(TAG, "setPlayerType: mMediaType=" + mediaType + ", mRendererType=" + rendererType);
        mMediaType = mediaType;
        mRendererType = rendererType;
        mRenderer = mRendererType == 0 ?
                    new FrameRenderer(getContext(), mMediaType) :
                    new VrRenderer(getContext(), mMediaType);
        mRenderer.setAnimationListener(mRendererCallback);
        mRenderer.setScaleMode(SCALE_MODE_FULL_SCREEN);
    }

    /**
     * The fields are static, so the values apply to every instance.
     */
    public void setAbsoluteSize(int width, int height) {
        mAbsWidth = width;
        mAbsHeight = height;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int w, int h) {
        super.onLayout(changed, l, t, w, h);
        setAbsoluteSize(mAbsWidth, mAbsHeight);
    }

    public void destroy() {
        // Releases only the renderer; native playback is not stopped here.
        mRenderer.release();
    }

    public native void start();
    public native boolean stop();
    public native void pause();
    public native void seekTo(int msec);
    public native int getDuration();
    public native boolean isPlaying();
    public native int getCurrentPosition();
    public native int startRecord(String file, int width, int height);
    public native int snapshot(String file);
    public native void stopRecord();
    public native void mute(boolean mutestate);
    public native int writeBuffer(byte[] buffer);

    /**
     * Returns -1 until the first sized frame arrives.
     */
    public int getVideoWidth() {
        return mVideoW;
    }

    public int getVideoHeight() {
        return mVideoH;
    }

    /**
     * Number of frames counted since the last setDataSource.
     */
    public int getVideoShowNumber() {
        return mVideoShowFrameNumber;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // All drawing is delegated to the current renderer, and nothing is drawn if there is none.
        if (mRenderer != null) {
            mRenderer.drawFrame();
        }

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d(TAG, "onSurfaceChanged");

        // Rotation is re-read on every surface change, so sensor remapping follows the new
        // orientation.
        mDeviceRotation = (((Activity)getContext()).getWindowManager().getDefaultDisplay().getRotation());

        if (mRenderer != null) {
            mRenderer.onSurfaceChanged(width, height);
        }

        // The native surface hook runs only when mMediaType is 0.
        if (mMediaType == 0)
            onSurfaceChangedNative(width, height);

        // The fake frame is raised before mIsSurfaceReady is set. On the first surface it requests
        // no render, but after a surface change the flag is already true, so the view redraws at
        // the new size.
        onEvent(VIDEO_FRAME_FAKE, 0 , 0, null);
        mIsSurfaceReady = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d(TAG, "onSurfaceCreated");

        if (mRenderer != null) {
            // The renderer gets the view's current size at creation; the real surface size follows
            // in onSurfaceChanged.
            mRenderer.onSurfaceCreated(getWidth(), getHeight());
        }

        if (mMediaType == 0)
            onSurfaceCreatedNative();

        // The readiness flag is set after the fake frame, so this event requests no render while
        // the flag is still false.
        onEvent(VIDEO_FRAME_FAKE, 0 , 0, null);
        mIsSurfaceReady = true;

        Log.i(TAG, "onSurfaceCreated1");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "surfaceCreated");
        super.surfaceCreated(holder);
        // Restores the sensor that surfaceDestroyed removed when the current mode needs it.
        if (mInteractiveMode == 3 || mInteractiveMode == 1) {
            registerSensor();
        }
        if (mDataSourceHandle > 0) {
            Log.i(TAG, "datasource = " + mDataSourceHandle);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "surfaceDestroyed");
        // Stops sensor updates while no surface exists; surfaceCreated registers them again.
        unregisterSensor();
        super.surfaceDestroyed(holder);
    }

    public void registerSensor() {
        // Guards against registering the listener twice.
        if (mSensorRegistered) {
            return;
        }

        SensorManager sensorMgr = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);

        Sensor mRotationSensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // Without this sensor the flag stays false, so gestures are not rotated and the renderer
        // never gets SENSOR_ON.
        if (mRotationSensor == null) {
            Log.e(TAG, "TYPE_ROTATION_VECTOR sensor not support!");
            return;
        }

        // Listens at the game delay rate.
        sensorMgr.registerListener(sensorListener, mRotationSensor, SensorManager.SENSOR_DELAY_GAME);

        // Tells the renderer that orientation input has started, with zero angles until the first
        // reading.
        mRenderer.setFilter(SENSOR_ON, 0.0f, 0.0f, 0.0f);
        mSensorRegistered = true;
    }

    public void unregisterSensor() {
        // Nothing to undo if the listener was never registered.
        if (!mSensorRegistered) {
            return;
        }

        SensorManager sensorMgr = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);

        sensorMgr.unregisterListener(sensorListener);

        // Tells the renderer that orientation input has stopped, then clears the flag so gestures
        // are no longer rotated.
        mRenderer.setFilter(SENSOR_OFF, 0.0f, 0.0f, 0.0f);
        mSensorRegistered = false;
    }


}
