// Stand-in for the M3 dash-cam: its HTTP on 8080 and its WebSocket event link on 8081 (dvr/connect/CameraConnectManager), a plain camera on this machine.
package standin.m3;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Its card is the folder the run gives (-Dm3.device.dir): the camera path "/" is the folder (its list leaves out its
 * subfolders), "/lock" and "/capture" its subfolders. Settings are kept in memory. It listens on -Dm3.device.host
 * (default 127.0.0.1) at the app's ports; the same property points the app's camera search there instead of the
 * Wi-Fi DHCP server. Serial number: -Dm3.device.sn (default M3000001).
 * <p>HTTP 8080, /cgi-bin/Config.cgi: action=get&amp;property=CarDvr.Status.* gives "CarDvr.Status.Serialno=SN" lines;
 * action=dir&amp;property=path&amp;value=P lists folder P as a JSON array of {name, path (P ending in "/"), size, dir,
 * time (ms), sub (entries of a folder), duration (ms, from an MP4's header)}; action=thumbnail&amp;...&amp;value=F
 * gives a photo, or the first JPEG inside a video; action=set&amp;property=Camera.Take.Photo takes a photo and
 * answers OK or FAIL; a POST of a JSON command is answered as on the event link. Any other path serves that file.
 * <p>WebSocket 8081, JSON commands, each answered to its sender:
 * {"action":"get","list":[names]} with {"action":"get","list":{name:value}} (CarDvr.Status.Serialno);
 * {"action":"set","list":{"Camera.Take.Photo":""}} with {"action":"set","list":{"Camera.Take.Photo":done}};
 * {"action":"delete","list":[{name,path}]} with {"action":"delete","result":done};
 * {"action":"sync_file"} with {"action":"sync_file","path":"/capture","type":"new","list":[entries not sent before]};
 * {"f":"get","what":[sections]} and {"f":"set",section:{values}} with {"f":..., section:{all its values}} for the
 * sections generic, softap, dvr, sdcard and update ("sdcard":{"format":true} empties the card,
 * "dvr":{"restart":true} closes the link).
 * <p>WebSocket 8129, the live view: a command holding "seekcookie:N" (as {seekcookie:N,...,seekmode:1,cameraDir:F})
 * starts the frames, five a second: N as 4 bytes, then the newest photo on the card; a later command changes N.
 * A photo is a copy of the newest photo on the card into /capture (the stand-in has no sensor); none, no photo.
 * start() (or main) starts it, stop() stops it.
 */
public final class M3Camera {
    private static final byte[] SOI = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};
    private static final byte[] EOI = {(byte) 0xFF, (byte) 0xD9};

    private final File dir;
    private final String serial;
    private final Gson gson = new Gson();
    private final Map<String, JsonObject> sections = new HashMap<>();
    private final Set<String> synced = new HashSet<>();
    private final Map<String, Long> durations = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final WebSocketServer events;
    private final WebSocketServer preview;

    private M3Camera(String host, File dir, String serial) throws IOException {
        this.dir = dir;
        this.serial = serial;
        section("generic", "{\"system_volume\":10,\"max_volume\":30,\"gsensor_enable\":1,\"video_lock_enable\":1}");
        section("softap", "{\"ssid\":\"M3_" + serial + "\",\"pwd\":\"12345678\"}");
        section("dvr", "{\"mute_record\":false,\"gps_watermark\":true,\"autosave_time\":120}");
        section("update", "{\"status\":0,\"version\":\"M3-STANDIN-1.0\"}");
        http = HttpServer.create(new InetSocketAddress(host, 8080), 0);
        http.createContext("/", this::serve);
        events = server(host, 8081, this::onEvent);
        preview = server(host, 8129, this::onSeek);
    }

    /** A WebSocket server at the port that hands each text message with its link to messages. */
    private static WebSocketServer server(String host, int port, BiConsumer<WebSocket, String> messages) {
        WebSocketServer server = new WebSocketServer(new InetSocketAddress(host, port)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                messages.accept(conn, message);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        server.setReuseAddr(true);
        return server;
    }

    private void onEvent(WebSocket conn, String message) {
        JsonObject command = JsonParser.parseString(message).getAsJsonObject();
        conn.send(gson.toJson(command(command)));
        JsonObject dvr = command.getAsJsonObject("dvr");
        if (dvr != null && dvr.has("restart")) conn.close();
    }

    // A seek command names the cookie the frames carry from now on; the first one starts the frames.
    private void onSeek(WebSocket conn, String message) {
        Matcher cookie = Pattern.compile("seekcookie:(\\d+)").matcher(message);
        if (!cookie.find()) return;
        boolean first = conn.getAttachment() == null;
        conn.setAttachment(Integer.parseInt(cookie.group(1)));
        if (first) new Thread(() -> sendFrames(conn), "m3 preview").start();
    }

    /** Five frames a second while the link is open: the newest photo on the card (the stand-in has no sensor). */
    private void sendFrames(WebSocket conn) {
        while (conn.isOpen()) {
            File newest = newestPhoto();
            try {
                if (newest != null) {
                    byte[] photo = Files.readAllBytes(newest.toPath());
                    conn.send(ByteBuffer.allocate(4 + photo.length).putInt((Integer) conn.getAttachment()).put(photo).array());
                }
                Thread.sleep(200);
            } catch (IOException | RuntimeException e) {
                return;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.sleep(Long.MAX_VALUE);
    }

    public static M3Camera start() throws IOException {
        String dir = System.getProperty("m3.device.dir");
        if (dir == null) throw new IllegalStateException("m3.device.dir is not set");
        M3Camera camera = new M3Camera(System.getProperty("m3.device.host", "127.0.0.1"), new File(dir),
                System.getProperty("m3.device.sn", "M3000001"));
        camera.http.start();
        camera.events.start();
        camera.preview.start();
        return camera;
    }

    public void stop() {
        http.stop(0);
        try {
            events.stop(1000);
            preview.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void section(String name, String json) {
        sections.put(name, JsonParser.parseString(json).getAsJsonObject());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if (path.equals("/cgi-bin/Config.cgi")) {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            String action = String.valueOf(q.get("action"));
            if (exchange.getRequestMethod().equals("POST")) {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = gson.toJson(command(JsonParser.parseString(text).getAsJsonObject())).getBytes(StandardCharsets.UTF_8);
            } else if (action.equals("get")) {
                body = ("CarDvr.Status.Serialno=" + serial + "\n").getBytes(StandardCharsets.UTF_8);
            } else if (action.equals("dir")) {
                File folder = card(q.get("value"));
                body = folder != null && folder.isDirectory() ? gson.toJson(list(folder)).getBytes(StandardCharsets.UTF_8) : null;
            } else if (action.equals("thumbnail")) {
                body = thumbnail(card(q.get("value")));
            } else if (action.equals("set") && "Camera.Take.Photo".equals(q.get("property"))) {
                body = (takePhoto() ? "OK" : "FAIL").getBytes(StandardCharsets.UTF_8);
            }
        } else {
            File file = card(path);
            body = file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    /** The answer to one command of the event link (or of a POST). */
    private synchronized JsonObject command(JsonObject command) {
        JsonObject reply = new JsonObject();
        if (command.has("f")) {
            String f = command.get("f").getAsString();
            reply.addProperty("f", f);
            List<String> names = new ArrayList<>();
            if (f.equals("get")) {
                for (JsonElement what : command.getAsJsonArray("what")) names.add(what.getAsString());
            } else {
                for (String name : command.keySet()) {
                    if (name.equals("f") || !command.get(name).isJsonObject()) continue;
                    JsonObject values = command.getAsJsonObject(name);
                    if (name.equals("sdcard") && values.has("format")) {
                        for (File file : cardFiles(dir)) file.delete();
                    } else if (sections.containsKey(name)) {
                        for (String key : values.keySet()) {
                            // In this stub, setting keys of a known section only stores them
                            // (restart aside). An "update" value starts no update, and "dvr"
                            // values change no recording, where a camera would act on them.
                            if (!key.equals("restart")) sections.get(name).add(key, values.get(key));
                        }
                    }
                    names.add(name);
                }
            }
            for (String name : names) {
                if (name.equals("sdcard")) {
                    long used = 0;
                    for (File file : cardFiles(dir)) used += file.length();
                    JsonObject sdcard = new JsonObject();
                    // In this stub, total and left come from the file system holding the card
                    // folder, not from a card. dvr_dir is the summed size of every file under that
                    // folder, subfolders included.
                    sdcard.addProperty("total", dir.getTotalSpace());
                    sdcard.addProperty("left", dir.getUsableSpace());
                    sdcard.addProperty("dvr_dir", used);
                    reply.add(name, sdcard);
                } else if (sections.containsKey(name)) {
                    reply.add(name, sections.get(name).deepCopy());
                }
            }
            return reply;
        }
        String action = command.has("action") ? command.get("action").getAsString() : "";
        reply.addProperty("action", action);
        JsonObject values = new JsonObject();
        switch (action) {
            case "get":
                for (JsonElement name : command.getAsJsonArray("list")) {
                    if (name.getAsString().equals("CarDvr.Status.Serialno")) values.addProperty(name.getAsString(), serial);
                }
                reply.add("list", values);
                break;
            case "set":
                if (command.getAsJsonObject("list").has("Camera.Take.Photo")) values.addProperty("Camera.Take.Photo", takePhoto());
                reply.add("list", values);
                break;
            case "delete":
                boolean done = true;
                for (JsonElement e : command.getAsJsonArray("list")) {
                    JsonObject entry = e.getAsJsonObject();
                    File file = card(entry.get("path").getAsString() + entry.get("name").getAsString());
                    done &= file != null && file.isFile() && file.delete();
                }
                reply.addProperty("result", done);
                break;
            case "sync_file":
                File capture = new File(dir, "capture");
                List<Map<String, Object>> fresh = new ArrayList<>();
                for (Map<String, Object> entry : capture.isDirectory() ? list(capture) : new ArrayList<Map<String, Object>>()) {
                    if (synced.add((String) entry.get("name"))) fresh.add(entry);
                }
                reply.addProperty("path", "/capture");
                reply.addProperty("type", "new");
                reply.add("list", gson.toJsonTree(fresh));
                break;
            default:
                break;
        }
        return reply;
    }

    private List<Map<String, Object>> list(File folder) {
        File[] files = folder.listFiles(f -> !f.getName().startsWith("."));
        List<File> sorted = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        sorted.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        String path = "/" + dir.toPath().relativize(folder.toPath()).toString().replace(File.separatorChar, '/');
        if (!path.endsWith("/")) path += "/";
        List<Map<String, Object>> list = new ArrayList<>();
        for (File file : sorted) {
            if (path.equals("/") && file.isDirectory()) continue; // "/" lists the loop files: /lock, /capture are paths of their own
            String[] children = file.list();
            Map<String, Object> e = new java.util.LinkedHashMap<>();
            e.put("name", file.getName());
            e.put("path", path);
            e.put("size", file.length());
            e.put("dir", file.isDirectory());
            e.put("time", file.lastModified());
            e.put("sub", children == null ? 0 : children.length);
            e.put("duration", file.isFile() ? duration(file) : 0);
            list.add(e);
        }
        return list;
    }

    /** An MP4's length in ms, from its mvhd header; 0 when it has none. */
    private long duration(File file) {
        return durations.computeIfAbsent(file.getPath() + "@" + file.lastModified(), key -> {
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                int match = 0;
                for (int b; (b = in.read()) >= 0; ) {
                    match = b == "mvhd".charAt(match) ? match + 1 : (b == 'm' ? 1 : 0);
                    if (match < 4) continue;
                    int version = in.read();
                    in.skip(3 + (version == 1 ? 16 : 8));
                    long scale = readNumber(in, 4);
                    long length = readNumber(in, version == 1 ? 8 : 4);
                    return scale > 0 ? length * 1000 / scale : 0L;
                }
            } catch (IOException ignored) {
            }
            return 0L;
        });
    }

    private static long readNumber(InputStream in, int bytes) throws IOException {
        long n = 0;
        for (int i = 0; i < bytes; i++) n = (n << 8) | in.read();
        return n;
    }

    /** A photo, or the first JPEG inside a video file; null when there is none. */
    private static byte[] thumbnail(File file) throws IOException {
        if (file == null || !file.isFile()) return null;
        byte[] bytes = Files.readAllBytes(file.toPath());
        if (isPhoto(file)) return bytes;
        int start = find(bytes, SOI, 0);
        int end = start < 0 ? -1 : find(bytes, EOI, start);
        return end < 0 ? null : Arrays.copyOfRange(bytes, start, end + EOI.length);
    }

    private static int find(byte[] bytes, byte[] what, int from) {
        for (int i = from; i + what.length <= bytes.length; i++) {
            int j = 0;
            while (j < what.length && bytes[i + j] == what[j]) j++;
            if (j == what.length) return i;
        }
        return -1;
    }

    private File newestPhoto() {
        File newest = null;
        for (File file : cardFiles(dir)) {
            if (isPhoto(file) && (newest == null || file.lastModified() > newest.lastModified())) newest = file;
        }
        return newest;
    }

    private boolean takePhoto() {
        File newest = newestPhoto();
        if (newest == null) return false;
        File photo = new File(dir, "capture/PHOTO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
        try {
            photo.getParentFile().mkdirs();
            Files.copy(newest.toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean isPhoto(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".jpg") || name.endsWith(".jpeg");
    }

    private static List<File> cardFiles(File folder) {
        List<File> all = new ArrayList<>();
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) all.addAll(cardFiles(file));
            else all.add(file);
        }
        return all;
    }

    /** The file or folder at a camera path, or null when the path leaves the card. */
    private File card(String path) {
        if (path == null) return null;
        try {
            File file = new File(dir, path).getCanonicalFile();
            String root = dir.getCanonicalPath();
            return file.getPath().equals(root) || file.getPath().startsWith(root + File.separator) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
