// Stand-in for the M11 dash-cam (the device the JieLi DV SDK stand-in talks to): a plain device on this machine.
package com.jieli.device;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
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

/**
 * Settings kept in memory, media files from the folder the run gives (system property
 * m11.device.dir), listening on m11.device.host (default 127.0.0.1) at the ports the app names:
 * <ul>
 * <li>3333 control: JSON lines, see DeviceClient; each request is answered, then notified;</li>
 * <li>2229 live: frames of the newest video in the folder, in a loop, while the live stream is open;</li>
 * <li>2223 playback: the file of the last TIME_AXIS_PLAY, its info then its frames;</li>
 * <li>2226 covers: info and first frame of each file of the last MULTI_COVER_FIGURE;</li>
 * <li>8080 HTTP: the media files by their path in the folder, and the file list at {@value #LIST_PATH}:
 * {"file_list":[{c camera, d seconds, e end time, f path, h height, p parts, s bytes, t start time
 * (yyyyMMddHHmmss), w width, y 1 video / 2 photo}]}.</li>
 * </ul>
 * Stream packets: int type (0 info as JSON, 1 audio, 2 video), long timestamp ms, int length, bytes.
 * The frames of a video are the JPEG images in it (MJPEG), else 32 KB pieces of it, at 25 a second.
 * Start it with start() (or main); stop() closes every connection, as a device switched off.
 */
