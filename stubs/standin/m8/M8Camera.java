// Stand-in for the M8/M18 dash-cam: its HTTP API on port 8082 (service.M8Service through app/http/ApiClient), a plain camera on this machine.
package standin.m8;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Its card is the folder the run gives (-Dm8.device.dir): loop/ (file type 0), lock/ (type 1) and photo/ (type 2).
 * A file's camera is the digit after its name's last "_" (0 rear, 1 front, 2 free; none: front). Settings are
 * kept in memory. It listens on -Dm8.device.host (default 127.0.0.1) at 8082, the port the app names; the same
 * property points the app there instead of the Wi-Fi DHCP server. Every api/ reply is {"code","msg","data"}
 * (code 0 done, 1 failed):
 * <ul>
 * <li>api/version/: data the firmware version; api/settings/: data the settings as a JSON string (M8DeviceInfo);</li>
 * <li>api/setting/?op=&amp;val=: 1001 resolution (0 normal, 1 high), 1002 loop length (index of 1, 3, 5 min),
 * 1003 sound recording (1 on); api/mirror/?mirror=&amp;camera= (camera 1 front, 2 free, 0 rear);
 * api/watermark/?value= (five digits: time, position, direction, dip angle, altitude);</li>
 * <li>api/format/ deletes every file of the card; api/photo/ puts a photo into photo/: a copy of the newest
 * photo on the card (the stand-in has no sensor), failing when there is none;</li>
 * <li>api/files/?type= data the type's files as a JSON string (M8), api/filelist/?type= the same as an array
 * (M18), newest first; api/delete/?path=type folder/name deletes one; files/type folder/name serves it.</li>
 * </ul>
 * Links in the lists start with http://0.0.0.0:8082/, as the device's do. start() (or main) starts it, stop() stops it.
 */
public final class M8Camera {
    static final String LINK = "http://0.0.0.0:8082/";
    private static final String[] TYPE_DIRS = {"loop", "lock", "photo"};

    private final File dir;
    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Map<String, Object> settings = new LinkedHashMap<>();

    private M8Camera(String host, File dir) throws IOException {
        this.dir = dir;
        settings.put("loop_recording_status", "1");
        settings.put("record_resolution", "1");
        settings.put("front_camera_image", false);
        settings.put("free_camera_image", false);
        settings.put("rear_camera_image", false);
        settings.put("sound_recording", "true");
        settings.put("collision_lock", "1");
        watermark("11111");
        http = HttpServer.create(new InetSocketAddress(host, 8082), 0);
        http.createContext("/", this::serve);
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.sleep(Long.MAX_VALUE);
    }

