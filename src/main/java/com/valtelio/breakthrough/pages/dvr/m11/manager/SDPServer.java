/*
 * Runs a small TCP server on the loopback interface. It answers each connection with an SDP text
 * for one RTP video stream and one 16-bit PCM audio stream, then closes it. The video codec
 * follows format; the setters give the frame rate, sample rate and both RTP ports. start binds the
 * socket on the caller's thread before the accept loop begins, and stopRunning ends the loop by
 * closing that socket.
 */
package com.valtelio.breakthrough.pages.dvr.m11.manager;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Serves the session description of a device stream on 127.0.0.1:port, for the player
 * (tcp://127.0.0.1:port): the video on the RTP video port and the audio on the RTP audio port,
 * the ports the stream is configured with. Each client gets the description, then the connection
 * closes.
 */
public class SDPServer extends Thread {
    private static final String TAG = "SDPServer";
    private final int port;
    private final int format;
    private int frameRate = 25;
    private int sampleRate = 8000;
    private int rtpVideoPort = 6666;
    private int rtpAudioPort = 1234;
    /**
     * Cleared by stopRunning so that the exception from the closed socket ends run without being
     * logged.
     */
    private volatile boolean running = true;
    private volatile ServerSocket serverSocket;

    /**
     * @param format the video format asked of the device: 1 H.264, otherwise JPEG
     */
    public SDPServer(int port, int format) {
        super(TAG);
        this.port = port;
        this.format = format;
        setDaemon(true);
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setRtpVideoPort(int rtpVideoPort) {
        this.rtpVideoPort = rtpVideoPort;
    }

    public void setRtpAudioPort(int rtpAudioPort) {
        this.rtpAudioPort = rtpAudioPort;
    }

    private String description() {
        String video = format == 1 ? "96 H264/90000" : "26 JPEG/90000";
        // The payload number is the text before the first space: "96" for format 1, otherwise
        // "26". It matches the number in the rtpmap line.
        String payload = video.substring(0, video.indexOf(' '));
        // Lines end in CRLF. With the default fields and format 1, the video line reads "m=video
        // 6666 RTP/AVP 96".
        return "v=0\r\n"
                + "o=- 0 0 IN IP4 127.0.0.1\r\n"
                + "s=DV\r\n"
                + "c=IN IP4 127.0.0.1\r\n"
                + "t=0 0\r\n"
                + "m=video " + rtpVideoPort + " RTP/AVP " + payload + "\r\n"
                + "a=rtpmap:" + video + "\r\n"
                + "a=framerate:" + frameRate + "\r\n"
                + "m=audio " + rtpAudioPort + " RTP/AVP 97\r\n"
                + "a=rtpmap:97 L16/" + sampleRate + "/1\r\n";
    }

    /** Binds the port before serving, so a player pointed at it right after start() finds it. */
    @Override
    public synchronized void start() {
        try {
            ServerSocket server = new ServerSocket();
            // Lets the port be bound again right after an earlier server on it closed.
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            serverSocket = server;
        } catch (IOException e) {
            Log.e(TAG, "port " + port + ": " + e.getMessage());
            // On a bind failure the thread never starts, so run never executes.
            return;
        }
        super.start();
    }

    @Override
    public void run() {
        try (ServerSocket server = serverSocket) {
            while (running) {
                // Each client gets one description and is closed by try-with-resources. An
                // IOException here leaves the loop and closes the server socket too.
                try (Socket client = server.accept()) {
                    OutputStream out = client.getOutputStream();
                    out.write(description().getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                }
            }
        } catch (IOException e) {
            if (running) Log.e(TAG, "port " + port + ": " + e.getMessage());
        }
    }

    /**
     * Stops serving and frees the port.
     */
    public void stopRunning() {
        running = false;
        ServerSocket server = serverSocket;
        if (server != null) {
            try {
                // Closing makes a run thread blocked in accept throw, which ends the loop.
                server.close();
            } catch (IOException ignored) {
            }
        }
    }
}
