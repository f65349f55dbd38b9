/*
 * Drains sendPool's inbox and writes each message's frame header in front of the content already
 * in its buffer. It sends the frame in 16384-byte slices, then returns the message to sendPool's
 * outbox for obtainMessage to reuse. A write error is reported through notifyError and ends the
 * thread.
 */
package transport;

import android.util.Log;

import java.io.IOException;

import net.SocketTransport;

public class SendThread extends Transport.LoopThread {
    public final Transport transport;

    public SendThread(Transport transport, String name) {
        super(name);
        this.transport = transport;
    }

    @Override
    public void loop() {
        int session = 1;
        while (!stopped) {
            final TransportMessage msg = (TransportMessage) transport.sendPool.take();

            if (msg == null) {
                Log.d("Transport", "sendThread end exit");
                break;
            }

            //增加sessionID
            msg.sessionId = session++;
            // default session 0x0001
            if (session > 0x0FFF) session = 1;

            // 写入消息帧头和帧数据之前 先将position置为0
            msg.buf.clear();

            // The content already sits from byte 19 on; clear only resets position and limit, so
            // the header overwrites bytes 0 to 18 without touching it. Session ids cycle from 1 to
            // 4095.
            msg.buf.put(Protocol.magic[0]);
            msg.buf.put(Protocol.magic[1]);
            // The length field covers the whole frame: the content plus the 19-byte header.
            msg.buf.putInt(msg.contentLength + 2 + 4 + 4 + 4 + 4 + 1);
            msg.buf.putInt(msg.sessionId);

            msg.buf.putInt(msg.serviceId);
            msg.buf.putInt(msg.msgId);

            // XOR of bytes 0 to 17, the same range the parse thread checks.
            byte checksum = 0;
            byte[] bytes = msg.buf.array();
            for (int i = 0; i < 2 + 4 + 4 + 4 + 4; i++) {
                checksum ^= bytes[i + 0];
            }

            msg.buf.put(checksum);

            // Moving the position to the frame end before flip sets the limit to the frame length
            // and the position to 0.
            msg.buf.position(2 + 4 + 4 + 4 + 4 + 1 + msg.contentLength); // skip header + content
            msg.buf.flip();

            int buflen = msg.buf.remaining();

            // For example, a 40000-byte frame goes out as two 16384-byte writes and one of 7232.
            int count = buflen / 16384;
            int remainder = buflen % 16384;
            int offset = msg.buf.position();
            try {
                SocketTransport socketTransport = (SocketTransport) transport;
                for (int i = 0; i < count; i++) {
                    socketTransport.outputStream.write(msg.buf.array(), offset + i * 16384, 16384);
                    socketTransport.writtenBytes += (long) 16384;
                }
                if (remainder > 0) {
                    socketTransport.outputStream.write(msg.buf.array(), offset + count * 16384, remainder);
                    socketTransport.writtenBytes += (long) remainder;
                }


                transport.sendPool.offer(msg);
                // While byteCount is -1 it is left alone; the handler's speed log sets it to 0.
                if (transport.byteCount >= 0) {
                    transport.byteCount += buflen;
                }
            } catch (IOException e) {
                Log.e("Transport", "sendThread error, exit.", e);
                transport.notifyError();
                break;
            }
        }
    }
}
