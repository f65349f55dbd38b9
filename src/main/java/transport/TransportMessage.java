/*
 * Holds one frame: buf carries the 19-byte header at index 0 followed by the payload, and the int
 * fields mirror the header values. Senders fill the payload with rewindPayload and appendPayload
 * before the send thread writes the header. The parse thread instead hands in a buffer positioned
 * at a received frame and calls readHeader. clear2 readies an instance for reuse from a pool, and
 * describe names known service and message id pairs for logging.
 */
package transport;

import java.nio.ByteBuffer;

public class TransportMessage {
    /**
     * magic + packet length(int) + sessionId(int) + service id(int) + message id(int) + verify(byte)
     */
    public static final int HEADER_LENGTH = 2 + 4 + 4 + 4 + 4 + 1;
    /**
     * Shared with the pools: the parse thread may swap it for a larger buffer, and obtainMessage
     * replaces one that is too small.
     */
    public ByteBuffer buf;

    /**
     * Counts payload bytes only; the length field on the wire is this value plus HEADER_LENGTH.
     */
    public int contentLength = 0;
    public int sessionId;
    public int serviceId;
    public int msgId;

    /**
     * Reads from the current position, which must be at the marker; for example, a length field of
     * 119 gives contentLength 100. It reads 18 bytes and stops before the checksum byte, so the
     * payload begins one byte after where it leaves the position.
     */
    public void readHeader() {
        buf.get();
        buf.get();
        contentLength = buf.getInt() - HEADER_LENGTH;
        sessionId = buf.getInt();

        serviceId = buf.getInt();
        msgId = buf.getInt();
    }

    public void appendPayload(ByteBuffer payload) {
        // An empty payload is ignored even with no buf; otherwise there must be room between
        // position and capacity, or IllegalStateException is thrown before anything changes.
        if (payload.remaining() > 0) {
            if (this.buf == null || this.buf.capacity() - this.buf.position() < payload.remaining())
                throw new IllegalStateException();

            contentLength += payload.remaining();

            // put advances both buffers, so repeated calls append in order.
            this.buf.put(payload);
        }
    }

    public void rewindPayload() {
        // Skips the header area so the payload is written from index 19; the send thread fills in
        // the header later.
        this.buf.position(HEADER_LENGTH);
        contentLength = 0;
    }

    public void clear2() {
        // -1 marks ids not yet set; clear resets position and limit but leaves the old bytes in
        // the array.
        sessionId = serviceId = msgId = -1;
        contentLength = 0;
        if (buf != null)
            buf.clear();
    }

    @Override
    public String toString() {
        return "Msg{" +
                "serviceId=" + serviceId +
                ", msgId=" + msgId +
                ", contentLength=" + contentLength +
                ", sessionId=" + sessionId +
                ", buf=" + buf.toString() +
                '}';
    }


    /**
     * Labels known service and message id pairs, falling back to an UNKNOWN label per service or
     * to the raw numbers, then appends the same fields as toString.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder("Msg{");
        switch (serviceId) {
            case 2: // display source
                switch (msgId) {
                    case 1:
                        sb.append("DisplaySource-MSG_SINK_AVAILABLE");
                        break;
                    case 2:
                        sb.append("DisplaySource-MSG_SINK_NOT_AVAILABLE");
                        break;
                    case 3:
                        sb.append("DisplaySource-MSG_REQUEST_SPSPPS");
                        break;
                    default:
                        sb.append("DisplaySource-UNKNOWN");
                        break;
                }
                break;
            case 1: // display sink
                switch (msgId) {
                    case 1:
                        sb.append("DisplaySink-MSG_QUERY");
                        break;
                    case 2:
                        sb.append("DisplaySink-MSG_FRAME_CONTENT");
                        break;
                    case 3:
                        sb.append("DisplaySink-MSG_FORMAT_CHANGE");
                        break;
                    case 4:
                        sb.append("DisplaySink-MSG_AUDIO_START");
                        break;
                    case 5:
                        sb.append("DisplaySink-MSG_AUDIO_CONTENT");
                        break;
                    case 6:
                        sb.append("DisplaySink-MSG_AUDIO_STOP");
                        break;
                    default:
                        sb.append("DisplaySink-UNKNOWN");
                        break;
                }
                break;
            case 3: // sync sink
                switch (msgId) {
                    case 1:
                        sb.append("SyncSink-MSG_QUERY");
                        break;
                    case 2:
                        sb.append("SyncSink-MSG_CONTENT_FRAME_START");
                        break;
                    case 3:
                        sb.append("SyncSink-MSG_SCREEN_INFO");
                        break;
                    case 4:
                        sb.append("SyncSink-MSG_DEVICE_INFO");
                        break;
                    case 5:
                        // Some labels lack the service prefix, so the same text appears under
                        // services 3 and 4.
                        sb.append("MSG_HEART_BEAT");
                        break;
                    case 6:
                        sb.append("MSG_SYSTEM_TIME");
                        break;
                    case 7:
                        sb.append("MSG_RESTORE_LICENSE");
                        break;
                    case 8:
                        sb.append("MSG_DELETE_LICENSE");
                        break;
                    case 9:
                        sb.append("MSG_BACKUP_RESULT");
                        break;
                    case 10:
                        sb.append("MSG_QUERY_LICENSE");
                        break;
                    case 11:
                        sb.append("MSG_QUERY_ACTIVE");
                        break;
                    default:
                        sb.append("SyncSink-UNKNOWN");
                        break;
                }
                break;
            case 4: // sync source
                switch (msgId) {
                    case 1:
                        sb.append("SyncSource-MSG_QUERY_SOURCE_BT_INFO");
                        break;
                    case 2:
                        sb.append("SyncSource-MSG_SET_ORIENTATION");
                        break;
                    case 5:
                        sb.append("SyncSource-MSG_DEVICE_INFO");
                        break;
                    case 6:
                        sb.append("MSG_HEART_BEAT");
                        break;
                    case 7:
                        sb.append("MSG_BACKUP_LICENSE");
                        break;
                    case 8:
                        sb.append("MSG_QUERY_LICENSE");
                        break;
                    case 9:
                        sb.append("MSG_RES_ACTIVE");
                        break;
                    default:
                        sb.append("SyncSource-UNKNOWN");
                        break;
                }
                break;
            default:
                sb.append("ServiceID:");
                sb.append(serviceId).append(" msgID:").append(msgId);
                break;
        }

        sb.append(", contentLength=").append(contentLength);
        sb.append(", sessionId=").append(sessionId);
        sb.append(", buf=").append(buf.toString());
        sb.append('}');
        return sb.toString();
    }
}
