/*
 * Drives playback of one camera stream through a StreamEngine, choosing between engine-side
 * rendering and local decoding threads. startStreaming gets the display Surface from the set view
 * and then takes one of two paths. On the engine path it hands the Surface to the engine, using a
 * GL renderer with gyroscope control for wide frames and plain rendering otherwise. On the local
 * path it takes a MediaSource from the engine, polls it for the video format, configures a
 * MediaCodec and starts decoder and audio threads. stopStreaming reverses this by stopping and
 * joining local threads, stopping the engine and releasing the GL renderer; setSurface and
 * setStreamConfig must come before startStreaming, which reads the fields they store.
 */
package camera.stream;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.nio.ByteBuffer;

import app.media.AudioFormatInfo;
import app.media.FileInfo2;
import app.media.VideoFormatInfo;
import app.media.VideoFrame;
import app.player.AudioPlayer;
import app.player.MjpegWorker;
import app.player.VideoDecoder;
import frame.FrameCallback;
import frame.FrameListener;
import loading.LoadingObserver;
import camera.loading.WebSocketManager;
import logging.Logger;

/**
 * Also serves as the gyroscope listener; sensor events reach the GL renderer only on the engine
 * path where registerGyroscopeSensor was called.
 */
public class CameraStreamer implements SensorEventListener {
    /**
     * Holds the same text as the literal tag most log calls in this class pass directly.
     */
    public final String tag = "CameraStreaming";

    /**
     * 设置的surface的对象
     */
    public View displayView;

    /**
     * video 格式回调
     */
    public FrameCallback formatCallback;

    /**
     * 当前解码器
     */
    public MediaCodec mediaCodec;

    /**
     * 视频线程
     */
    public VideoDecoder videoDecoder;

    /**
     * 视频线程mjpge
     */
    public MjpegWorker videoMjpegRenderer;

    /**
     * 音频线程
     */
    public AudioPlayer audioRenderer;
    /**
     * Shared by the VideoDecoder and MjpegWorker paths; only one of them is started per session,
     * and stopStreaming joins this thread for whichever worker exists.
     */
    public Thread videoThread;
    public Thread audioThread;

    /**
     * Filled by the polling loop in startStreaming and read by startDecoderThread, which returns
     * -1 while it is null.
     */
    public VideoFormatInfo videoFormat;
    /**
     * 流是否开启
     */
    public boolean streaming = false;

    public boolean paused = false;

    /**
     * 配置中的音频标志，为true时不启动本地音频线程
     */
    public boolean audioEnabled;

    /**
     * 加载缓冲回调
     */
    public LoadingObserver loadingObserver = null;

    /**
     * codec类型
     */
    public int previewCodec;

    /**
     * 显示帧变换回调
     */
    public FrameListener framePtsListener;

    /**
     * 暂停显示
     */
    public boolean displayPaused = false;

    /**
     * Passed unchanged to AudioPlayer by startStreaming; nothing in this class assigns it besides
     * this initializer.
     */
    public int audioSessionId = -1;

    /**
     * 音频缓存最小值
     */
    public int minAudioBufferSize = -1;
    /**
     * applyRotation casts this to Activity, so gyroscope handling needs an Activity context or the
     * cast throws ClassCastException.
     */
    public Context context;

    /**
     * 流的配置参数
     */
    public StreamConfig streamConfig;

    /**
     * 流引擎
     */
    public StreamEngine engine;

    /**
     * 媒体流对象
     */
    public MediaSource stream = null;

    /**
     * surface.width
     */
    public int viewWidth;

    /**
     * surface.height
     */
    public int viewHeight;

    /**
     * 是否启用渲染
     */
    public boolean renderEnabled = false;

    /**
     * Used with the context by initAudioBuffer during construction to look up the stream's audio
     * format.
     */
    public String streamId;

    /**
     * The GL calls below pass the literal surface id 1 rather than reading this field.
     */
    public int surfaceId;

    /**
     * Non-null only between a GL-path startStreaming and stopStreaming; setViewPort and
     * applyRotation check it before use.
     */
    public GlRenderer glRenderer = null;

