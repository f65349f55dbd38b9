/*
 * Holds the three queues, the handler thread and the worker thread references for a transport.
 * Received frames reach the listener on the handler thread and then return to recvPool. Outgoing
 * messages come from the pool through obtainMessage and are queued by send. Handler messages drive
 * the keepalive timeout and the speed log. Errors from the read and send threads and the timeout
 * go to the listener's manager as a what 11 message.
 */
package transport;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.nio.ByteBuffer;

import usb.display.SinkMessageListener;

public abstract class Transport {

    public static interface Receiver {
        void onMessage(TransportMessage msg);
    }

    public Receiver listener;

    public LoopThread readThread, parseThread, sendThread;
    /**
     * Counts messages the parse thread allocates because recvPool's outbox was empty.
     */
    public int createdCount;

    /**
     * Stays -1, so the send thread skips counting, until the what 1 handler case sets it to 0.
     */
    public long byteCount = -1L;
    public boolean timeoutEnabled = false;
    public final Object lock = new Object();

    public final MessageQueue bufferPool;

    public final MessageQueue recvPool;
    public final MessageQueue sendPool;
    /**
     * Counts messages obtainMessage had to allocate; above 20 it first waits for a sent one to
     * return.
     */
    public int overflowCount = 0;
    public final HandlerThread handlerThread;
    public final TransportHandler handler;

    public Transport() {
        handlerThread = new HandlerThread("Transport-thread");
        this.handlerThread.start();
        // The handler uses the started thread's looper, so handleMessage and the listener callback
        // run on that thread.
        handler = new TransportHandler(handlerThread.getLooper());
        bufferPool = new MessageQueue();
        recvPool = new MessageQueue();
        sendPool = new MessageQueue();
    }

    public void setTimeoutEnabled(boolean enabled) {
        this.timeoutEnabled = enabled;
    }

    /**
     * The returned buf holds at least the header plus payloadSize bytes, with position 0. The
     * caller must put content after the header (for example rewindPayload then appendPayload) and
     * keep contentLength matching it.
     */
    public TransportMessage obtainMessage(int payloadSize) {
        TransportMessage msg = (TransportMessage) sendPool.poll();
        if (msg == null) {
            if (overflowCount > 20) {
                // Wait, up to a second, for a sent message to come back to the pool; a send thread
                // that is gone or stalled returns none, and a new message is made below.
                synchronized (sendPool.outbox) {
                    if (sendPool.outbox.isEmpty()) {
                        try {
                            sendPool.outbox.wait(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                msg = (TransportMessage) sendPool.poll();
            }
            if (msg == null) {
                msg = new TransportMessage();
                overflowCount++;
            }
        }
        // clear2 resets the ids and contentLength before the capacity check, so a reused message
        // starts with no content.
        msg.clear2();

        ByteBuffer buf = msg.buf;
        // payloadSize 100 needs capacity 119. A smaller reused buffer is replaced, not grown.
        if (null == buf || buf.capacity() < TransportMessage.HEADER_LENGTH + payloadSize) {
            buf = ByteBuffer.allocate(TransportMessage.HEADER_LENGTH + payloadSize);
            msg.buf = buf;
        }

        buf.clear();

        return msg;
    }

    /**
     * Queues a message for the send thread.
     */
    public void send(TransportMessage message) {
        synchronized (sendPool.inbox) {
            sendPool.inbox.add(message);
            sendPool.inbox.notifyAll();
        }
    }

    public void notifyError() {
        // Reads the field once so the null check and the cast use the same listener.
        Receiver listener = this.listener;
        if (listener != null) {
            ((SinkMessageListener) listener).manager.workHandler.sendMessage(((SinkMessageListener) listener).manager.workHandler.obtainMessage(11, this));
        }
    }


    public final void resetTimeout(int millis) {
        if (!timeoutEnabled)
            return;
        // Each call drops the pending timeout and schedules a new one, so what 2 fires only after
        // millis pass with no further reset.
        this.handler.removeMessages(2);
        if (millis > 0) {
            this.handler.sendEmptyMessageDelayed(2, (long) millis);
        }

    }

    public abstract static class LoopThread extends Thread {
        /**
         * Checked only between iterations; a thread blocked in take or a socket read sees it only
         * after waking.
         */
        public volatile boolean stopped;

        public LoopThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            loop();
        }

        public abstract void loop();
    }

    public final class TransportHandler extends Handler {
        public TransportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    receivedMessage((TransportMessage) msg.obj);
                    // Returned to the pool right after the listener, so the parse thread may
                    // refill its buffer once onMessage returns.
                    recvPool.offer((TransportMessage) msg.obj);

                    //保活，超时10s
                    resetTimeout(10000);
                    break;
                case 1:
                    // Logs byteCount shifted right by three and divided by 1024, zeroes the count
                    // and reposts itself every second.
                    Log.d("Transport", "speed= " + ( byteCount >> 3) / 1024f + " KB/S");
                    byteCount = 0;
                    sendEmptyMessageDelayed(1, 1000);
                    break;
                case 2:
                    Log.d("Transport", "trans error timeout");
                    notifyError();
                    break;
            }
        }
    }

    private void receivedMessage(TransportMessage message) {
        // Under the lock, anything else synchronized on it waits while the listener runs.
        synchronized (lock) {
            if (listener != null) {
                ((SinkMessageListener) listener).onMessage(message);
            } else {
                Log.d("Transport", "Discarding message " + message);
            }
        }
    }
}
