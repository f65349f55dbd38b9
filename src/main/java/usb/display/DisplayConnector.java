/*
 * Keeps one lazily created connector that opens a TCP link to the display receiver, runs the
 * link's send, read and parse threads, and drives the screen recorder from what the receiver
 * reports. Connecting, the keep-alive, display-parameter changes and teardown run as messages on a
 * dedicated HandlerThread through EventHandler, while presentation work is posted to the main
 * looper. After a connect succeeds it sends a service 1/msg 1 message, then a service 3/msg 6
 * message with the local date and time, calls onConnected, and starts a one-second keep-alive
 * chain. disconnect stops that chain, stops the three loop threads, closes the streams and the
 * socket, and sets transport back to null so a new connection can be made.
 */
package usb.display;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import host.AoaCallback;

import app.screencast.CastPresentation;
import screencast.RecordThread;
import app.screencast.ScreenRecorder;

import net.SocketTransport;

import transport.ParseThread;
import transport.ReadThread;
import transport.SendThread;
import transport.Transport;
import transport.TransportMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.Calendar;

/**
 * AOA1插件管理类，连接AOA1、显示端视频画面，控制显示，控制连接超时断开
 */
public class DisplayConnector {
    /**
     * Assigned only inside getInstance under the class lock, and volatile so the unlocked read
     * there sees a fully constructed connector.
     */
    public static volatile DisplayConnector instance;
    /**
     * Null whenever no link is up; a create request is refused while it is non-null.
     */
    public Transport transport;//与AOA1端的通讯通道
    public Context context;
    /**
     * Its sink is set to a ConnectionCallbacks in the constructor, and its muxer is pointed at the
     * transport once a connection is made.
     */
    public ScreenRecorder sinkState = new ScreenRecorder();//AOA2显示状态
    /**
     * Must be set before a connection completes, because onConnected, onDisconnected and
     * onDisplayAvailable are called on it without a null check.
     */
    public AoaCallback sink;//设置AOA接口回调

    /**
     * Read and replaced only in tasks posted to mainHandler; each new virtual display replaces it,
     * and the old one is hidden first.
     */
    public CastPresentation presentation;//当前显示屏幕控制类

    public final HandlerThread workThread;
    //异步线程操作(状态切换)
    public final EventHandler workHandler;
    public final Handler mainHandler;//主线程(操作显示)

