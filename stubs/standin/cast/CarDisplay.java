// Stand-in for the car display that the phone casts its screen to (the display sink at the Wi-Fi P2P group owner,
// TCP port 4334; usb.display.DisplayConnector is the phone's side). It accepts one phone at a time and speaks the
// transport's frames: magic 0x3b 0xb3, length (header included), session, service, message id, XOR checksum of
// the 18 header bytes, then the content. When the phone's first query (service 1, msg 1) comes it answers that the
// display is available (service 2, msg 1: width, height, dpi, encoder flags); it counts what the phone sends
// (system time, heart beats, video frames and SPS/PPS) and keeps the last message of each kind.
// `start()` listens on -Dcast.display.host (default 127.0.0.1), which also points the phone's connection here.
package standin.cast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CarDisplay {

    public static final int PORT = 4334;
    private static final byte[] MAGIC = {0x3b, (byte) 0xb3};
    private static final int HEADER = 19;

    public final int width, height, densityDpi;
    /** Messages received, by "service/msg". */
    public final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();
    /** The content of the last message of each kind, by "service/msg". */
    public final Map<String, byte[]> last = new ConcurrentHashMap<>();

    private final ServerSocket server;
    private volatile Socket phone;
    private int session;

    private CarDisplay(int width, int height, int densityDpi) throws IOException {
        this.width = width;
        this.height = height;
        this.densityDpi = densityDpi;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(System.getProperty("cast.display.host", "127.0.0.1")), PORT));
        Thread accept = new Thread(this::acceptLoop, "car-display");
        accept.setDaemon(true);
        accept.start();
    }

    /** A display of the given size waiting for the phone. */
    public static CarDisplay start(int width, int height, int densityDpi) throws IOException {
        return new CarDisplay(width, height, densityDpi);
    }

    public int count(int service, int msg) {
        AtomicInteger n = counts.get(service + "/" + msg);
        return n == null ? 0 : n.get();
    }

    public boolean connected() {
        Socket s = phone;
        return s != null && !s.isClosed();
    }

    /** The display goes away (service 2, msg 2). */
    public void unavailable() throws IOException {
        send(2, 2, new byte[0]);
    }

    public void stop() throws IOException {
        server.close();
        Socket s = phone;
        if (s != null) {
            s.close();
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                phone = s;
                read(new DataInputStream(s.getInputStream()));
            } catch (IOException e) {
                // the phone left or the display stopped
            }
        }
    }

    private void read(DataInputStream in) throws IOException {
        byte[] header = new byte[HEADER];
        while (true) {
            in.readFully(header);
            ByteBuffer h = ByteBuffer.wrap(header);
            if (h.get() != MAGIC[0] || h.get() != MAGIC[1] || checksum(header) != header[HEADER - 1]) {
                throw new IOException("not a transport frame");
            }
            int length = h.getInt();
            h.getInt();
            int service = h.getInt();
            int msg = h.getInt();
            byte[] content = new byte[length - HEADER];
            in.readFully(content);
            String kind = service + "/" + msg;
            last.put(kind, content);
            counts.computeIfAbsent(kind, k -> new AtomicInteger()).incrementAndGet();
            if (service == 1 && msg == 1) {
                send(2, 1, ByteBuffer.allocate(16).putInt(width).putInt(height).putInt(densityDpi).putInt(0).array());
            }
        }
    }

    private synchronized void send(int service, int msg, byte[] content) throws IOException {
        Socket s = phone;
        if (s == null) {
            return;
        }
        session = session % 0x0FFF + 1;
        ByteBuffer frame = ByteBuffer.allocate(HEADER + content.length);
        frame.put(MAGIC).putInt(HEADER + content.length).putInt(session).putInt(service).putInt(msg);
        frame.put(checksum(frame.array()));
        frame.put(content);
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        out.write(frame.array());
        out.flush();
    }

    private static byte checksum(byte[] header) {
        byte sum = 0;
        for (int i = 0; i < HEADER - 1; i++) {
            sum ^= header[i];
        }
        return sum;
    }
}
