// Stand-in for the M1S dash-cam (device type 8101, a HiSilicon "hisnet" CGI camera): a plain camera on this machine.
package standin.m1s;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The camera the app's app.camera classes talk to, over HTTP on m1s.device.host (default 127.0.0.1) and
 * m1s.device.port (default 8101); the app reaches it with the same two properties (CameraHttpClient).
 * <ul>
 * <li>GET /cgi-bin/hisnet/NAME.cgi?&-key=value…: the CGI commands of app.camera.HisnetCgi. Answers are text
 * with key="value" pairs; "Success" when a command is done; SvrFuncResult="-1" when it is refused.
 * Settings, Wi-Fi, clock, recording state and registered clients are kept in memory.</li>
 * <li>GET /sd/DIR/NAME: a file of the card. The card is the folder m1s.device.dir; its sub-folders named as
 * the camera's directories (norm, emr, photo, with back_ and in_ for the rear and inside cameras) hold the
 * files, listed as sd/DIR/NAME (.THM files are the videos' thumbnails). No folder, no card.</li>
 * <li>POST /sd: one chunk of a firmware package (multipart), after checkupgradepktinfo.cgi announced its
 * length; each chunk must have the size the camera asked for, else the answer is "http 1.1 500 error".
 * When the whole length has come, the camera runs the package's version.</li>
 * </ul>
 * Events (recording, photo, deletion, format, reset, setting, upgrade) go to each client registered with
 * client.cgi, on its TCP port 9002, as one line event="NAME" time="yyyyMMddHHmmss".
 * The live stream rtsp://host:port/livestream/1 is described (RTSP DESCRIBE, one H.264 track) but sends no
 * media: nothing here decodes it.
 * Start it with start() (or main); stop() closes it, as a camera switched off.
 */
public final class StandInCamera {
    static final String MODEL = "HI3516CV610-E-CARRECORDER";
    static final int UNIT_SIZE = 64 * 1024;
    static final int EVENT_PORT = 9002;
    private static final String OK = "Success";
    private static final String REFUSED = "SvrFuncResult=\"-1\"";
    private static final String[] DIRS = {"norm", "back_norm", "in_norm", "emr", "back_emr", "in_emr",
            "photo", "back_photo", "in_photo"};

    private final File card;
    private final Map<String, String> camParams = new LinkedHashMap<>();
    private final Map<String, String> commParams = new LinkedHashMap<>();
    private final Map<String, List<String>> capabilities = new LinkedHashMap<>();
    private final Set<String> clients = new CopyOnWriteArraySet<>();
    private final List<Closeable> open = new CopyOnWriteArrayList<>();
    private final ExecutorService events = Executors.newSingleThreadExecutor(r -> daemon(r, "m1s-events"));
    private ServerSocket server;
    private String wifiSsid;
    private String wifiKey;
    private volatile String softVersion = "1.0.0.1.20240101";
    private volatile boolean running;
    private volatile long clockOffset;
    // The firmware package being received: its announced length and version, and the bytes so far.
    private long pktLen;
    private String pktVersion;
    private long received;

    private StandInCamera(File card) {
        this.card = card;
        capabilities.put("MEDIAMODE", List.of("2160P25", "1440P30", "1080P30"));
        capabilities.put("Rec_Split_Time", List.of("1MIN", "3MIN", "5MIN"));
        capabilities.put("ENC_PAYLOAD_TYPE", List.of("H264", "H265"));
        capabilities.put("ANTIFLICKER", List.of("50", "60", "NONE"));
        capabilities.put("FLIP", List.of("ON", "OFF"));
        capabilities.put("MIRROR", List.of("ON", "OFF"));
        capabilities.put("AUDIO", List.of("0", "1"));
        capabilities.put("SPEECH", List.of("0", "1"));
        capabilities.put("DRIVING_ALERT", List.of("0", "1"));
        capabilities.put("GSR_SENSITIVITY", List.of("OFF", "LOW", "MIDDLE", "HIGH"));
        capabilities.put("GSR_PARKING", List.of("OFF", "LOW", "MIDDLE", "HIGH"));
        capabilities.put("VOLUME", List.of("MUTE", "LOW", "MIDDLE", "HIGH"));
        capabilities.put("LOW_FPS_REC", List.of("OFF", "15MIN", "12H", "24H", "48H"));
        defaults();
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.sleep(Long.MAX_VALUE);
    }

    public static StandInCamera start() throws IOException {
        String dir = System.getProperty("m1s.device.dir");
        if (dir == null) throw new IllegalStateException("m1s.device.dir is not set");
        StandInCamera camera = new StandInCamera(new File(dir));
        camera.server = new ServerSocket();
        camera.server.setReuseAddress(true);
        camera.server.bind(new InetSocketAddress(System.getProperty("m1s.device.host", "127.0.0.1"),
                Integer.getInteger("m1s.device.port", 8101)));
        camera.open.add(camera.server);
        daemon(camera::accept, "m1s-camera").start();
        return camera;
    }

    public void stop() {
        for (Closeable c : open) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
        events.shutdownNow();
    }

    /** The value of a camera or common setting, as the camera holds it now. */
    public synchronized String param(String type) {
        String value = camParams.get(type);
        return value != null ? value : commParams.get(type);
    }

    /** The version the camera runs (changed by a complete firmware upload). */
    public String softVersion() {
        return softVersion;
    }

    private synchronized void defaults() {
        camParams.put("MEDIAMODE", "1440P30");
        camParams.put("Rec_Split_Time", "3MIN");
        camParams.put("ENC_PAYLOAD_TYPE", "H265");
        camParams.put("ANTIFLICKER", "50");
        camParams.put("FLIP", "OFF");
        camParams.put("MIRROR", "OFF");
        commParams.put("AUDIO", "1");
        commParams.put("SPEECH", "1");
        commParams.put("DRIVING_ALERT", "0");
        commParams.put("GSR_SENSITIVITY", "MIDDLE");
        commParams.put("GSR_PARKING", "LOW");
        commParams.put("VOLUME", "MIDDLE");
        commParams.put("LOW_FPS_REC", "OFF");
        wifiSsid = "M1S_8101";
        wifiKey = "12345678";
        running = true;
    }

    // ---------------- HTTP ----------------

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                open.add(socket);
                daemon(() -> {
                    try (socket) {
                        serve(socket);
                    } catch (IOException ignored) {
                    } finally {
                        open.remove(socket);
                    }
                }, "m1s-http").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        String[] request = line(in).split(" ");
        Map<String, String> headers = new LinkedHashMap<>();
        for (String h = line(in); !h.isEmpty(); h = line(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
        }
        if (request.length < 2) return;
        String target = request[1];
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        if (request.length > 2 && request[2].startsWith("RTSP/")) {
            describe(out, request, headers.getOrDefault("cseq", "1"));
        } else if (request[0].equals("POST") && path.equals("/sd")) {
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            boolean ok = firmwareChunk(headers.getOrDefault("content-type", ""), body);
            out.write((ok ? "HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n" : "http 1.1 500 error\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
        } else if (path.startsWith("/cgi-bin/hisnet/") && path.endsWith(".cgi")) {
            String name = path.substring("/cgi-bin/hisnet/".length(), path.length() - 4);
            String answer = cgi(name, query(q < 0 ? "" : target.substring(q + 1)));
            byte[] text = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
            respond(out, text == null ? 404 : 200, text == null ? null : new ByteArrayInputStream(text),
                    text == null ? 0 : text.length);
        } else {
            File file = cardFile(URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8));
            if (file == null || !file.isFile()) {
                respond(out, 404, null, 0);
            } else {
                try (InputStream data = new FileInputStream(file)) {
                    respond(out, 200, data, file.length());
                }
            }
        }
        out.flush();
    }

    private void describe(OutputStream out, String[] request, String cseq) throws IOException {
        String path = request[1].replaceFirst("^rtsp://[^/]*", "");
        if (!request[0].equals("DESCRIBE") || !path.equals("/livestream/1")) {
            out.write(("RTSP/1.0 " + (request[0].equals("DESCRIBE") ? "404 Not Found" : "501 Not Implemented")
                    + "\r\nCSeq: " + cseq + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            return;
        }
        byte[] sdp = ("v=0\r\no=- 0 0 IN IP4 " + server.getInetAddress().getHostAddress() + "\r\ns=livestream\r\nt=0 0\r\n"
                + "m=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\na=control:track1\r\n").getBytes(StandardCharsets.US_ASCII);
        out.write(("RTSP/1.0 200 OK\r\nCSeq: " + cseq + "\r\nContent-Base: " + request[1] + "/\r\nContent-Type: "
                + "application/sdp\r\nContent-Length: " + sdp.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(sdp);
    }

    private static void respond(OutputStream out, int code, InputStream body, long length) throws IOException {
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: "
                + "application/octet-stream\r\nContent-Length: " + length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        if (body != null) body.transferTo(out);
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') b.write(c);
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    /** "&-ip=1.2.3.4&-format" gives {ip=1.2.3.4, format=""}. */
    private static Map<String, String> query(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String part : query.split("&")) {
            if (!part.startsWith("-")) continue;
            int eq = part.indexOf('=');
            String key = eq < 0 ? part.substring(1) : part.substring(1, eq);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    // ---------------- CGI ----------------

    private synchronized String cgi(String name, Map<String, String> p) {
        switch (name) {
            case "getworkstate":
                return attrs("workmode", "NORM_REC", "running", String.valueOf(running), "emrrecord", "false");
            case "workmodecmd":
                return workMode(p.getOrDefault("cmd", ""));
            case "client":
                return client(p.getOrDefault("operation", ""), p.getOrDefault("ip", ""));
            case "checkconnect":
                return clients.contains(p.getOrDefault("ip", "")) ? OK : REFUSED;
            case "getcamnum":
                return attrs("camnum", String.valueOf(cameraCount()));
            case "getcamchnl":
                int camId = number(p.get("camid"));
                if (camId < 0 || camId >= cameraCount()) return REFUSED;
                return attrs("camid", String.valueOf(camId), "chnl", "1");
            case "setsystime":
                return setTime(p.getOrDefault("time", ""));
            case "getdeviceattr":
                return attrs("model", MODEL, "softversion", softVersion, "boardversion", "V1.0");
            case "getsdstatus":
                if (!card.isDirectory()) return attrs("sdstatus", "0");
                // Free and total space are those of the volume holding the card folder, in MiB,
                // rather than of a card of the camera's own.
                return attrs("sdstatus", "1", "sdfreespace", String.valueOf(card.getUsableSpace() >> 20),
                        "sdtotalspace", String.valueOf(card.getTotalSpace() >> 20));
            case "sdcommand":
                if (!p.containsKey("format") || !card.isDirectory()) return REFUSED;
                // Formatting only deletes the files directly inside the known folders, thumbnails
                // included; the folders and anything else under the card folder stay, whereas
                // formatting the camera's card erases all of it.
                for (String dir : DIRS) {
                    for (File f : files(dir, true)) f.delete();
                }
                event("SD_FORMAT");
                return OK;
            case "reset":
                defaults();
                event("RESET");
                return OK;
            case "getwifi":
                return attrs("wifissid", wifiSsid, "wifikey", wifiKey);
            case "setwifi":
                String ssid = p.getOrDefault("wifissid", "");
                String key = p.getOrDefault("wifikey", "");
                if (ssid.isEmpty() || key.length() < 8) return REFUSED;
                wifiSsid = ssid;
                wifiKey = key;
                return OK;
            case "getcamparam":
                return value(camParams, p.get("type"));
            case "getcommparam":
                return value(commParams, p.get("type"));
            case "setcamparam":
                return set(camParams, p.get("type"), p.get("value"));
            case "setcommparam":
                return set(commParams, p.get("type"), p.get("value"));
            case "getcamparamcapability":
                return capability(camParams, p.get("type"));
            case "getcommparamcapability":
                return capability(commParams, p.get("type"));
            case "getdircapability":
                List<String> dirs = new ArrayList<>();
                for (String dir : DIRS) {
                    if (new File(card, dir).isDirectory()) dirs.add(dir);
                }
                return attrs("capability", String.join(",", dirs));
            case "getdirfilecount":
                if (!Arrays.asList(DIRS).contains(p.get("dir"))) return REFUSED;
                return attrs("count", String.valueOf(files(p.get("dir"), false).size()));
            case "getdirfilelist":
                return fileList(p.get("dir"), number(p.get("start")), number(p.get("end")));
            case "deletefile":
                File file = cardFile(p.getOrDefault("name", ""));
                if (file == null || !file.isFile() || !file.delete()) return REFUSED;
                new File(file.getParentFile(), thumbName(file.getName())).delete();
                event("FILE_DELETED");
                return OK;
            case "checkupgradepktinfo":
                return upgradeInfo(p.getOrDefault("softversion", ""), p.getOrDefault("pktlen", ""));
            default:
                return null;
        }
    }

    private String workMode(String cmd) {
        switch (cmd) {
            case "start":
                if (!card.isDirectory()) return REFUSED;
                // Starting only sets the flag and sends the event: no video files appear on the
                // card, unlike the camera, which records onto it.
                running = true;
                event("REC_START");
                return OK;
            case "stop":
                running = false;
                event("REC_STOP");
                return OK;
            case "trigger":
                if (!card.isDirectory()) return REFUSED;
                // The trigger only sends the event: no photo is added to the card, unlike the
                // camera, which takes and saves one.
                event("PHOTO");
                return OK;
            default:
                return REFUSED;
        }
    }

    private String client(String operation, String ip) {
        if (ip.isEmpty()) return REFUSED;
        if (operation.equals("register")) clients.add(ip);
        else if (operation.equals("unregister")) clients.remove(ip);
        else return REFUSED;
        return OK;
    }

    private String setTime(String time) {
        if (!time.matches("\\d{14}")) return REFUSED;
        try {
            // The time only shifts the timestamps of later events; file times and this machine's
            // clock stay as they are, whereas the camera sets its own clock.
            clockOffset = format("yyyyMMddHHmmss").parse(time).getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            return REFUSED;
        }
        return OK;
    }

    private String value(Map<String, String> params, String type) {
        String value = type == null ? null : params.get(type);
        return value == null ? REFUSED : attrs("value", value);
    }

    private String set(Map<String, String> params, String type, String value) {
        if (type == null || !params.containsKey(type) || !capabilities.get(type).contains(value)) return REFUSED;
        params.put(type, value);
        event("SETTING");
        return OK;
    }

    private String capability(Map<String, String> params, String type) {
        if (type == null || !params.containsKey(type)) return REFUSED;
        return attrs("capability", String.join(",", capabilities.get(type)));
    }

    private String fileList(String dir, int start, int end) {
        if (!Arrays.asList(DIRS).contains(dir)) return REFUSED;
        List<File> files = files(dir, false);
        if (start < 0 || start > end || start >= files.size()) return REFUSED;
        StringBuilder list = new StringBuilder();
        for (File f : files.subList(start, Math.min(end + 1, files.size()))) {
            list.append("sd/").append(dir).append('/').append(f.getName()).append(';');
        }
        return list.toString();
    }

    private int cameraCount() {
        int count = 1;
        for (String prefix : new String[]{"back_", "in_"}) {
            for (String dir : new String[]{"norm", "emr", "photo"}) {
                if (new File(card, prefix + dir).isDirectory()) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    // ---------------- card ----------------

    /** The files of a directory by name; without thumbnails unless withThumbs. */
    private List<File> files(String dir, boolean withThumbs) {
        File[] found = new File(card, dir).listFiles(File::isFile);
        List<File> files = new ArrayList<>();
        if (found == null) return files;
        Arrays.sort(found);
        for (File f : found) {
            if (withThumbs || !f.getName().toUpperCase(Locale.ROOT).endsWith(".THM")) files.add(f);
        }
        return files;
    }

    /** sd/DIR/NAME on the card, or null for any other path. */
    private File cardFile(String path) {
        String[] parts = path.split("/");
        if (parts.length != 3 || !parts[0].equals("sd") || !Arrays.asList(DIRS).contains(parts[1])
                || parts[2].isEmpty() || parts[2].startsWith(".")) return null;
        return new File(new File(card, parts[1]), parts[2]);
    }

    private static String thumbName(String name) {
        int dot = name.lastIndexOf('.');
        return (dot > 0 ? name.substring(0, dot) : name) + ".THM";
    }

    // ---------------- firmware ----------------

    private String upgradeInfo(String version, String length) {
        long len;
        try {
            len = Long.parseLong(length);
        } catch (NumberFormatException e) {
            return REFUSED;
        }
        if (len <= 0 || version.isEmpty()) return REFUSED;
        // The same package again resumes where the last upload stopped; another one starts over.
        if (len != pktLen || !version.equals(pktVersion) || received >= pktLen) {
            pktLen = len;
            pktVersion = version;
            received = 0;
        }
        return attrs("offset", String.valueOf(received), "unitsize", String.valueOf(UNIT_SIZE));
    }

    private synchronized boolean firmwareChunk(String contentType, byte[] body) {
        int b = contentType.indexOf("boundary=");
        if (b < 0 || pktVersion == null || received >= pktLen) return false;
        byte[] end = ("\r\n--" + contentType.substring(b + 9) + "--\r\n").getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1)) + 4;
        int stop = body.length - end.length;
        if (start < 4 || stop < start || !Arrays.equals(Arrays.copyOfRange(body, stop, body.length), end)) return false;
        // Each chunk is one unit, the last one what is left of the announced length.
        if (stop - start != Math.min(UNIT_SIZE, pktLen - received)) return false;
        received += stop - start;
        if (received == pktLen) {
            softVersion = pktVersion;
            event("UPGRADE");
        }
        return true;
    }

    private static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------- events ----------------

    private void event(String name) {
        String line = "event=\"" + name + "\" time=\""
                + format("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + clockOffset)) + "\"\n";
        if (events.isShutdown()) return;
        for (String ip : clients) {
            events.execute(() -> {
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(ip, EVENT_PORT), 2000);
                    socket.setSoTimeout(2000);
                    socket.getOutputStream().write(line.getBytes(StandardCharsets.UTF_8));
                    socket.getOutputStream().flush();
                    socket.getInputStream().read(new byte[64]);
                } catch (IOException ignored) {
                    // A phone that is gone misses the event, as with a camera.
                }
            });
        }
    }

    // ---------------- helpers ----------------

    private static String attrs(String... pairs) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            s.append(pairs[i]).append("=\"").append(pairs[i + 1]).append("\";\n");
        }
        return s.toString();
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }
}