    public DisplayConnector() {
        workThread = new HandlerThread("usbManager-thread");
        // The thread is started before its looper is requested, so EventHandler is bound to a
        // running looper.
        workThread.start();
        workHandler = new EventHandler(workThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        // Links the recorder back to this connector, so each virtual display it creates reaches
        // ShowDisplayTask.
        sinkState.sink = new ConnectionCallbacks(this);
    }

    /**
     * Connects to the display receiver at the Wi-Fi P2P group owner's address, on the work thread.
     */
    public void startListen(InetAddress address) {
        // The address rides in msg.obj and is ignored when the cast.display.host system property
        // is set.
        workHandler.obtainMessage(EventHandler.MSG_CREATE_TRANSPORTS, address).sendToTarget();
    }

    public static DisplayConnector getInstance() {
        // The unlocked check skips the lock once an instance exists. The second check inside the
        // lock stops two threads that both saw null from building two connectors.
        if (instance == null) {

            synchronized (DisplayConnector.class) {

                if (instance == null) {

                    instance = new DisplayConnector();
                }
            }
        }

        return instance;
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        //首先要断开时，必须得断开它的look保活机制
        workHandler.removeMessages(EventHandler.MSG_LOOK);

        Log.d("TContext", "disconnect");
        // Runs even when no transport exists, so a failed connect attempt still resets the
        // recorder's sink state.
        sinkState.onSinkUnavailable();
        if (transport != null) {
            synchronized (transport.lock) {
                // Detaches SinkMessageListener under the transport lock before any thread is
                // stopped.
                transport.listener = null;
            }
            //停止通讯线程并关闭socket
            Transport stopping = transport;
            synchronized (stopping.lock) {
                stopping.resetTimeout(0);
                // Each loop thread is flagged stopped, the pool it waits on is woken so that a
                // blocked thread can see the flag, and then the field is cleared.
                Transport.LoopThread sendThread = stopping.sendThread;
                if (sendThread != null) {
                    sendThread.stopped = true;
                    stopping.sendPool.wakeWaiters();
                    stopping.sendThread = null;
                }
                Transport.LoopThread readThread = stopping.readThread;
                if (readThread != null) {
                    readThread.stopped = true;
                    stopping.bufferPool.wakeWaiters();
                    stopping.readThread = null;
                }
                Transport.LoopThread parseThread = stopping.parseThread;
                if (parseThread != null) {
                    parseThread.stopped = true;
                    stopping.recvPool.wakeWaiters();
                    stopping.parseThread = null;
                }
                // This cast holds on every shown path, because a create request only ever stores a
                // SocketTransport in transport.
                SocketTransport socketTransport = (SocketTransport) stopping;
                InputStream inputStream = socketTransport.inputStream;
                if (inputStream != null) {
                    try {
                        // Streams are closed before the socket. A stream whose close throws keeps
                        // its reference, but the socket field is cleared even when close fails.
                        inputStream.close();
                        socketTransport.inputStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                OutputStream outputStream = socketTransport.outputStream;
                if (outputStream != null) {
                    try {
                        outputStream.close();
                        socketTransport.outputStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Socket socket = socketTransport.socket;
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    socketTransport.socket = null;
                }
                stopping.handler.removeMessages(1);
                // Pending what==1 messages on the transport's own handler are dropped, and
                // quitSafely lets that thread finish messages already due before it ends.
                stopping.handlerThread.quitSafely();
            }
            // Reached only when a transport existed, so a failed connect never reports a
            // disconnect.
            sink.onDisconnected();
            transport = null;
        }
    }

    /**
     * 工作线程的消息处理
     */
    public class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        public static final int MSG_CREATE_TRANSPORTS = 0;//创建socket通讯线程

        public static final int MSG_DISCONNECT = 1;//断开连接

        public static final int MSG_SOURCE_DISPLAY_AVAILABLE = 2;//显示屏幕

        public static final int MSG_LOOK = 10;//保活机制
        /**
         * MSG_MAIN and MSG_DISCONNECT take the same branch.
         */
        public static final int MSG_MAIN = 11;//断开连接

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CREATE_TRANSPORTS:
                    InetAddress address = (InetAddress) msg.obj;

                    boolean error = false;
                    //  SocketTransport连接
                    if (transport != null) {
                        Log.e("TContext", "transportSocket already running");
                        break;
                    } else {
                        try {

                            Socket socket = new Socket();//接收端通讯端口
                            // Connects to port 4334 with a 3000 ms timeout; on failure transport
                            // stays null and disconnect only resets state.
                            // -Dcast.display.host points runs and tests at a display on this machine
                            String host = System.getProperty("cast.display.host");
                            SocketAddress socketAddress = new InetSocketAddress(host != null ? InetAddress.getByName(host) : address, 4334);

                            socket.connect(socketAddress, 3000);
                            transport = new SocketTransport(socket);//各自的通讯线程，接发消息都在里面

                        } catch (Exception e) {
                            error = true;
                            Log.e("TContext", "socket error", e);
                        }
                    }
                    //失败，断开
                    if (error) {
                        // error covers a failed host lookup as well as a failed connect, because
                        // both sit inside the try.
                        disconnect();
                    } else {
                        // The listener is attached before the send, parse and read threads are
                        // started below.
                        SinkMessageListener messageParser = new SinkMessageListener(DisplayConnector.this);
                        synchronized (transport.lock) {
                            transport.listener = messageParser;
                        }

                        //开启通讯线程
                        Transport started = transport;
                        synchronized (started.lock) {
                            // The null check on sendThread stops a repeated start from spawning a
                            // second set of threads; all three threads are created together.
                            if (started.sendThread == null) {
                                (started.sendThread = new SendThread(started, "sendThread")).start();
                                (started.parseThread = new ParseThread(started, "parseThread")).start();
                                (started.readThread = new ReadThread(started, "readThread")).start();
                            }
                        }

                        //连接成功，开启状态管理
                        sinkState.frameRate = 22;
                        // The SPS/PPS reply in SinkMessageListener is sent through this muxer.
                        sinkState.muxer = transport;

                        if (transport != null) {
                            TransportMessage message = transport.obtainMessage(0);
                            message.contentLength = 0;
                            message.serviceId = 1;
                            message.msgId = 1;
                            transport.send(message);
                        }

                        if (transport != null) {
                            Calendar calendar = Calendar.getInstance();
                            // Six 4-byte ints hold year, month, day, hour, minute and second.
                            // Calendar months count from 0, hence the +1, so a time of 14:05:09 in
                            // March is written as month 3, hour 14, minute 5, second 9.
                            ByteBuffer buffer = ByteBuffer.allocate(6 * 4);
                            buffer.clear();

                            buffer.putInt(calendar.get(Calendar.YEAR));
                            buffer.putInt(calendar.get(Calendar.MONTH) + 1);
                            buffer.putInt(calendar.get(Calendar.DAY_OF_MONTH));
                            buffer.putInt(calendar.get(Calendar.HOUR_OF_DAY));
                            buffer.putInt(calendar.get(Calendar.MINUTE));
                            buffer.putInt(calendar.get(Calendar.SECOND));

                            // flip sets the limit to 24 and the position to 0, so all 24 bytes are
                            // readable when they are appended to the payload.
                            buffer.flip();

                            TransportMessage message2 = transport.obtainMessage(buffer.capacity());
                            message2.rewindPayload();
                            message2.appendPayload(buffer);
                            message2.serviceId = 3;
                            message2.msgId = 6;
                            transport.send(message2);
                        }
                        //通知连接成功
                        sink.onConnected();
                        //开启保活机制
                        workHandler.removeMessages(EventHandler.MSG_LOOK);
                        // Any pending keep-alive is removed before this one is scheduled, so a
                        // reconnect still leaves only one one-second chain.
                        workHandler.sendEmptyMessageDelayed(EventHandler.MSG_LOOK, 1000);
                    }
                    break;
                case MSG_SOURCE_DISPLAY_AVAILABLE:
                    // The Rect carries four ints rather than a rectangle: left is width, top is
                    // height, right is density dpi and bottom is encoder flags, as
                    // SinkMessageListener packs them.
                    Rect rect = (Rect) msg.obj;
                    // The sink is told about every such message, including repeats that the check
                    // below then drops.
                    sink.onDisplayAvailable(rect.left, rect.top, rect.right);
                    ScreenRecorder recorder = sinkState;
                    int width = rect.left;
                    int height = rect.top;
                    int densityDpi = rect.right;
                    int flags = rect.bottom;
                    // 参数未变化时不重复处理
                    if (recorder.sinkAvailable && recorder.sourceWidth == width && recorder.sourceHeight == height
                            && recorder.sourceDensityDpi == densityDpi && recorder.sourceFlags == flags) {
                        // For example, a repeat of 1920, 1080, 320, 0 while sinkAvailable is true
                        // stops here, and the recorder is left as it is.
                        break;
                    }
                    Log.d("Record",
                            "Accessory display sink available: width=" + width + ", height=" + height + ", densityDpi="
                            + densityDpi);
                    recorder.sinkAvailable = true;
                    recorder.sourceWidth = width;
                    recorder.sourceHeight = height;
                    recorder.sourceDensityDpi = densityDpi;
                    recorder.sourceFlags = flags;
                    synchronized (recorder) {
                        // Only the caller that moves recordIdle from true to false starts a
                        // RecordThread. While it stays false, new parameters are stored but no
                        // second thread is created.
                        if (recorder.recordIdle.compareAndSet(true, false)) {
                            (recorder.recordThread = new RecordThread(recorder, "record-thread")).start();
                        }
                    }
                    break;
                case MSG_LOOK:
                    // The keep-alive reschedules itself only while a transport exists, so the
                    // chain ends once transport is null.
                    if (transport != null) {
                        TransportMessage message = transport.obtainMessage(0);
                        message.contentLength = 0;
                        message.serviceId = 3;
                        message.msgId = 5;
                        transport.send(message);

                        sendEmptyMessageDelayed(MSG_LOOK, 1000);
                    }
                    break;
                case MSG_DISCONNECT:
                case MSG_MAIN:
                    disconnect();
                    break;
            }
        }
    }
}
