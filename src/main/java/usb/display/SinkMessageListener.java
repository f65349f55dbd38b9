/*
 * Handles messages parsed from the display receiver and acts only on service 2. Valid display
 * parameters go to the connector's work thread as a message, and an unavailable notice resets the
 * recorder's sink state. A parameter-set request is answered with the encoder's stored SPS/PPS
 * bytes. Touch input is scaled to the video size and replayed on the main thread into the current
 * presentation.
 */
package usb.display;

import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import codec.VideoEncoder;

import app.screencast.CastPresentation;
import app.screencast.ScreenRecorder;

import transport.Transport;
import transport.TransportMessage;

import java.nio.ByteBuffer;

/**
 * AOA2附件监听AOA1插件消息
 */
public class SinkMessageListener implements Transport.Receiver {
    public final DisplayConnector manager;

    public SinkMessageListener(DisplayConnector manager) {
        this.manager = manager;
    }

    @Override
    public void onMessage(TransportMessage msg) {
        // Messages with any other service id are ignored.
        if (msg.serviceId == 2) {
            switch (msg.msgId) {
                case 1://SINK_AVAILABLE
                    Log.d("TContext",
                            "Received MSG_SINK_AVAILABLE " + msg.describe());
                    if (msg.contentLength >= 12) {
                        //取数据
                        msg.buf.position(19);
                        final int width = msg.buf.getInt();//AOA1源宽度
                        final int height = msg.buf.getInt();//AOA1源高度
                        final int densityDpi = msg.buf.getInt();//AOA1dpi
                        final int encoderFlags;
                        //长度足够时才带第四个参数
                        if (msg.contentLength >= 16) {
                            encoderFlags = msg.buf.getInt();
                        } else {
                            encoderFlags = 0;
                        }
                        // Width and height must each be 0 to 4096, and density 60 to 640 dpi. For
                        // example, 1920x1080 at 320 passes, while 800 dpi or a 5000-pixel width is
                        // only logged.
                        if (width >= 0 && width <= 4096
                                && height >= 0 && height <= 4096//最大支持4k
                                && densityDpi >= 60 && densityDpi <= 640) {
                            // Handing the values to the work thread keeps recorder state changes
                            // on that thread.
                            manager.workHandler.sendMessage(manager.workHandler.obtainMessage(DisplayConnector.EventHandler.MSG_SOURCE_DISPLAY_AVAILABLE,
                                    new Rect(width, height, densityDpi, encoderFlags)));
                        } else {
                            Log.d("TContext", "Receive invalid MSG_SINK_AVAILABLE message.");
                        }
                    } else {
                        Log.d("TContext", "Receive invalid MSG_SINK_AVAILABLE message.");
                    }
                    break;
                case 2://SINK_NOT_AVAILABLE
                    Log.d("TContext", "Received MSG_SINK_NOT_AVAILABLE");
                    // Unlike SINK_AVAILABLE, this resets the sink state directly instead of
                    // posting to workHandler.
                    manager.sinkState.onSinkUnavailable();
                    break;
                case 3://REQUEST_SPSPPS
                    Log.d("TContext", "Received MSG_REQUEST_SPSPPS");
                    // Nothing is sent when there is no encoder or muxer yet, or when the encoder
                    // holds no SPS/PPS bytes.
                    if (manager.sinkState.videoEncoder != null && manager.sinkState.muxer != null) {
                        VideoEncoder encoder = manager.sinkState.videoEncoder;
                        byte[] sps;
                        // 取出编码器保存的SPS/PPS
                        synchronized (encoder.spsLock) {
                            ByteBuffer spsBuffer = encoder.spsBuffer;
                            if (spsBuffer != null) {
                                spsBuffer.position(0);
                                sps = new byte[encoder.spsBuffer.remaining()];
                                encoder.spsBuffer.get(sps);
                            } else {
                                sps = null;
                            }
                        }
                        if (sps != null && sps.length > 0) {
                            TransportMessage message = manager.sinkState.muxer.obtainMessage(sps.length);
                            message.serviceId = 1;
                            message.rewindPayload();
                            // The reply goes out as service 1, msg 3, with the copied bytes put
                            // after the rewound payload start and contentLength increased by their
                            // count.
                            message.msgId = 3;
                            if (sps.length > 0) {
                                message.buf.put(sps);
                                message.contentLength += sps.length;
                            }
                            manager.sinkState.muxer.send(message);
                        }
                    }
                    break;
                case 4://SURFACE_INPUT
                    // Four ints are needed here: x, y, action and count, all read from position
                    // 19.
                    if (msg.contentLength >= 16) {
                        // 取手机屏幕坐标
                        msg.buf.position(19);
                        final int x = msg.buf.getInt();
                        final int y = msg.buf.getInt();
                        final int action = msg.buf.getInt();
                        final int count = msg.buf.getInt();
                        // Values are read on the listener's calling thread, but scaling and
                        // dispatch are posted to the main thread, where the presentation is
                        // managed.
                        manager.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                CastPresentation mPresentation = manager.presentation;
                                if (mPresentation != null) {
                                    // 转换出当前设备的触摸坐标
                                    ScreenRecorder recorder = manager.sinkState;
                                    // Integer math multiplies before dividing. For example, x=960
                                    // with a source width of 1920 and a video width of 1280 gives
                                    // 960*1280/1920 = 640.
                                    recorder.visibleRect.left = (x * recorder.videoWidth / recorder.sourceWidth);
                                    recorder.visibleRect.top = (y * recorder.videoHeight / recorder.sourceHeight);
                                    // right and bottom hold the raw action and count, not
                                    // rectangle edges.
                                    recorder.visibleRect.right = (action);
                                    recorder.visibleRect.bottom = (count);
                                    MotionEvent event = null;

                                    // Action codes 0, 1 and 2 map to DOWN, MOVE and UP. Any other
                                    // value builds no event, and nothing is dispatched.
                                    switch (action) {
                                        case 0://DOWN
                                            long now = SystemClock.uptimeMillis();
                                            // Every event, MOVE and UP included, uses the current
                                            // uptime as both its down time and its event time,
                                            // with meta state 0.
                                            event = MotionEvent.obtain(now, now,
                                                    MotionEvent.ACTION_DOWN, recorder.visibleRect.left, recorder.visibleRect.top, 0);
                                            break;
                                        case 1://MOVE
                                            long now2 = SystemClock.uptimeMillis();
                                            event = MotionEvent.obtain(now2, now2,
                                                    MotionEvent.ACTION_MOVE, recorder.visibleRect.left, recorder.visibleRect.top, 0);
                                            break;
                                        case 2://UP
                                            long now3 = SystemClock.uptimeMillis();
                                            event = MotionEvent.obtain(now3, now3,
                                                    MotionEvent.ACTION_UP, recorder.visibleRect.left, recorder.visibleRect.top, 0);
                                            break;
                                    }
                                    if (event != null) {
                                        mPresentation.dispatchTouchEvent(event);
                                    }
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }
}
