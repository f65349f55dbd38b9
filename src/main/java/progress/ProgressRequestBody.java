package progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps an OkHttp RequestBody so that writing it reports upload progress. writeTo buffers a
 * counting ForwardingSink around the given sink and lets the wrapped body write into it. Each
 * write then passes the running byte count and content length to the listener. Content type and
 * length come straight from the wrapped body.
 */
public class ProgressRequestBody extends RequestBody {
    public final RequestBody requestBody;
    public BufferedSink sink;
    public final ProgressListener listener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    public static ProgressListener getListener(ProgressRequestBody body) {
        return body.listener;
    }

    public final Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            public long bytesWritten = 0L;
            public long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is read lazily on the first write. If the length is unknown (-1), it
                // is kept as -1 and done is never reported true.
                if (totalBytes == 0L) {
                    totalBytes = contentLength();
                }

                bytesWritten += byteCount;
                if (listener != null) {
                    // Done is true when the counts match; for example, a 1000-byte body is done on
                    // the write that brings bytesWritten to 1000.
                    listener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
                }
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo wraps the sink it is given, so a second write (a retry) reaches its own sink
        // and counts from zero.
        this.sink = Okio.buffer(wrapSink(sink));
        requestBody.writeTo(this.sink);
        // Flush pushes out bytes still held in the buffer; without it the last chunk, and its
        // progress callback, could stay unwritten.
        this.sink.flush();
    }

}
