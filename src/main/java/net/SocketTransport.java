/*
 * The streams are fetched once in the constructor, so a closed or unconnected socket fails there
 * with IOException; writtenBytes starts at zero, and nothing here changes it.
 */
package net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import transport.Transport;

/**
 * A Transport over a connected TCP socket: ReadThread reads its input stream and SendThread
 * writes its output stream.
 */
public class SocketTransport extends Transport {
    public Socket socket;
    public InputStream inputStream;
    public OutputStream outputStream;
    public long writtenBytes;

    public SocketTransport(Socket socket) throws IOException {
        this.socket = socket;
        this.inputStream = socket.getInputStream();
        this.outputStream = socket.getOutputStream();
    }
}
