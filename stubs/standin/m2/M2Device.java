// Stand-in for the M2/M12 dash-cam (192.168.10.1 on its own Wi-Fi): a plain device on this machine.
package standin.m2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Its card is the folder the run gives (system property m2.device.dir; no folder, no card): the
 * photos (.jpg) and videos (.mp4, .ts, .mov, .avi) in it, videos under a folder named "event" being
 * locked ones and files under a folder named "rear" coming from the rear camera; "x_ths.jpg" is the
 * cover of "x.*". Settings, recording state and the received firmware are kept in memory. It
 * listens on m2.device.host (default 127.0.0.1) at the device's ports:
 * <ul>
 * <li>8082 HTTP: GET api/getdeviceinfo/?cmd= 2001 version {version (ms), patch}, 2002 settings
 * {device_id, device_name, info [{cmd, status}], software}, 2004 card {capacity, disk_status (0 in,
 * 1 none), free_space} (MB); POST api/setdeviceinfo/?cmd= with par or str, answered {Cmd, Value}
 * (0 done): 1001 resolution, 1002 loop length, 1006 impact sensitivity, 1009 language, 1010
 * format, 1011 factory settings, 1100 recording on/off, 1101 photo, 1102 camera, 3032 upgrade with
 * the firmware uploaded before (file, md5 = its bytes in hex; -1 none, -3 size, -4 content), 4003
 * delete the file at str; PUT upload?file= the firmware; GET tmp/sunxi.db the SQLite index of the
 * card (table MediaFile100: file, time = local time UTC+8 in s, size, type 0 video / 1 photo, lock,
 * file_type = camera); GET the media files at their "file" path;</li>
 * <li>8554 RTSP: OPTIONS and DESCRIBE of /ch01 (front) and /ch13 (rear);</li>
 * <li>9999 TCP events: {CH0Status, CH1Status, status, event} ended by a zero byte, one at a time, 5002
 * card and 5001 recording on connect and on change; heartbeats are read and dropped.</li>
 * </ul>
 * Start it with start() (or main); stop() closes every connection, as a device switched off.
 */
public final class M2Device {
    static final String CARD = "/mnt/extsd/";
    /**
     * The card size is fixed in this stub rather than read from the folder's disk. Capacity is
     * always 30436 MB, and free space is that figure minus the media files' summed bytes shifted
     * right by 20 (bytes to MB). A real camera reports the card that is inserted.
     */
    static final int CAPACITY_MB = 30436;
    private static final List<String> PHOTOS = List.of("jpg", "jpeg");
    private static final List<String> VIDEOS = List.of("mp4", "ts", "mov", "avi");

    private final String host;
    private final File dir;
    private final Gson gson = new Gson();
    private final Map<Integer, Integer> settings = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final List<Closeable> open = new CopyOnWriteArrayList<>();
    private final List<OutputStream> listeners = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private String version = "1700000000000";
    private String patch = "P1";
    private boolean recording;
    private int camera;

    private M2Device(String host, File dir) {
        this.host = host;
        this.dir = dir;
        defaults();
        recording = dir != null;
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.sleep(Long.MAX_VALUE);
    }

    public static M2Device start() throws IOException {
        String dir = System.getProperty("m2.device.dir");
        M2Device device = new M2Device(System.getProperty("m2.device.host", "127.0.0.1"), dir == null ? null : new File(dir));
        try {
            device.listen(8554, device::rtsp);
            device.listen(9999, device::events);
            device.http = HttpServer.create(new InetSocketAddress(device.host, 8082), 0);
        } catch (IOException e) {
            device.stop();
            throw e;
        }
        device.http.createContext("/", device::http);
        device.http.start();
        return device;
    }

    public void stop() {
        for (Closeable c : open) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
        if (http != null) http.stop(0);
    }

    private void defaults() {
        settings.put(1001, 0);
        settings.put(1002, 0);
        settings.put(1006, 1);
        settings.put(1009, 0);
    }

