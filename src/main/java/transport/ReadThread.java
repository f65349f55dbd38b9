/*
 * Reads the socket stream into 16384-byte buffers, reusing ones the parse thread returned to
 * bufferPool's outbox, and queues each filled buffer on bufferPool's inbox for the parse thread.
 * It stops at end of stream, or on a read error after reporting it through notifyError.
 */
package transport;

import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

import net.SocketTransport;

public class ReadThread extends Transport.LoopThread {
    public final Transport transport;

    public ReadThread(Transport transport, String name) {
        super(name);
        this.transport = transport;
    }

    @Override
    public void loop() {
        while (!stopped) {
            ByteBuffer buffer = (ByteBuffer) transport.bufferPool.poll();
            if (buffer == null)
                buffer = ByteBuffer.allocate(16384);

            buffer.clear();

            int bytesRead;
            try {
                bytesRead = ((SocketTransport) transport).inputStream.read(buffer.array(), 0, buffer.capacity());
                if (bytesRead < 0) { // End-of-stream
                    Log.e("Transport", "readThread read done, exit");
                    // End of stream returns without calling notifyError, unlike the error path
                    // below.
                    return;
                }
            } catch (IOException e) {
                Log.e("Transport", "readThread read error, exit", e);
                transport.notifyError();
                break;
            }

            // clear left the position at 0, so setting the limit marks the bytes just read as the
            // readable range.
            buffer.limit(bytesRead);
            // Hand the filled buffer to the parse thread
            MessageQueue bufferPool = transport.bufferPool;
            synchronized (bufferPool.inbox) {
                bufferPool.inbox.add(buffer);
                bufferPool.inbox.notifyAll();
            }
        }
    }
}
