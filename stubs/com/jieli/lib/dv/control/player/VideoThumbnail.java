// Stand-in for the JieLi DV SDK (not served): the covers (first frames) of recorded videos.
package com.jieli.lib.dv.control.player;

import com.google.gson.Gson;
import com.jieli.lib.dv.control.model.PictureInfo;
import com.jieli.lib.dv.control.utils.ClientContext;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Connects to the device's cover port, which sends, for each file of the last
 * DeviceClient.tryToRequestVideoCover, an info packet (path, width, height) and the file's first
 * frame, then closes (packets as in Stream). Reading starts once both listeners are set; they are
 * called on the SDK's reading thread.
 */
public class VideoThumbnail {
    public interface OnFrameListener {
        void onFrame(byte[] data, PictureInfo info);
    }

    public interface OnCompletedListener {
        void onCompleted();
    }

    private Socket socket;
    private OnFrameListener frameListener;
    private OnCompletedListener completedListener;
    private boolean reading;

    /** Connects at once (call it off the main thread); false when the device can't be reached. */
    public synchronized boolean create(int port, String ip) {
        close();
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(ClientContext.host(ip), port), 5000);
        } catch (IOException e) {
            return false;
        }
        socket = s;
        return true;
    }

    public synchronized void setOnFrameListener(OnFrameListener listener) {
        frameListener = listener;
        read();
    }

    public synchronized void setOnCompletedListener(OnCompletedListener listener) {
        completedListener = listener;
        read();
    }

    public synchronized void close() {
        reading = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }

    private void read() {
        if (reading || socket == null || frameListener == null || completedListener == null) return;
        reading = true;
        Socket s = socket;
        OnFrameListener frames = frameListener;
        OnCompletedListener completed = completedListener;
        ClientContext.run(() -> {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                PictureInfo info = null;
                while (true) {
                    int type;
                    try {
                        type = in.readInt();
                    } catch (EOFException end) {
                        break;
                    }
                    in.readLong();
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    if (type == Stream.INFO) info = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), PictureInfo.class);
                    else if (info != null) frames.onFrame(data, info);
                }
                completed.onCompleted();
            } catch (IOException ignored) {
                // closed by the app or lost: no completion
            }
        });
    }
}