    private void http(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        int code = 200;
        if (path.equals("/api/getdeviceinfo/")) {
            body = json(info(number(query.get("cmd"))));
        } else if (path.equals("/api/setdeviceinfo/")) {
            int cmd = number(query.get("cmd"));
            body = json(Map.of("Cmd", cmd, "Value", set(cmd, query)));
        } else if (path.equals("/upload")) {
            byte[] data;
            try (InputStream in = exchange.getRequestBody()) {
                data = in.readAllBytes();
            }
            code = dir == null ? 503 : data.length == 0 ? 400 : 200;
            if (code == 200) synchronized (this) {
                uploads.put(query.get("file"), data);
            }
            body = json(Map.of("file", String.valueOf(query.get("file")), "size", data.length));
        } else if (path.equals("/tmp/sunxi.db")) {
            body = index();
        } else {
            File file = media(path);
            body = file == null ? null : Files.readAllBytes(file.toPath());
        }
        if (body == null) code = 404;
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    private synchronized Object info(int cmd) {
        switch (cmd) {
            case 2001:
                return Map.of("version", version, "patch", patch);
            case 2002:
                List<Map<String, Integer>> info = new ArrayList<>();
                settings.forEach((c, status) -> info.add(Map.of("cmd", c, "status", status)));
                return Map.of("device_id", 1, "device_name", "M2", "info", info, "software", version);
            case 2004:
                if (dir == null) return Map.of("capacity", 0, "disk_status", 1, "free_space", 0);
                long used = mediaFiles().stream().mapToLong(File::length).sum() >> 20;
                return Map.of("capacity", CAPACITY_MB, "disk_status", 0, "free_space", CAPACITY_MB - (int) used);
            default:
                return Map.of("Cmd", cmd, "Value", -1);
        }
    }

    private synchronized int set(int cmd, Map<String, String> query) throws IOException {
        switch (cmd) {
            case 1001:
            case 1002:
            case 1006:
            case 1009:
                settings.put(cmd, number(query.get("par")));
                return 0;
            case 1010:
                if (dir == null) return -1;
                for (File file : mediaFiles()) file.delete();
                return 0;
            case 1011:
                defaults();
                return 0;
            case 1100:
                boolean on = number(query.get("par")) == 1;
                if (on && dir == null) return -1;
                recording = on;
                event(5001, on ? 1 : 0);
                return 0;
            case 1101:
                return takePhoto() ? 0 : -1;
            case 1102:
                camera = number(query.get("str"));
                return 0;
            case 3032:
                return upgrade(query.get("file"), query.get("md5"));
            case 4003:
                File file = media(String.valueOf(query.get("str")));
                return file != null && file.delete() ? 0 : -1;
            default:
                return -1;
        }
    }

    /**
     * This stub installs nothing. A matching upload only sets version to the current time in ms
     * and sets patch to the upload's name without its last extension, so "fw_2.bin" gives patch
     * "fw_2".
     */
    private int upgrade(String name, String hex) {
        byte[] firmware = uploads.get(name);
        if (firmware == null || hex == null) return -1;
        if (hex.length() != firmware.length * 2) return -3;
        for (int i = 0; i < firmware.length; i++) {
            if ((byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) != firmware[i]) return -4;
        }
        uploads.remove(name);
        version = String.valueOf(System.currentTimeMillis());
        patch = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        return 0;
    }

    /**
     * This stub captures no image. The photo is the bytes from the first FF D8 FF mark through the
     * next FF D9 in the most recently modified video, written under photo/ with a timestamp and
     * the camera number in its name. With no video, or no such marks, the command answers -1 where
     * a camera would take a picture.
     */
    private boolean takePhoto() throws IOException {
        if (dir == null) return false;
        File video = mediaFiles().stream().filter(f -> VIDEOS.contains(extension(f)))
                .max((a, b) -> Long.compare(a.lastModified(), b.lastModified())).orElse(null);
        if (video == null) return false;
        byte[] data = Files.readAllBytes(video.toPath());
        int start = find(data, new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}, 0);
        int end = start < 0 ? -1 : find(data, new byte[]{(byte) 0xFF, (byte) 0xD9}, start);
        if (end < 0) return false;
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_" + camera + ".jpg";
        File photo = new File(dir, "photo/" + name);
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), Arrays.copyOfRange(data, start, end + 2));
        return true;
    }

    private static int find(byte[] data, byte[] mark, int from) {
        outer:
        for (int i = from; i <= data.length - mark.length; i++) {
            for (int j = 0; j < mark.length; j++) if (data[i + j] != mark[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The card's index, written afresh for each download so that it shows the card as it is. */
    private synchronized byte[] index() throws IOException {
        File file = File.createTempFile("sunxi", ".db");
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            db.execSQL("create table MediaFile100 (file text, time integer, size integer, type integer, lock integer, file_type integer)");
            for (File media : mediaFiles()) {
                String path = devicePath(media);
                ContentValues row = new ContentValues();
                row.put("file", path);
                row.put("time", media.lastModified() / 1000 + 8 * 3600);
                row.put("size", media.length());
                row.put("type", PHOTOS.contains(extension(media)) ? 1 : 0);
                row.put("lock", path.contains("/event/") ? 1 : 0);
                row.put("file_type", path.contains("/rear/") ? 1 : 0);
                db.insert("MediaFile100", null, row);
            }
        } finally {
            db.close();
        }
        byte[] data = Files.readAllBytes(file.toPath());
        file.delete();
        return data;
    }

    private List<File> mediaFiles() {
        if (dir == null) return List.of();
        try (Stream<java.nio.file.Path> files = Files.walk(dir.toPath())) {
            return files.map(java.nio.file.Path::toFile).filter(File::isFile)
                    .filter(f -> !f.getName().endsWith("_ths.jpg"))
                    .filter(f -> PHOTOS.contains(extension(f)) || VIDEOS.contains(extension(f)))
                    .collect(Collectors.toList());
        } catch (IOException e) {
            return List.of();
        }
    }

    private String devicePath(File file) {
        return CARD + dir.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    }

    /** The file at a device path, inside the card; the cover of a photo is the photo itself. */
    private File media(String path) {
        if (dir == null || !path.startsWith(CARD)) return null;
        File file = new File(dir, path.substring(CARD.length()));
        try {
            if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) return null;
        } catch (IOException e) {
            return null;
        }
        if (!file.isFile() && path.endsWith("_ths.jpg")) {
            String stem = file.getName().substring(0, file.getName().length() - "_ths.jpg".length());
            for (String ext : PHOTOS) {
                File photo = new File(file.getParentFile(), stem + "." + ext);
                if (photo.isFile()) return photo;
            }
        }
        return file.isFile() ? file : null;
    }

    /**
     * This stub answers only OPTIONS and DESCRIBE, and any other method gets 404. Its SDP gives
     * port 0, so no SETUP or PLAY can follow and no video is ever sent, unlike an RTSP server that
     * streams.
     */
    private void rtsp(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
        OutputStream out = socket.getOutputStream();
        for (String line; (line = in.readLine()) != null; ) {
            String[] request = line.split(" ");
            String seq = "0";
            for (String header; (header = in.readLine()) != null && !header.isEmpty(); ) {
                if (header.toLowerCase(Locale.US).startsWith("cseq:")) seq = header.substring(5).trim();
            }
            String url = request.length > 1 ? request[1] : "";
            boolean channel = url.endsWith("/ch01") || url.endsWith("/ch13");
            String sdp = "v=0\r\ns=" + url + "\r\nm=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n";
            String reply;
            if (request[0].equals("OPTIONS")) {
                reply = "RTSP/1.0 200 OK\r\nCSeq: " + seq + "\r\nPublic: OPTIONS, DESCRIBE\r\n\r\n";
            } else if (request[0].equals("DESCRIBE") && channel) {
                reply = "RTSP/1.0 200 OK\r\nCSeq: " + seq + "\r\nContent-Type: application/sdp\r\nContent-Length: "
                        + sdp.length() + "\r\n\r\n" + sdp;
            } else {
                reply = "RTSP/1.0 404 Not Found\r\nCSeq: " + seq + "\r\n\r\n";
            }
            out.write(reply.getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }
    }

    private void events(Socket socket) throws Exception {
        OutputStream out = socket.getOutputStream();
        synchronized (this) {
            // the state on connect, then each change (sent as set makes it, under this lock)
            send(out, 5002, dir != null ? 1 : 0);
            send(out, 5001, recording ? 1 : 0);
            listeners.add(out);
        }
        try (InputStream in = socket.getInputStream()) {
            byte[] heartbeat = new byte[256];
            while (in.read(heartbeat) >= 0) {
                // {"cmd_id":"4016"}: the app is still there
            }
        } finally {
            listeners.remove(out);
        }
    }

    private void event(int event, int status) {
        for (OutputStream out : listeners) {
            try {
                send(out, event, status);
            } catch (IOException e) {
                listeners.remove(out);
            }
        }
    }

    private void send(OutputStream out, int event, int status) throws IOException {
        Map<String, Integer> message = Map.of("CH0Status", 1, "CH1Status", 1, "status", status, "event", event);
        byte[] json = json(message);
        byte[] bytes = Arrays.copyOf(json, json.length + 1);
        synchronized (out) {
            // one event at a time, whole in one write: the app takes what one read brings as one event, up to its
            // zero byte
            out.write(bytes);
            out.flush();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private interface Connection {
        void serve(Socket socket) throws Exception;
    }

    private void listen(int port, Connection connection) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(host, port));
        open.add(server);
        thread(() -> {
            while (!server.isClosed()) {
                Socket socket = server.accept();
                open.add(socket);
                thread(() -> {
                    try (socket) {
                        connection.serve(socket);
                    } finally {
                        open.remove(socket);
                    }
                });
            }
        });
    }

    private interface Action {
        void run() throws Exception;
    }

    private static void thread(Action body) {
        Thread t = new Thread(() -> {
            try {
                body.run();
            } catch (Exception ignored) {
                // the connection ended
            }
        }, "m2-device");
        t.setDaemon(true);
        t.start();
    }

    private byte[] json(Object value) {
        return gson.toJson(value).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String extension(File file) {
        String name = file.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
    }
}
