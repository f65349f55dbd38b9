/*
 * Reassembles frames from the chunks the read thread queues on bufferPool's inbox, returns used-up
 * chunks to its outbox, and posts each complete frame to the transport handler. The frame in
 * progress lives in a pooled TransportMessage whose buffer is kept in read mode, with position to
 * limit holding the unparsed bytes. Each pass copies bytes until needed of them are readable, then
 * finds the marker and checks the length range and header checksum. It then waits for more data,
 * grows the buffer, or dispatches the frame.
 */
package transport;

import android.util.Log;

import java.nio.ByteBuffer;

public class ParseThread extends Transport.LoopThread {
    public final Transport transport;

    public ParseThread(Transport transport, String name) {
        super(name);

        this.transport = transport;
    }

    @Override
    public void loop() {
        ByteBuffer buffer = null;
        // Starts at one 19-byte header, is raised to a frame's total length while that frame is
        // incomplete, and is set back after each frame.
        int needed = Protocol.magic.length + 4 + 4 + 4 + 4 + 1;
        TransportMessage message = null;

        while (!stopped) {
            if (message == null) {
                message = (TransportMessage) transport.recvPool.poll();
                if (message == null) {
                    message = new TransportMessage();
                    transport.createdCount++;
                }
                ByteBuffer messageBuffer = message.buf;
                if (messageBuffer == null)
                    messageBuffer = message.buf = ByteBuffer.allocate(16384);
                // clear2 then flip leaves an empty readable buffer (position 0, limit 0), so the
                // fill loop appends from the start.
                message.clear2();
                messageBuffer.flip();
            }

            ByteBuffer messageBuffer = message.buf;
            while (messageBuffer.remaining() < needed) {
                // We do not have enough data, fetch next chunk from io thread
                if (buffer == null) {
                    buffer = (ByteBuffer) transport.bufferPool.take();
                    if (buffer == null) {
                        Log.d("Transport", "parseThread end exit");
                        // Leaves the fill loop short of bytes; the parse loop then stops at its
                        // size check, and the outer loop ends once stopped is set.
                        break;
                    }
                }

                // Copies only the bytes still missing, so the rest of a chunk is kept for later frames.
                int afetch = Math.min(needed - messageBuffer.remaining(), buffer.remaining());
                // No room after limit: compact moves the unread bytes to index 0 and flip makes
                // them readable again, which frees the tail for the copy.
                if (messageBuffer.limit() + afetch > messageBuffer.capacity()) {
                    messageBuffer.compact();
                    messageBuffer.flip();
                }
                int p1 = messageBuffer.limit();
                int p2 = buffer.position();
                messageBuffer.limit(p1 + afetch);
                System.arraycopy(buffer.array(), p2, messageBuffer.array(), p1, afetch);
                buffer.position(p2 + afetch);
                if (buffer.remaining() <= 0) {
                    transport.bufferPool.offer(buffer);
                    buffer = null;
                }
            }


            for (; ; ) {
                int capacity = messageBuffer.remaining();
                if (capacity < (2 + 4 + 4 + 4 + 4 + 1)) break;

                int start = messageBuffer.position();
                // Check for magic header at message start
                boolean found = true;
                for (int i = 0; i < Protocol.magic.length; i++) {
                    if (messageBuffer.get() != Protocol.magic[i]) {
                        found = false;
                        break;
                    }
                }
                // On a mismatch get has already moved position, so the scan restarts from the
                // saved start plus one.
                if (!found) {
                    // Ignore byte at this position, find magic after
                    messageBuffer.position(++start);
                    continue;
                }

                // Have header + contentLength
                int contentLength = messageBuffer.getInt();
                // The length field counts the whole frame, header included, so a value under 19 or
                // over the upper bound rejects this candidate.
                if (contentLength < (2 + 4 + 4 + 4 + 4 + 1) || contentLength > 3110419) {
                    // Not valid header
                    messageBuffer.position(start + Protocol.magic.length);
                    continue;
                }

                byte checksum = 0;
                byte[] bytes = messageBuffer.array();
                // XOR of the 18 header bytes before the checksum byte, read by absolute index from
                // the candidate's start in the backing array.
                for (int i = 0; i < 2 + 4 + 4 + 4 + 4; i++) {
                    checksum ^= bytes[i + start];
                }

                if (checksum != messageBuffer.array()[start + 2 + 4 + 4 + 4 + 4]) {
                    Log.e("Transport", "verify error ???");

                    messageBuffer.position(start + Protocol.magic.length);
                    needed = (2 + 4 + 4 + 4 + 4 + 1);
                    continue;
                }

                // Have header
                if (contentLength > capacity) {
                    // Incomplete frame: the position returns to the marker so the whole frame is
                    // reparsed later. For example, a 40000-byte frame in a 16384-byte buffer moves
                    // into a new 40000-byte buffer.
                    messageBuffer.position(start);

                    // Need more, wait until enough data fetched
                    needed = contentLength;
                    // Allocate a bigger buffer if required
                    if (messageBuffer.capacity() < needed) {
                        ByteBuffer newBuffer = ByteBuffer.allocate(needed);
                        newBuffer.put(messageBuffer);
                        newBuffer.flip();

                        message.buf = newBuffer;
                        messageBuffer = newBuffer;
                    }
                    break;
                } else {
                    messageBuffer.position(start);
                    // Bytes past this frame's end. For example, 60 readable bytes holding a
                    // 40-byte frame leave 20, which move into a fresh message that becomes the one
                    // being assembled.
                    int remaining = messageBuffer.remaining() - contentLength;
                    if (remaining > 0) {
                        TransportMessage remainingMsg = (TransportMessage) transport.recvPool.poll();
                        if (remainingMsg == null) {
                            remainingMsg = new TransportMessage();
                            transport.createdCount++;
                        }
                        ByteBuffer remainingBuf = remainingMsg.buf;
                        if (remainingBuf == null)
                            remainingBuf = remainingMsg.buf = ByteBuffer.allocate(16384);
                        remainingMsg.clear2();

                        // Copy additional data at buffer end into the next read msg
                        System.arraycopy(messageBuffer.array(), start + contentLength,
                                remainingBuf.array(), 0, remaining);
                        remainingBuf.position(0);
                        remainingBuf.limit(remaining);

                        // Cut message buffer to the end of this message
                        messageBuffer.limit(start + contentLength);

                        message.buf = messageBuffer;
                        // readHeader runs from the marker with the limit cut at the frame end; the
                        // handler thread later returns the message to recvPool.
                        message.readHeader();
                        transport.handler.sendMessage(transport.handler.obtainMessage(0, message));
                        message = remainingMsg;
                    } else {
                        messageBuffer.limit(start + contentLength);
                        message.buf = messageBuffer;
                        message.readHeader();
                        transport.handler.sendMessage(transport.handler.obtainMessage(0, message));
                        message = null;
                    }
                    // Back to header-sized fetches; the fill loop fetches again only if fewer than
                    // 19 bytes are readable.
                    needed = (2 + 4 + 4 + 4 + 4 + 1);
                    break;
                }
            }
        }
    }
}