    public static M8Camera start() throws IOException {
        String dir = System.getProperty("m8.device.dir");
        if (dir == null) throw new IllegalStateException("m8.device.dir is not set");
        M8Camera camera = new M8Camera(System.getProperty("m8.device.host", "127.0.0.1"), new File(dir));
        camera.http.start();
        return camera;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        int status = 200;
        if (path.startsWith("/files/")) {
            File file = cardFile(path.substring("/files/".length()));
            body = file == null ? null : Files.readAllBytes(file.toPath());
            status = file == null ? 404 : 200;
        } else {
            Object data;
            try {
                data = api(path.replaceAll("^/|/$", ""), query);
            } catch (RuntimeException | IOException e) {
                data = e;
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            boolean failed = data instanceof Exception;
            reply.put("code", failed ? 1 : 0);
            reply.put("msg", failed ? String.valueOf(((Exception) data).getMessage()) : "ok");
            reply.put("data", failed ? null : data);
            body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    private synchronized Object api(String name, Map<String, String> q) throws IOException {
        switch (name) {
            case "api/version":
                return "M8-STANDIN-1.0";
            case "api/settings":
                Map<String, Object> info = new LinkedHashMap<>(settings);
                long used = 0;
                for (File f : cardFiles()) used += f.length();
                long total = dir.getTotalSpace();
                long free = dir.getUsableSpace();
                info.put("SD_card_total_size", gigabytes(total));
                info.put("SD_available_size", gigabytes(free));
                info.put("SD_other_size", gigabytes(Math.max(0, total - free - used)));
                return gson.toJson(info);
            case "api/setting":
                int val = Integer.parseInt(q.get("val"));
                switch (Integer.parseInt(q.get("op"))) {
                    case 1001: settings.put("record_resolution", String.valueOf(val)); break;
                    case 1002: settings.put("loop_recording_status", new String[]{"1", "3", "5"}[val]); break;
                    case 1003: settings.put("sound_recording", String.valueOf(val == 1)); break;
                    default: throw new IllegalArgumentException("unknown op " + q.get("op"));
                }
                return null;
            case "api/mirror":
                String camera = new String[]{"rear", "front", "free"}[Integer.parseInt(q.get("camera"))];
                settings.put(camera + "_camera_image", "1".equals(q.get("mirror")));
                return null;
            case "api/watermark":
                watermark(q.get("value"));
                return null;
            case "api/format":
                for (File f : cardFiles()) Files.delete(f.toPath());
                return null;
            case "api/photo":
                File newest = null;
                for (File f : files(2)) if (newest == null || f.lastModified() > newest.lastModified()) newest = f;
                if (newest == null) throw new IOException("no picture");
                File photo = new File(dir, "photo/" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_1.jpg");
                photo.getParentFile().mkdirs();
                Files.copy(newest.toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return null;
            case "api/files":
                return gson.toJson(list(Integer.parseInt(q.get("type"))));
            case "api/filelist":
                return list(Integer.parseInt(q.get("type")));
            case "api/delete":
                File file = cardFile(q.get("path"));
                if (file == null || !file.delete()) throw new IOException("no such file");
                return null;
            default:
                throw new IllegalArgumentException("unknown request " + name);
        }
    }

    private void watermark(String value) {
        String[] keys = {"time", "longitude_latitude", "direction", "dip_angle", "altitude"};
        for (int i = 0; i < keys.length; i++) settings.put(keys[i], value.charAt(i) == '1');
    }

    private List<Map<String, Object>> list(int type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (File f : files(type)) {
            String name = f.getName();
            String link = LINK + "files/" + TYPE_DIRS[type] + "/" + name;
            int dot = name.lastIndexOf('.');
            String base = dot < 0 ? name : name.substring(0, dot);
            String code = base.replaceAll(".*_(\\d)$", "$1");
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("cameraType", code.length() == 1 ? code : "1");
            e.put("createTime", f.lastModified());
            e.put("deleteLink", LINK + "api/delete/?path=" + TYPE_DIRS[type] + "/" + name);
            e.put("downLoadLink", link);
            e.put("fileSize", f.length());
            e.put("fileType", dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT));
            e.put("name", name);
            e.put("thumbnailLink", "");
            list.add(e);
        }
        return list;
    }

    /** The type's files, newest first. */
    private List<File> files(int type) {
        File[] files = new File(dir, TYPE_DIRS[type]).listFiles(f -> f.isFile() && !f.getName().startsWith("."));
        List<File> list = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        list.sort(Comparator.comparingLong(File::lastModified).reversed());
        return list;
    }

    private List<File> cardFiles() {
        List<File> all = new ArrayList<>();
        for (int type = 0; type < TYPE_DIRS.length; type++) all.addAll(files(type));
        return all;
    }

    /** The card file at "type folder/name", or null. */
    private File cardFile(String path) {
        if (path == null) return null;
        for (String typeDir : TYPE_DIRS) {
            File file = new File(new File(dir, typeDir), path.substring(path.indexOf('/') + 1));
            if (path.startsWith(typeDir + "/") && file.isFile() && file.getParentFile().getName().equals(typeDir)) return file;
        }
        return null;
    }

    private static String gigabytes(long bytes) {
        return String.format(Locale.US, "%.1fG", bytes / (1024.0 * 1024 * 1024));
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