    /**
     * Set only by registerGyroscopeSensor; unregisterGyroscopeSensor skips its work while this is
     * still null.
     */
    public SensorManager sensorManager;

    public Sensor gyroscopeSensor;

    /**
     * The fields must be assigned before initAudioBuffer runs, because it reads context and
     * streamId to size the audio buffer.
     */
    public CameraStreamer(Context context, StreamEngine engine, String streamId) {
        this.surfaceId = 1;
        this.glRenderer = null;
        this.context = context;
        this.engine = engine;
        this.streamId = streamId;
        this.initAudioBuffer();
    }

    /**
     * 开始流播放
     */
    public synchronized boolean startStreaming() {
        // 是否有设置显示的view
        Surface surface = this.getSurface();
        // A missing view, a view of another type, or a TextureView whose SurfaceTexture is not yet
        // available all give null, so start fails before the engine is touched.
        if (surface == null) {
            Logger.info("CameraStreaming", "surface is not set");
            return false;
        }

        // 是否有流引擎
        if (this.engine == null) {
            return false;
        }

        // 是否已经开启
        if (this.streaming) {
            Logger.info("CameraStreaming", "pv streaming already started");
            // A second call returns true and leaves the running session as it is.
            return true;
        }

        // 没有传入配置，则新建一个配置，视频宽高是写死的
        if (this.streamConfig == null) {
            // Used when setStreamConfig was never called; it carries codec 41, which later selects
            // the MediaCodec path.
            this.streamConfig = this.createDefaultConfig();
        }

        // 是否由引擎渲染视频
        if (renderEnabled) {
            Logger.info(tag, "enableRender surface:" + surface);
            int frmW = 0;
            int frmH = 0;
            // Frame size comes from the video config when present, else from the stream source's
            // listener; with neither, both stay 0, isValidResolution rejects them and the plain
            // render branch is taken.
            if (this.streamConfig.getVideoConfig() != null) {
                frmW = this.streamConfig.getVideoConfig().getWidth();
                frmH = this.streamConfig.getVideoConfig().getHeight();
            } else if (this.streamConfig.getStreamSource() != null) {
                FileInfo2 fileContext = this.streamConfig.getStreamSource().getListener();
                frmW = fileContext.getWidth();
                frmH = fileContext.getHeight();
            }
            // 宽不小于高的两倍时使用GL渲染
            if (this.isValidResolution(frmW, frmH)) {
                // Example: 3840x1920 passes the 2:1 test and takes this branch, while 1920x1080
                // does not.
                this.glRenderer = this.engine.enableGLRender();
                this.glRenderer.init(1);
                this.glRenderer.setSurface(1, surface);
                // 视图宽高
                if (this.viewWidth != 0 && this.viewHeight != 0) {
                    this.glRenderer.setViewPort(this.viewWidth, this.viewHeight);
                }
                // 启用陀螺仪控制
                this.registerGyroscopeSensor();
            } else {
                // 其他视频
                this.engine.enableRender(surface);

                if (this.viewWidth != 0 && this.viewHeight != 0) {
                    this.engine.setViewPort(this.viewWidth, this.viewHeight);
                }
            }
            Logger.info("CameraStreaming", "setViewPort w:" + frmW + " h:" + frmH);
        } else {
            // Without engine rendering, the engine returns the MediaSource that the local decoder
            // and audio threads read from.
            this.stream = this.engine.disableRender();
        }

        // Copied here because startDecoderThread uses it to decide whether to start the local
        // audio thread.
        this.audioEnabled = this.streamConfig.isAudioEnabled();

        int ret = this.engine.start(this.streamConfig);
        Logger.info("CameraStreaming", "sdk start stream ret =" + ret);
        // A non-zero engine result aborts without setting streaming, so a later stopStreaming
        // treats the session as never started.
        if (ret != 0) {
            return false;
        }
        // The engine path has no local threads, so the session counts as running as soon as the
        // engine starts.
        if (this.renderEnabled) {
            this.streaming = true;
            return true;
        }
        Log.d("CameraStreaming", "sdk start stream OK");
        int frameWidth = 0;
        int frameHeight = 0;

        // 轮询视频格式，最多31次，每次间隔200ms
        for (int attempt = 0; (frameWidth <= 0 || frameHeight <= 0) && attempt <= 30; attempt++) {
            // 无渲染获取视频的格式信息
            this.videoFormat = this.stream.getVideoFormat();
            if (this.videoFormat != null) {
                frameWidth = this.videoFormat.getWidth();
                frameHeight = this.videoFormat.getHeight();
            }
            Logger.info("CameraStreaming", "getVideoFormat frmW=" + frameWidth + " frmH=" + frameHeight);
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (frameWidth > 0 && frameHeight > 0) {
            if (this.formatCallback != null) {
                this.formatCallback.onFormatChanged(this.videoFormat);
            }

            // 初始化视频解码器
            if (this.videoFormat.getCodec() == 41 && this.initVideoDecoder(this.videoFormat) != 0) {
                this.engine.stop();
                Log.e("CameraStreaming", "init decoder err");
                return false;
            }
            // 启动解码线程
            this.startDecoderThread(this.audioSessionId);

            // 流初始化成功
            return true;
        } else {
            // The engine was already started above, so it is stopped before failure is reported.
            this.engine.stop();
            Logger.error("CameraStreaming", "get video format err: frmW<0 or frmH < 0");
            return false;
        }
    }

    /**
     * 停止流播放
     */
    public synchronized boolean stopStreaming() {
        System.currentTimeMillis();
        long stopStartTime = System.currentTimeMillis();
        Logger.info("CameraStreaming", "start stopStreaming isStreaming = " + this.streaming);
        // Stopping twice is harmless: the second call returns true here.
        if (!this.streaming) {
            Logger.info("CameraStreaming", "streaming already stopped");
            return true;
        }

        // 是否启用本地渲染
        if (!this.renderEnabled) {
            if (this.videoDecoder != null) {
                // 停止视频
                this.videoDecoder.stop();
                try {
                    // 主线程等待线程完毕
                    this.videoThread.join();
                } catch (Exception e) {
                    Logger.error("CameraStreaming", "video thread pausePreview err: " + e.getMessage());
                }
                this.videoDecoder = null;
            }

            // video MJPG
            if (this.videoMjpegRenderer != null) {
                this.videoMjpegRenderer.stop();
                try {
                    // Same thread field as the decoder case; only one of the two workers is
                    // created per session.
                    this.videoThread.join();
                } catch (Exception e) {
                    Logger.error("CameraStreaming", "video MJPG thread pausePreview err: " + e.getMessage());
                }
                this.videoMjpegRenderer = null;
            }

            // audio
            if (this.audioRenderer != null) {
                this.audioRenderer.stop();
                try {
                    // This thread exists only when the config audio flag was false and the stream
                    // contained audio.
                    this.audioThread.join();
                } catch (Exception e) {
                    Logger.error("CameraStreaming", "audio thread pausePreview err: " + e.getMessage());
                }
            }
        }
        long threadsStoppedTime = System.currentTimeMillis();
        Logger.info("CameraStreaming", "stopStreaming and decoder is ok! time :" + (threadsStoppedTime - stopStartTime));

        // 引擎关闭流
        if (this.engine != null) {
            // Runs after the joins above, so the local workers have finished reading the stream
            // before the engine stops.
            this.engine.stop();
        }

        // 渲染关闭
        if (this.renderEnabled && this.glRenderer != null) {
            // Surface id 1 matches the one set at start; the gyroscope listener is removed
            // together with the renderer.
            this.glRenderer.removeSurface(1);
            this.glRenderer.release();
            this.glRenderer = null;
            this.unregisterGyroscopeSensor();
        }
        this.streaming = false;
        Logger.info("CameraStreaming", "end stopStreaming time:" + (System.currentTimeMillis() - threadsStoppedTime));
        return true;
    }

    /**
     * Delegates straight to the engine with no null check, unlike stopStreaming; pause, resume and
     * seek do the same.
     */
    public double getDuration() {
        return this.engine.getDuration();
    }

    public StreamConfig getStreamConfig() {
        return this.streamConfig;
    }

    /**
     * A TextureView yields a new Surface wrapper on each call, so startStreaming and
     * configureDecoder each get their own instance; a SurfaceView returns its holder's surface.
     */
    public Surface getSurface() {
        if (this.displayView == null) {
            return null;
        } else {
            if (this.displayView instanceof TextureView) {
                SurfaceTexture surfaceTexture = ((TextureView) this.displayView).getSurfaceTexture();
                if (surfaceTexture == null) {
                    return null;
                }
                return new Surface(surfaceTexture);
            }

            if (this.displayView instanceof SurfaceView) {
                return ((SurfaceView) this.displayView).getHolder().getSurface();
            }
            return null;
        }
    }

    /**
     * 初始化buffer大小
     */
    public final void initAudioBuffer() {
        AudioFormatInfo audioFormat = WebSocketManager.queryAudioFormat(this.context, this.streamId);
        // Without a reported format the size stays -1, and that value is still passed to
        // AudioPlayer.
        if (audioFormat != null) {
            // 声道数
            int channelsNumber = audioFormat.getChannels();
            // Stereo uses the stereo output mask. Every other channel count uses the mono one.
            int channelsNumberFlag = AudioFormat.CHANNEL_OUT_MONO;
            if (channelsNumber == 2) {
                channelsNumberFlag = AudioFormat.CHANNEL_OUT_STEREO;
            }

            // 采样精度位数
            int sampleBits = audioFormat.getSampleBits();
            // 16-bit samples select encoding 2 and every other bit depth selects 3; both go to
            // AudioTrack.getMinBufferSize with the frequency and channel mask.
            int audioEncoding = 3;
            if (sampleBits == 16) {
                audioEncoding = 2;
            }
            // getMinBufferSize returns a negative error code for unsupported parameters, and that
            // value is stored as is.
            this.minAudioBufferSize = AudioTrack.getMinBufferSize(audioFormat.getFrequency(), channelsNumberFlag, audioEncoding);
        } else {
            this.minAudioBufferSize = -1;
        }
    }

    /**
     * 视频解码器初始化
     */
    public final int initVideoDecoder(VideoFormatInfo videoFormat) {
        Logger.info("CameraStreaming", "initVideoDecoder  videoFormat:" + videoFormat);
        Long startTime = System.currentTimeMillis();

        // Returns 0 on success and -1 when codec creation or configuration throws; startStreaming
        // stops the engine on any non-zero result.
        int result = this.configureDecoder(
                videoFormat.getMimeType(),
                videoFormat.getWidth(),
                videoFormat.getHeight(),
                videoFormat.getCsd0(),
                videoFormat.getCsd1(),
                videoFormat.getDurationUs(),
                videoFormat.getMaxInputSize());
        Logger.info("CameraStreaming", "initVideoDecoder test01 time=" + (System.currentTimeMillis() - startTime) + "ms");
        return result;
    }

    /**
     * 创建并配置解码器，未提供csd时使用默认的SPS/PPS
     */
    public final int configureDecoder(String mimeType, int width, int height, byte[] csd0, byte[] csd1, int durationUs, int maxInputSize) {
        byte[] defaultSps = new byte[] {
                (byte) 0,
                (byte) 0,
                (byte) 0,
                (byte) 1,
                (byte) 103,
                (byte) 100,
                (byte) 0,
                (byte) 40,
                (byte) -84,
                (byte) 52,
                (byte) -59,
                (byte) 1,
                (byte) -32,
                (byte) 17,
                (byte) 31,
                (byte) 120,
                (byte) 11,
                (byte) 80,
                (byte) 16,
                (byte) 16,
                (byte) 31,
                (byte) 0,
                (byte) 0,
                (byte) 3,
                (byte) 3,
                (byte) 233,
                (byte) 0,
                (byte) 0,
                (byte) 234,
                (byte) 96,
                (byte) -108};
        byte[] defaultPps = new byte[] {(byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 104, (byte) -18, (byte) 60, (byte) -128};
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
        // Caller-provided codec-specific data wins; each missing array is replaced on its own by
        // the fixed arrays above.
        format.setByteBuffer("csd-0", ByteBuffer.wrap(csd0 != null ? csd0 : defaultSps));
        format.setByteBuffer("csd-1", ByteBuffer.wrap(csd1 != null ? csd1 : defaultPps));
        format.setInteger("durationUs", durationUs);
        format.setInteger("max-input-size", maxInputSize);
        // A null surface is only logged; configure then runs with no output surface.
        Surface surface = this.getSurface();
        if (surface == null) {
            Logger.info(tag, " initVideoDecoder surface is null");
        }

        try {
            // The codec is kept in mediaCodec and handed to VideoDecoder later; it is configured
            // here but not started.
            this.mediaCodec = MediaCodec.createDecoderByType(mimeType);
            this.mediaCodec.configure(format, surface, null, 0);
            Logger.info("CameraStreaming", "end initVideoDecoder");
            return 0;
        } catch (Exception e) {
            Logger.info("CameraStreaming", "init decoder Exception:" + e.getClass().getSimpleName());
            return -1;
        }

    }

    public boolean isDisplayPaused() {
        Logger.info(tag, "displayPaused is =" + this.displayPaused);
        return this.displayPaused;
    }

    /**
     * Needs both sides non-zero and width at least twice height: 2000x1000 is true, 1999x1000
     * false, 0x0 false; long parameters keep height*2 from overflowing for int inputs.
     */
    public boolean isValidResolution(long width, long height) {
        return width != 0L && height != 0L ? width >= height * 2L : false;
    }

    public boolean isStreaming() {
        Logger.info(tag, "get getStream: " + this.streaming);
        return this.streaming;
    }

    public int pause() {
        return this.engine.pause();
    }

    /**
     * 开启解码
     */
    public final int startDecoderThread(int audioSessionId) {
        // Gives -1 only when no format was obtained; otherwise it returns 0 even if play fails.
        if (this.videoFormat == null) {
            return -1;
        } else {
            // 是否开启了音频
            boolean containsAudio = this.stream.containsAudioStream();
            this.previewCodec = this.videoFormat.getCodec();
            Logger.debug("CameraStreaming", "start startDecoderThread previewCodec=" + this.previewCodec + " enableAudio=" + containsAudio);
            // 流引擎播放
            int playResult = this.engine.play();
            // A play failure is only logged; the threads are still started.
            if (playResult != 0) {
                Logger.error("CameraStreaming", "stream.play() ret = " + playResult);
            }
            // 解码启动线程
            if (this.previewCodec == 41) {
                Logger.info("CameraStreaming", "create av thread to pcik & render");
                this.videoDecoder = new VideoDecoder(this.stream);
                this.videoDecoder.setDecoder(this.mediaCodec);
                Logger.info("CameraStreaming", "videoRunnable.setLoadingObserver frameLoadingObserver = " + this.loadingObserver);
                this.videoDecoder.setLoadingObserver(this.loadingObserver);
                Logger.info("CameraStreaming", "setframePtsChangedListener =" + this.framePtsListener);
                this.videoDecoder.setFrameListener(this.framePtsListener);
                this.videoThread = new Thread(this.videoDecoder);
                this.videoThread.start();
            } else if (this.previewCodec == 149) {
                // MJPG
                this.videoMjpegRenderer = new MjpegWorker(this.stream, this.displayView, this.viewWidth, this.viewHeight);
                this.videoMjpegRenderer.setFrameListener(this.framePtsListener);
                this.videoThread = new Thread(this.videoMjpegRenderer);
                this.videoThread.start();
            }

            // 启动音频线程
            if (!this.audioEnabled && containsAudio) {
                this.audioRenderer = new AudioPlayer(this.context, this.stream, audioSessionId, this.minAudioBufferSize);
                this.audioThread = new Thread(this.audioRenderer);
                this.audioThread.start();
            }

            // Set here so the local path counts as running only after its threads have started.
            this.streaming = true;
            Logger.info("CameraStreaming", "in start stream, OK, so getStream: " + this.streaming);
            return 0;
        }
    }

    /**
     * Called only on the GL render path.
     */
    public final void registerGyroscopeSensor() {
        Logger.info("CameraStreaming", "registerGyroscopeSensor");
        this.sensorManager = (SensorManager) this.context.getSystemService("sensor");
        // getDefaultSensor returns null on devices without a gyroscope.
        this.gyroscopeSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        this.sensorManager.registerListener(this, this.gyroscopeSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Removes this listener from every sensor it was registered for.
     */
    public void unregisterGyroscopeSensor() {
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
        }
    }

    public int resume() {
        return this.engine.resume();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        Sensor sensor = sensorEvent.sensor;
        if (sensor == null) {
            return;
        }
        float x;
        float y;
        float z;
        long timestamp;
        if (sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            x = sensorEvent.values[0];
            y = sensorEvent.values[1];
            z = sensorEvent.values[2];
            timestamp = sensorEvent.timestamp;
            // Events with both y and z rates under 0.05 are dropped whatever x is, e.g. (0.3,
            // 0.01, 0.02) is ignored.
            if (Math.abs(y) < 0.05D && Math.abs(z) < 0.05D) {
                return;
            }

            this.applyRotation(x, y, z, timestamp);
        }
    }

    /**
     * 应用转动
     */
    public final void applyRotation(float x, float y, float z, long timestamp) {
        // The current display rotation goes to the GL renderer with the rates and timestamp;
        // events that arrive after the renderer is released are ignored.
        int rotation = ((Activity) this.context).getWindowManager().getDefaultDisplay().getRotation();
        if (this.glRenderer != null) {
            this.glRenderer.glTransformLocate(rotation, x, y, z, timestamp);
        }
    }

    public int seek(double position) {
        return this.engine.seek(position);
    }

    public void setDisplayPaused(boolean paused) {
        Logger.info(tag, "set display pause displayPaused is " + paused);
        this.displayPaused = paused;
        // Only the VideoDecoder receives the flag; the MJPEG worker is not told.
        if (this.videoDecoder != null) {
            this.videoDecoder.setDisplayPaused(paused);
        }
    }

    public void setStreamEventListener(MediaStreamListener listener) {
        if (this.engine != null) {
            this.engine.setEventListener(listener);
        }
    }

    public void setFrameLoadingObserver(LoadingObserver observer) {
        Log.d("CameraStreaming", "setFrameLoadingObserver  observer: " + observer);
        this.loadingObserver = observer;
        if (this.videoDecoder != null) {
            this.videoDecoder.setLoadingObserver(observer);
        }
    }

    public void setFramePtsListener(FrameListener framePtsListener) {
        this.framePtsListener = framePtsListener;
    }

    public boolean updateSurface(Surface surface) {
        // Returns true in both cases; without a VideoDecoder the surface is dropped.
        if (this.videoDecoder == null) {
            return true;
        } else {
            this.videoDecoder.setMediaCodecSurface(surface);
            return true;
        }
    }

    public void setFormatObserver(FrameCallback formatObserver) {
        this.formatCallback = formatObserver;
    }

    public void setStreamConfig(StreamConfig config) {
        this.streamConfig = config;
    }

    /**
     * enableRender decides between engine rendering and local decoding on the next startStreaming.
     */
    public void setSurface(View view, boolean enableRender) {
        Logger.info("CameraStreaming", "setSurface surface:");
        this.displayView = view;
        this.renderEnabled = enableRender;
    }

    /**
     * left and top are unused; the size is stored for the next start and forwarded at once to
     * whichever renderer exists.
     */
    public boolean setViewPort(int left, int top, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        Logger.info("CameraStreaming", "setViewPort width=" + width + " height=" + height);
        if (this.renderEnabled) {
            if (this.glRenderer != null) {
                this.glRenderer.setViewPort(width, height);
            } else if (this.engine != null) {
                this.engine.setViewPort(width, height);
            }
        }
        if (this.videoMjpegRenderer != null) {
            this.videoMjpegRenderer.setViewPort(width, height);
        }
        return true;
    }

    public final StreamConfig createDefaultConfig() {
        // The false audio flag lets startDecoderThread start the local audio thread when the
        // stream carries audio.
        VideoFrame videoFrame = new VideoFrame(41, 1080, 720, 300000, 30);
        return new StreamConfig(videoFrame, false);
    }
}
