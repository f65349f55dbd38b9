// Stand-in for the JieLi DV SDK (not served): the base of RealtimeStream and PlaybackStream.
package com.jieli.lib.dv.control.player;

import com.jieli.lib.dv.control.utils.ClientContext;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One TCP connection to a stream port of the device (address through ClientContext.host), read on
 * an SDK thread. The device sends packets: int type (0 media info as JSON, 1 audio, 2 video), long
 * timestamp in ms, int length, the bytes. Frames go to the subclass and, once configure named
 * local ports, as UDP datagrams to 127.0.0.1 (video to the first port, audio to the second) for
 * the player.
 */
public abstract class Stream {
    static final int INFO = 0;
    static final int AUDIO = 1;
    static final int VIDEO = 2;

    final List<IPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Socket socket;
    private volatile int videoPort;
    private volatile int audioPort;

    public void registerStreamListener(IPlayerListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterStreamListener(IPlayerListener listener) {
        listeners.remove(listener);
    }

    public boolean configure(int videoPort, int audioPort) {
        this.videoPort = videoPort;
        this.audioPort = audioPort;
        return true;
    }

    public boolean isReceiving() {
        return socket != null;
    }

    public void close() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void release() {
        close();
        listeners.clear();
    }

    Socket socket() {
        return socket;
    }

    /** Connects in the background; false while receiving. */
    synchronized boolean open(int port, String ip, int soTimeout) {
        if (socket != null || ip == null) return false;
        Socket s = new Socket();
        socket = s;
        ClientContext.run(() -> read(s, ClientContext.host(ip), port, soTimeout));
        return true;
    }

    private void read(Socket s, String host, int port, int soTimeout) {
        try (DatagramSocket udp = new DatagramSocket()) {
            s.connect(new InetSocketAddress(host, port), 5000);
            if (s.getSoTimeout() == 0) s.setSoTimeout(soTimeout);
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            onOpen();
            for (long sequence = 0; ; sequence++) {
                int type;
                try {
                    type = in.readInt();
                } catch (EOFException end) {
                    break;
                }
                long timestamp = in.readLong();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                forward(udp, type, data);
                onPacket(type, timestamp, data, sequence);
            }
            if (!s.isClosed()) onEnd();
        } catch (IOException e) {
            if (!s.isClosed()) onFailure(e instanceof SocketTimeoutException ? 2 : 1, String.valueOf(e.getMessage()));
        } finally {
            synchronized (this) {
                if (socket == s) close();
            }
        }
    }

    private void forward(DatagramSocket udp, int type, byte[] data) {
        int port = type == VIDEO ? videoPort : type == AUDIO ? audioPort : 0;
        if (port <= 0) return;
        for (int i = 0; i < data.length; i += 1400) {
            try {
                udp.send(new DatagramPacket(data, i, Math.min(1400, data.length - i), InetAddress.getLoopbackAddress(), port));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Connected. */
    void onOpen() {
    }

    abstract void onPacket(int type, long timestamp, byte[] data, long sequence);

    /** The device finished sending. */
    abstract void onEnd();

    abstract void onFailure(int code, String message);

    void dispatch(int type, long timestamp, byte[] data, long sequence) {
        ClientContext.post(() -> {
            for (IPlayerListener l : listeners) {
                if (type == VIDEO) l.onVideo(type, 0, data, timestamp, sequence);
                else if (type == AUDIO) l.onAudio(type, 0, data, timestamp, sequence);
            }
        });
    }

    void state(int state) {
        ClientContext.post(() -> {
            for (IPlayerListener l : listeners) l.onStateChanged(state);
        });
    }

    void error(int code, String message) {
        ClientContext.post(() -> {
            for (IPlayerListener l : listeners) l.onError(code, message);
        });
    }
}