public final class StandInDevice {
    static final String LIST_PATH = "media_files.json";
    private static final int FPS = 25;
    private static final byte[] SOI = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};
    private static final byte[] EOI = {(byte) 0xFF, (byte) 0xD9};

    private final File dir;
    private final String host;
    private final Gson gson = new Gson();
    private final Map<String, Map<String, String>> settings = new LinkedHashMap<>();
    private final List<Closeable> open = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private volatile boolean live;
    private volatile int liveFps = FPS;
    private volatile byte[] liveFrame;
    private volatile String playPath;
    private volatile boolean playStop;
    private volatile List<String> covers = List.of();

    private StandInDevice(String host, File dir) {
        this.host = host;
        this.dir = dir;
        defaults();
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.sleep(Long.MAX_VALUE);
    }

    public static StandInDevice start() throws IOException {
        String dir = System.getProperty("m11.device.dir");
        if (dir == null) throw new IllegalStateException("m11.device.dir is not set");
        StandInDevice device = new StandInDevice(System.getProperty("m11.device.host", "127.0.0.1"), new File(dir));
        try {
            device.listen(3333, device::control);
            device.listen(2229, device::live);
            device.listen(2223, device::playback);
            device.listen(2226, device::covers);
            device.http = HttpServer.create(new InetSocketAddress(device.host, 8080), 0);
        } catch (IOException e) {
            device.stop();
            throw e;
        }
        device.http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            File file = device.media(path);
            byte[] body = path.equals(LIST_PATH) ? device.list() : file == null ? null : Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        device.http.start();
        return device;
    }

    public void stop() {
        live = false;
        for (Closeable c : open) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
        if (http != null) http.stop(0);
    }

    private interface Connection {
        void serve(Socket socket) throws Exception;
    }

    private interface Action {
        void run() throws Exception;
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

    private static void thread(Action body) {
        Thread t = new Thread(() -> {
            try {
                body.run();
            } catch (Exception ignored) {
                // the connection ended
            }
        }, "m11-device");
        t.setDaemon(true);
        t.start();
    }

    private static final class Request {
        int id;
        String topic;
        String op;
        Map<String, String> params;
        List<String> paths;
    }

    private void control(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
        try {
            for (String line; (line = in.readLine()) != null; ) {
                Request r = gson.fromJson(line, Request.class);
                List<Map<String, Object>> notes = new ArrayList<>();
                int code = answer(r.topic, r.params == null ? Map.of() : r.params, r.paths == null ? List.of() : r.paths, notes);
                out.println(gson.toJson(Map.of("id", r.id, "code", code)));
                for (Map<String, Object> note : notes) out.println(gson.toJson(note));
            }
        } finally {
            live = false;
        }
    }

    private synchronized int answer(String topic, Map<String, String> params, List<String> paths, List<Map<String, Object>> notes) throws IOException {
        switch (topic) {
            case "APP_ACCESS":
                notes.add(note(topic, 0, params));
                settings.forEach((t, values) -> notes.add(note(t, 0, values)));
                notes.add(note("SD_STATUS", 0, status("SD_STATUS")));
                notes.add(note("TF_CAP", 0, status("TF_CAP")));
                return 1;
            case "KEEP_ALIVE":
                return 1;
            case "MEDIA_FILES_LIST":
                notes.add(note("FORWARD_MEDIA_FILES_LIST", 0, Map.of("path", LIST_PATH)));
                return 1;
            case "FILES_DELETE":
                boolean deleted = true;
                for (String path : paths) {
                    File file = media(path);
                    deleted &= file != null && file.delete();
                }
                notes.add(note("TF_CAP", 0, status("TF_CAP")));
                return deleted ? 1 : 0;
            case "TF_FORMAT":
                for (File file : mediaFiles()) file.delete();
                settings.get("VIDEO_CTRL").put("status", "0");
                notes.add(note("VIDEO_CTRL", 0, settings.get("VIDEO_CTRL")));
                notes.add(note("TF_CAP", 0, status("TF_CAP")));
                return 1;
            case "FACTORY_RESET":
                defaults();
                settings.forEach((t, values) -> notes.add(note(t, 0, values)));
                return 1;
            case "PHOTO_CTRL":
                return takePhoto() ? 1 : 0;
            case "OPEN_RT_STREAM":
                if (liveSource() == null) return 0;
                liveFps = number(params.get("fps"), FPS);
                live = true;
                notes.add(note(topic, 0, params));
                return 1;
            case "CLOSE_RT_STREAM":
                live = false;
                notes.add(note(topic, 0, params));
                return 1;
            case "TIME_AXIS_PLAY":
                if (media(params.get("path")) == null) return 0;
                playPath = params.get("path");
                playStop = false;
                notes.add(note(topic, 0, params));
                return 1;
            case "PLAYBACK_STATE":
                if (!"2".equals(params.get("state"))) return 0;
                playStop = true;
                return 1;
            case "MULTI_COVER_FIGURE":
                covers = paths.stream().filter(p -> media(p) != null).collect(Collectors.toList());
                notes.add(note(topic, covers.isEmpty() ? 1 : 0, Map.of()));
                return 1;
            case "SD_STATUS":
            case "TF_CAP":
                notes.add(note(topic, 0, status(topic)));
                return 1;
            default:
                if (!params.isEmpty()) settings.computeIfAbsent(topic, t -> new LinkedHashMap<>()).putAll(params);
                if (!settings.containsKey(topic)) return 0;
                notes.add(note(topic, 0, settings.get(topic)));
                return 1;
        }
    }

    private void defaults() {
        settings.clear();
        settings.put("VIDEO_CTRL", values("status", "0"));
        settings.put("VIDEO_PARAM", values("w", "1280", "h", "720", "format", "1", "fps", "30"));
        settings.put("VIDEO_LOOP", values("cyc", "1"));
        settings.put("VIDEO_MIC", values("mic", "1"));
        settings.put("VIDEO_DATE", values("dat", "1"));
        settings.put("AP_SSID_INFO", values("ssid", "M11_DVR"));
        settings.put("PRODUCT_INFO", values("version", "1.0.0"));
    }

    private static Map<String, String> values(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }

    private Map<String, String> status(String topic) {
        if (topic.equals("SD_STATUS")) return values("online", dir.isDirectory() ? "1" : "0");
        return values("left", String.valueOf(dir.getUsableSpace() >> 20), "total", String.valueOf(dir.getTotalSpace() >> 20));
    }

    private static Map<String, Object> note(String topic, int errorType, Map<String, String> params) {
        Map<String, Object> note = new LinkedHashMap<>();
        note.put("topic", topic);
        note.put("errorType", errorType);
        note.put("params", new LinkedHashMap<>(params));
        return note;
    }

    private boolean takePhoto() throws IOException {
        byte[] frame = liveFrame;
        File source = liveSource();
        if (frame == null && source != null) frame = frames(source).get(0);
        if (frame == null) return false;
        Files.write(new File(dir, "PHOTO_" + time(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + ".JPG").toPath(), frame);
        return true;
    }

    private void live(Socket socket) throws IOException {
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        List<byte[]> frames = null;
        for (long i = 0; ; i++) {
            if (!live) {
                frames = null;
                if (closedByApp(socket)) return;
                continue;
            }
            if (frames == null) {
                File source = liveSource();
                if (source == null) {
                    pause(20);
                    continue;
                }
                frames = frames(source);
                i = 0;
            }
            liveFrame = frames.get((int) (i % frames.size()));
            packet(out, 2, i * 1000 / liveFps, liveFrame);
            pause(1000 / liveFps);
        }
    }

    private void playback(Socket socket) throws IOException {
        File file = media(playPath);
        if (file == null) return;
        List<byte[]> frames = frames(file);
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("fps", FPS);
        info.put("sampleRate", 8000);
        info.put("duration", seconds(frames.size()));
        packet(out, 0, 0, gson.toJson(info).getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < frames.size() && !playStop; i++) packet(out, 2, i * 1000L / FPS, frames.get(i));
        out.flush();
    }

    private void covers(Socket socket) throws IOException {
        List<String> paths = covers;
        covers = List.of();
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        for (String path : paths) {
            File file = media(path);
            if (file == null) continue;
            byte[] frame = frames(file).get(0);
            int[] size = size(frame);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("path", path);
            info.put("width", size[0]);
            info.put("height", size[1]);
            packet(out, 0, 0, gson.toJson(info).getBytes(StandardCharsets.UTF_8));
            packet(out, 2, 0, frame);
        }
        out.flush();
    }

    private static void packet(DataOutputStream out, int type, long timestamp, byte[] data) throws IOException {
        out.writeInt(type);
        out.writeLong(timestamp);
        out.writeInt(data.length);
        out.write(data);
    }

    /** Waits a little for the app; true once it closed the connection. */
    private static boolean closedByApp(Socket socket) {
        try {
            socket.setSoTimeout(20);
            return socket.getInputStream().read() < 0;
        } catch (SocketTimeoutException e) {
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private byte[] list() throws IOException {
        List<Map<String, Object>> entries = new ArrayList<>();
        for (File file : mediaFiles()) {
            boolean video = !isPhoto(file);
            List<byte[]> frames = frames(file);
            int[] size = size(frames.get(0));
            int seconds = video ? seconds(frames.size()) : 0;
            long end = file.lastModified();
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("c", "0");
            e.put("d", seconds);
            e.put("e", time(end, "yyyyMMddHHmmss"));
            e.put("f", dir.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/'));
            e.put("h", size[1]);
            e.put("p", 1);
            e.put("s", file.length());
            e.put("t", time(end - seconds * 1000L, "yyyyMMddHHmmss"));
            e.put("w", size[0]);
            e.put("y", video ? 1 : 2);
            entries.add(e);
        }
        return gson.toJson(Map.of("file_list", entries)).getBytes(StandardCharsets.UTF_8);
    }

    private List<File> mediaFiles() throws IOException {
        if (!dir.isDirectory()) return List.of();
        try (var walk = Files.walk(dir.toPath())) {
            return walk.map(java.nio.file.Path::toFile).filter(f -> f.isFile() && (isPhoto(f) || isVideo(f)))
                    .sorted().collect(Collectors.toList());
        }
    }

    /** The camera's picture: the newest video in the folder. */
    private File liveSource() throws IOException {
        File newest = null;
        for (File file : mediaFiles()) {
            if (isVideo(file) && (newest == null || file.lastModified() > newest.lastModified())) newest = file;
        }
        return newest;
    }

    /** The media file at path in the folder, or null. */
    private File media(String path) {
        if (path == null) return null;
        try {
            File file = new File(dir, path).getCanonicalFile();
            boolean inside = file.getPath().startsWith(dir.getCanonicalPath() + File.separator);
            return inside && file.isFile() && (isPhoto(file) || isVideo(file)) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean isPhoto(File file) {
        return file.getName().toLowerCase(Locale.ROOT).endsWith(".jpg");
    }

    private static boolean isVideo(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".mov") || name.endsWith(".avi") || name.endsWith(".mp4");
    }

    /** A photo is one frame; a video's frames are its JPEG images, else 32 KB pieces. Never empty. */
    private static List<byte[]> frames(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        List<byte[]> frames = new ArrayList<>();
        if (isPhoto(file)) frames.add(bytes);
        for (int start = isPhoto(file) ? -1 : find(bytes, SOI, 0); start >= 0; ) {
            int end = find(bytes, EOI, start + 2);
            if (end < 0) break;
            frames.add(Arrays.copyOfRange(bytes, start, end + 2));
            start = find(bytes, SOI, end + 2);
        }
        if (frames.isEmpty()) {
            for (int i = 0; i < bytes.length; i += 32768) frames.add(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 32768)));
        }
        if (frames.isEmpty()) frames.add(bytes);
        return frames;
    }

    private static int find(byte[] bytes, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i + pattern.length <= bytes.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (bytes[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Width and height from a JPEG's frame header; else the recording resolution. */
    private int[] size(byte[] jpeg) {
        for (int i = 2; i + 9 < jpeg.length && (jpeg[i] & 0xFF) == 0xFF; i += 2 + u16(jpeg, i + 2)) {
            int marker = jpeg[i + 1] & 0xFF;
            if (marker >= 0xC0 && marker <= 0xC3) return new int[]{u16(jpeg, i + 7), u16(jpeg, i + 5)};
        }
        synchronized (this) {
            Map<String, String> video = settings.get("VIDEO_PARAM");
            return new int[]{number(video.get("w"), 1280), number(video.get("h"), 720)};
        }
    }

    private static int u16(byte[] bytes, int at) {
        return (bytes[at] & 0xFF) << 8 | bytes[at + 1] & 0xFF;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int seconds(int frames) {
        return Math.max(1, (frames + FPS - 1) / FPS);
    }

    private static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(ms));
    }
}
