// Stand-in for the app's server: the /ws/app/ API of ApiConstants.SERVER (the code also writes it under other host
// names), the navigation licence server and the web pages of those hosts; a plain server on 127.0.0.1.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import javax.imageio.ImageIO;

/**
 * The app's server on this machine. It keeps what the requests say: accounts (phone, password as the app sends it,
 * hashed), their sessions, the SMS and math codes it "sends" (printed, and readable through {@link #smsCode} and
 * {@link #mathAnswer}), bound devices with their car info, settings, alarm push config and check-in setup,
 * favourites, bookings, teams, and the reports it only receives ({@link #received}: feedback, push tokens,
 * navigations, live-view commands). What a car or the operator supplies comes from the JSON data file the run
 * gives it (system property {@code app.server.data}, or main's second argument):
 * <pre>
 * { "versions": {"&lt;type&gt;": AppVersion}, "firmware": {"&lt;softVersion&gt;": AppVersion},
 *   "carBrands": [CarBrand], "carSeries": {"&lt;carBrandId&gt;": [CarSeries]}, "announcements": [AnnouncementInfo],
 *   "useManuals": [UseManualInfo], "messages": [GeneralMessage], "topGoods": [ShopItem], "goods": [ShopItem],
 *   "newsTypes": [NewsType], "news": [NewsItem + "bodyList": [NewsBody]], "chargePageUrl": "...",
 *   "devices": [{ "serialNumber", "password", "type", "hardwareVersionType", "simNumber", "iccid",
 *     "simActivated" (yyyy-MM-dd), "realNameReg", "realNameUrl", "feature": DeviceFeature, "status": DeviceStatus,
 *     "settings": DeviceSetting, "pushConfig": AlarmPushConfig, "checkInSetting": CheckInSettingInfo,
 *     "gps": [DeviceGps], "trips": [DriveRecord], "behaviorDays": [DriveBehavior], "behaviorMonths": [DriveBehavior],
 *     "checkIns": [CheckInHistoryInfo], "alarms": {"Shake"|"Impact"|...: [AlarmMessage]},
 *     "live": [RealtimePlayInfo + "channelNo"], "snapshots": [AlarmMessage], "store": StoreInfo,
 *     "insurances": [MyInsurance + "pdfFile"] }] }
 * </pre>
 * Lists that the app pages through (trips, alarms, check-ins, messages, news) stand newest first. A device's id is
 * its place in "devices" (from 1). A live view and a snapshot answer the camera (channelNo) the app asks for: its
 * stream in "live", the newest of "snapshots" with a photo of it; the footprints of a date range are the fixes of "gps"
 * and the figures of the "trips" that begin in it. Paths outside /ws/app/ are the files of the data file's folder (pages, images,
 * media, firmware); a text of the data file that starts with one "/" is such a file, answered as a full URL here.
 * Answers are BaseResponse JSON {status (1 = success), msg, subMsg, data}; a call that needs a session and has no
 * token answers 112, an unknown token 102 (ApiConstants.LOGIN_ERROR). Billing answers unpaid (the SIM valid until
 * the day it was activated, no orders) until {@link #recordPayment}; the licence (map/amapSetupLicense) is always
 * refused. The app reaches it through the settings host.&lt;name&gt; (ApiConstants.host), which
 * {@link #pointHostsHere} sets for every name in {@link #HOSTS}.
 */
public final class AppServer {
    /** The host names the code writes this server under. */
    public static final List<String> HOSTS = List.of("www.vendor.example", "server.example", "www.server.example",
            "api.example", "www.api.example", "api.favorites.example", "api.service.example", "firmware.example",
            "license.example", "www.company.example", "www.app-docs.example", "checkin-help.example");
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static volatile AppServer running;

    private final HttpServer http;
    private final File dir;
    private final JsonObject data;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>(), sentSms = new HashMap<>();
    private final Map<String, int[]> expressions = new HashMap<>();
    private final List<Device> devices = new ArrayList<>();
    private final Map<Integer, Team> teams = new LinkedHashMap<>();
    private final Map<String, JsonArray> received = new HashMap<>();
    private int ids = 1, teamNumbers = 100000, images;

    private interface Endpoint {
        Object answer(Call c) throws Refused;
    }

    private static final class Refused extends Exception {
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private static final class Account {
        final String phone;
        String password;
        boolean inited;
        final JsonObject profile = new JsonObject();
        final List<Device> devices = new ArrayList<>();
        final JsonArray favorites = new JsonArray(), books = new JsonArray();

        Account(String phone) {
            this.phone = phone;
        }
    }

    private final class Device {
        final int id;
        final JsonObject d;
        final JsonObject settings, pushConfig, checkInSetting;
        final JsonArray orders = new JsonArray();
        Account owner;
        JsonObject carInfo;
        final Map<Integer, JsonObject> snapshots = new HashMap<>();
        String paidUntil;

        Device(int id, JsonObject d) {
            this.id = id;
            this.d = d;
            settings = copy(obj(d, "settings"));
            pushConfig = copy(obj(d, "pushConfig"));
            checkInSetting = copy(obj(d, "checkInSetting"));
        }

        JsonObject info() {
            JsonObject i = new JsonObject();
            i.addProperty("id", id);
            i.addProperty("serialNumber", str(d, "serialNumber"));
            i.addProperty("simNumber", str(d, "simNumber"));
            i.addProperty("type", str(d, "type"));
            i.addProperty("isRealNameReg", d.has("realNameReg") && d.get("realNameReg").getAsBoolean());
            i.addProperty("hardwareVersionType", d.has("hardwareVersionType") ? d.get("hardwareVersionType").getAsInt() : 0);
            return i;
        }
    }

    private static final class Team {
        final int number;
        final JsonObject info = new JsonObject();
        final Map<Account, JsonObject> members = new LinkedHashMap<>();

        Team(int number) {
            this.number = number;
        }
    }

    /** One request: its endpoint, query and the address it came to. */
    private final class Call {
        final String name, base;
        final Map<String, String> q;

        Call(String name, String base, Map<String, String> q) {
            this.name = name;
            this.base = base;
            this.q = q;
        }

        String s(String key) {
            return q.get(key);
        }

        Integer i(String key) {
            String v = q.get(key);
            return v == null || v.isEmpty() || v.equals("null") ? null : Integer.valueOf(v);
        }

        Account account() throws Refused {
            String token = q.get("token");
            if (token == null || token.isEmpty()) throw new Refused(112, "请先登录");
            Account a = sessions.get(token);
            if (a == null) throw new Refused(102, "登录已失效，请重新登录");
            return a;
        }

        /** The account's device named by deviceId, or its first one when the call names none. */
        Device device() throws Refused {
            Account a = account();
            Integer id = i("deviceId");
            for (Device d : a.devices) if (id == null || d.id == id) return d;
            throw new Refused(108, "设备不存在或未绑定");
        }
    }

    private AppServer(int port, File dataFile) throws IOException {
        dir = dataFile == null ? null : dataFile.getAbsoluteFile().getParentFile();
        data = dataFile == null ? new JsonObject()
                : JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
        for (JsonElement d : list(data, "devices")) devices.add(new Device(devices.size() + 1, d.getAsJsonObject()));
        users();
        devices();
        deviceData();
        services();
        mapAndSystem();
        teams();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts it on 127.0.0.1:port (0: a free port) with the data file of app.server.data (none: no data). */
    public static AppServer start(int port) throws IOException {
        String file = System.getProperty("app.server.data");
        return start(port, file == null ? null : new File(file));
    }

    public static AppServer start(int port, File dataFile) throws IOException {
        AppServer server = new AppServer(port, dataFile);
        running = server;
        return server;
    }

    /** Args: port (0: a free one), data file. Prints the settings that point the app's hosts here. */
    public static void main(String[] args) throws Exception {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? new File(args[1]) : null);
        for (String host : HOSTS) System.out.println("-Dhost." + host + "=" + server.base());
        Thread.sleep(Long.MAX_VALUE);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    /** Sets host.&lt;name&gt; to this server for each of {@link #HOSTS}: the app's calls come here. */
    public AppServer pointHostsHere() {
        for (String host : HOSTS) System.setProperty("host." + host, base());
        return this;
    }

    public void stop() {
        http.stop(0);
        if (running == this) running = null;
    }

    /** The last SMS code sent to the phone. */
    public static String smsCode(String phone) {
        synchronized (running) {
            return running.sentSms.get(phone);
        }
    }

    /** The answer of the math expression last shown for the phone. */
    public static Integer mathAnswer(String phone) {
        synchronized (running) {
            int[] e = running.expressions.get(phone);
            return e == null ? null : e[0] + e[1];
        }
    }

    /** A paid recharge of the device's SIM: its service runs until validUntil (yyyy-MM-dd), and the order is listed. */
    public static void recordPayment(String serialNumber, String planTitle, float price, String validUntil) {
        synchronized (running) {
            for (Device d : running.devices) {
                if (!serialNumber.equals(str(d.d, "serialNumber"))) continue;
                d.paidUntil = validUntil;
                JsonObject order = new JsonObject();
                order.addProperty("id", running.ids++);
                order.addProperty("createDate", now());
                order.addProperty("payDate", now());
                order.addProperty("payStatus", 10);
                order.addProperty("planTitle", planTitle);
                order.addProperty("planPrice", price);
                order.addProperty("planPriceShow", price);
                order.addProperty("serialNumber", serialNumber);
                order.addProperty("simNumber", str(d.d, "simNumber"));
                order.addProperty("iccid", str(d.d, "iccid"));
                d.orders.add(order);
            }
        }
    }

    /** The queries (with the caller's phone) of each call so far to a report endpoint, e.g. "system/addFeedback". */
    public static JsonArray received(String endpoint) {
        synchronized (running) {
            return running.received.getOrDefault(endpoint, new JsonArray()).deepCopy();
        }
    }

    // ---- plumbing ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (!path.startsWith("/ws/app/")) {
                file(ex, path);
                return;
            }
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String pair : raw.split("&")) {
                int at = pair.indexOf('=');
                if (at > 0) q.put(decode(pair.substring(0, at)), decode(pair.substring(at + 1)));
            }
            Call c = new Call(path.substring(8), "http://" + (host != null ? host : "127.0.0.1:" + port()), q);
            if (c.name.equals("user/mathImage")) {
                int[] e = expressions.getOrDefault(c.s("phone"), new int[2]);
                send(ex, 200, "image/png", image(e[0] + "+" + e[1] + "="));
                return;
            }
            Endpoint e = endpoints.get(c.name.startsWith("alarm/getAlarm") ? "alarm/" : c.name);
            if (e == null) {
                send(ex, 404, "text/plain", ("no endpoint " + c.name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject r = new JsonObject();
            try {
                JsonElement answer = urls(gson.toJsonTree(e.answer(c)), c.base);
                r.addProperty("status", 1);
                r.addProperty("msg", "成功");
                r.add("data", answer);
            } catch (Refused x) {
                r.addProperty("status", x.status);
                r.addProperty("msg", x.getMessage());
                r.add("data", JsonNull.INSTANCE);
            }
            send(ex, 200, "application/json;charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange ex, String path) throws IOException {
        File f = dir == null ? null : new File(dir, path).getCanonicalFile();
        if (f == null || !f.toPath().startsWith(dir.getCanonicalFile().toPath()) || !f.isFile()) {
            send(ex, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(f.getName());
        send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Texts of the data file that name a file here ("/…") become full URLs on the address the call came to. */
    private static JsonElement urls(JsonElement e, String base) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, urls(a.get(i), base));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(urls(m.getValue(), base));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("/[^/].*")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    private void log(String text) {
        System.out.println("[AppServer] " + text);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonArray list(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject copy(JsonObject o) {
        return o == null ? new JsonObject() : o.deepCopy();
    }

    private static JsonObject find(JsonArray list, String key, Object value) {
        for (JsonElement e : list) {
            if (e.isJsonObject() && String.valueOf(value).equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Copies the given query values into o: true/false as booleans, plain numbers as numbers, the rest as text. */
    private static JsonObject keep(JsonObject o, Call c, String... keys) {
        for (String key : keys) {
            String v = c.s(key);
            if (v == null) continue;
            if (v.equals("true") || v.equals("false")) o.addProperty(key, Boolean.parseBoolean(v));
            else if (v.matches("-?(0|[1-9]\\d*)(\\.\\d+)?")) o.addProperty(key, new BigDecimal(v));
            else o.addProperty(key, v);
        }
        return o;
    }

    /** keep, for the set… endpoints that answer no data. */
    private static Object set(JsonObject o, Call c, String... keys) {
        keep(o, c, keys);
        return null;
    }

    /** The items after the one with id lastItemId (from the first when none), at most length of them. */
    private static JsonArray page(JsonArray list, String lastItemId, Integer length) {
        JsonArray out = new JsonArray();
        boolean on = lastItemId == null || lastItemId.isEmpty();
        for (JsonElement e : list) {
            if (on && (length == null || out.size() < length)) out.add(e);
            else if (!on) on = lastItemId.equals(str(e.getAsJsonObject(), "id"));
        }
        return out;
    }

    /** The items whose key lies from..to (a shorter bound compares with the same start of the value). */
    private static JsonArray range(JsonArray list, String key, String from, String to) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            String v = str(e.getAsJsonObject(), key);
            if (v == null || from != null && !from.isEmpty() && v.compareTo(from) < 0) continue;
            if (to != null && !to.isEmpty() && v.substring(0, Math.min(v.length(), to.length())).compareTo(to) > 0) continue;
            out.add(e);
        }
        return out;
    }

    private void on(String name, Endpoint e) {
        endpoints.put(name, e);
    }

    /** An endpoint that only receives: the query is kept (with the caller's phone) and printed. */
    private void receives(String name) {
        on(name, c -> {
            JsonObject report = new JsonObject();
            report.addProperty("phone", c.account().phone);
            c.q.forEach((k, v) -> { if (!k.equals("token")) report.addProperty(k, v); });
            received.computeIfAbsent(name, k -> new JsonArray()).add(report);
            log(name + " " + report);
            return null;
        });
    }

    // ---- accounts ----

    private void users() {
        on("user/getMathExpression", c -> {
            String phone = c.s("phone");
            int[] e = {1 + random.nextInt(20), 1 + random.nextInt(20)};
            expressions.put(phone, e);
            log("math expression for " + phone + ": " + e[0] + "+" + e[1]);
            JsonObject m = new JsonObject();
            m.addProperty("url", "/ws/app/user/mathImage?phone=" + URLEncoder.encode(phone, StandardCharsets.UTF_8) + "&n=" + images++);
            return m;
        });
        on("user/getCommonSmsCode", c -> {
            int[] e = expressions.remove(c.s("phone"));
            if (e == null || c.i("result") == null || e[0] + e[1] != c.i("result")) throw new Refused(114, "计算结果错误");
            return sendSms(c.s("phone"));
        });
        on("user/getLoginSmsCode", c -> sendSms(c.s("phone")));
        on("user/getResetPasswordSmsCode", c -> {
            registered(c.s("phone"));
            return sendSms(c.s("phone"));
        });
        on("user/registerUser", c -> {
            if (accounts.containsKey(c.s("phone"))) throw new Refused(106, "该手机号已注册");
            checkSms(c);
            Account a = new Account(c.s("phone"));
            a.password = c.s("password");
            a.inited = true;
            keep(a.profile, c, "fullName", "gender", "birthday");
            accounts.put(a.phone, a);
            return session(a);
        });
        on("user/loginPassword", c -> {
            Account a = accounts.get(c.s("phone"));
            if (a == null || a.password == null || !a.password.equalsIgnoreCase(c.s("password"))) {
                throw new Refused(104, "账号或密码错误");
            }
            return session(a);
        });
        on("user/loginSmsCode", c -> {
            checkSms(c);
            return session(accounts.computeIfAbsent(c.s("phone"), Account::new));
        });
        on("user/resetPassword", c -> {
            Account a = registered(c.s("phone"));
            checkSms(c);
            a.password = c.s("newPassword");
            return null;
        });
        on("user/initUserInfo", c -> {
            Account a = c.account();
            a.password = c.s("password");
            keep(a.profile, c, "fullName", "gender", "birthday");
            a.inited = true;
            return null;
        });
        on("user/modifyPassword", c -> {
            Account a = c.account();
            if (a.password == null || !a.password.equalsIgnoreCase(c.s("oldPassword"))) throw new Refused(107, "原密码错误");
            a.password = c.s("newPassword");
            return null;
        });
        on("user/logout", c -> {
            c.account();
            sessions.remove(c.s("token"));
            return null;
        });
        on("user/cancelUser", c -> {
            Account a = c.account();
            if (a.password == null || !a.password.equalsIgnoreCase(c.s("password"))) throw new Refused(107, "密码错误");
            accounts.remove(a.phone);
            sessions.values().removeIf(s -> s == a);
            for (Device d : a.devices) d.owner = null;
            for (Team t : teams.values()) t.members.remove(a);
            return null;
        });
        on("user/getStoreInfo", c -> obj(c.device().d, "store"));
    }

    private Object sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        sentSms.put(phone, code);
        log("SMS code for " + phone + ": " + code);
        return null;
    }

    private void checkSms(Call c) throws Refused {
        String code = c.s("smsCode");
        if (code == null || !code.equals(smsCodes.get(c.s("phone")))) throw new Refused(113, "验证码错误");
        smsCodes.remove(c.s("phone"));
    }

    private Account registered(String phone) throws Refused {
        Account a = accounts.get(phone);
        if (a == null) throw new Refused(105, "该手机号未注册");
        return a;
    }

    private JsonObject session(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a);
        JsonObject t = new JsonObject();
        t.addProperty("token", token);
        t.addProperty("expireDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
        t.addProperty("userInfoInited", a.inited);
        return t;
    }

    /** The expression as an image: seven-segment digits, plus and equals. */
    private static byte[] image(String text) throws IOException {
        int w = 14, h = 24, t = 3;
        int[][] seg = {{0, 0, w, t}, {w - t, 0, t, h / 2}, {w - t, h / 2, t, h / 2}, {0, h - t, w, t},
                {0, h / 2, t, h / 2}, {0, 0, t, h / 2}, {0, h / 2 - 1, w, t}};
        BufferedImage img = new BufferedImage(8 + text.length() * (w + 6), h + 8, BufferedImage.TYPE_INT_RGB);
        fill(img, new int[]{0, 0, img.getWidth(), img.getHeight()}, 0, 0, 0xFFFFFF);
        for (int k = 0; k < text.length(); k++) {
            char ch = text.charAt(k);
            List<int[]> bars = new ArrayList<>();
            if (Character.isDigit(ch)) {
                for (int s = 0; s < 7; s++) if ((DIGITS[ch - '0'] >> s & 1) != 0) bars.add(seg[s]);
            } else if (ch == '+') {
                bars.add(seg[6]);
                bars.add(new int[]{w / 2 - 1, h / 2 - w / 2, t, w});
            } else {
                bars.add(new int[]{0, h / 2 - 5, w, t});
                bars.add(new int[]{0, h / 2 + 3, w, t});
            }
            for (int[] r : bars) fill(img, r, 4 + k * (w + 6), 4, 0x333333);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void fill(BufferedImage img, int[] r, int x, int y, int rgb) {
        for (int i = x + r[0]; i < x + r[0] + r[2]; i++) for (int j = y + r[1]; j < y + r[1] + r[3]; j++) img.setRGB(i, j, rgb);
    }

    // ---- devices and their settings ----

    private void devices() {
        on("device/bindCarDevice", c -> {
            Account a = c.account();
            Device d = null;
            for (Device each : devices) if (each.d.has("serialNumber") && str(each.d, "serialNumber").equals(c.s("deviceSerialNumber"))) d = each;
            if (d == null) throw new Refused(108, "设备不存在");
            if (d.d.has("password") && !str(d.d, "password").equals(c.s("devicePassword"))) throw new Refused(109, "设备密码错误");
            if (d.owner != null && d.owner != a) throw new Refused(110, "设备已被其他账号绑定");
            if (d.owner == null) a.devices.add(d);
            d.owner = a;
            d.carInfo = carInfo(new JsonObject(), c);
            d.carInfo.addProperty("id", ids++);
            return d.info();
        });
        on("device/getCarDeviceList", c -> {
            JsonArray out = new JsonArray();
            for (Device d : c.account().devices) {
                JsonObject pair = new JsonObject();
                pair.add("carInfo", d.carInfo);
                pair.add("device", d.info());
                out.add(pair);
            }
            return out;
        });
        on("device/unbindCarDevice", c -> {
            Device d = c.device();
            d.owner.devices.remove(d);
            d.owner = null;
            d.carInfo = null;
            return null;
        });
        on("device/updateCarDevice", c -> {
            for (Device d : c.account().devices) {
                if (!String.valueOf(c.i("carInfoId")).equals(str(d.carInfo, "id"))) continue;
                carInfo(d.carInfo, c);
                return null;
            }
            throw new Refused(111, "车辆不存在");
        });
        on("device/getDeviceFeature", c -> obj(c.device().d, "feature"));
        on("device/getDeviceStatus", c -> obj(c.device().d, "status"));
        on("device/getDeviceSetting", c -> c.device().settings);
        on("device/setDeviceSetting", c -> set(c.device().settings, c, "accOnSnapshot", "accOffSnapshot",
                "shakeSnapshot", "defenseStatus", "defenseRadius", "impactThreshold", "shakeThreshold", "sleepMode"));
        on("device/getDevicePushConfig", c -> c.device().pushConfig);
        on("device/setDevicePushConfig", c -> set(c.device().pushConfig, c, "accOn", "remove", "rollover", "impact",
                "tow", "defense", "shake", "speedOver"));
        on("device/getDeviceSetupSettingRecord", c -> c.device().checkInSetting);
        on("device/setDeviceSetupSettingRecord", c -> set(c.device().checkInSetting, c, "weekModeSlected",
                "weekModeTime", "clockModeTimes"));
    }

    /** Car info from the call's brand, series and plate, with the names the data file gives them. */
    private JsonObject carInfo(JsonObject car, Call c) {
        Integer brand = c.i("carBrandId"), series = c.i("carSeriesId");
        JsonObject b = find(list(data, "carBrands"), "id", brand);
        JsonObject s = find(list(obj(data, "carSeries"), String.valueOf(brand)), "id", series);
        car.addProperty("carBrandId", brand == null ? 0 : brand);
        car.addProperty("carBrandName", str(b, "brandName"));
        car.addProperty("carBrandLogoUrl", str(b, "logoUrl"));
        car.addProperty("carSeriesId", series == null ? 0 : series);
        car.addProperty("carSeriesName", str(s, "name"));
        car.addProperty("license", c.s("carLicense"));
        car.addProperty("type", -1);
        return car;
    }

    // ---- what the devices report ----

    private void deviceData() {
        on("gps/getDeviceGps", c -> {
            JsonObject last = null;
            for (JsonElement e : list(c.device().d, "gps")) {
                if (last == null || str(e.getAsJsonObject(), "date").compareTo(str(last, "date")) > 0) last = e.getAsJsonObject();
            }
            return last;
        });
        on("gps/getDeviceGpsList", c -> range(list(c.device().d, "gps"), "date", c.s("beginDate"), c.s("endDate")));
        on("behavior/getDriveHistoryList", c -> page(list(c.device().d, "trips"), c.s("lastItemId"), c.i("length")));
        on("behavior/getBehaviorDetailDayList", c -> range(list(c.device().d, "behaviorDays"), "day", c.s("fromDay"), c.s("toDay")));
        on("behavior/getBehaviorDetailMonthList", c ->
                range(list(c.device().d, "behaviorMonths"), "month", c.s("fromMonth"), c.s("toMonth")));
        on("behavior/getBehaviorGps", c -> footprints(c.device(), c.s("fromDate"), c.s("toDate")));
        on("dayCheckIn/getDayCheckInByDeviceId", c -> page(list(c.device().d, "checkIns"), c.s("lastItemId"), c.i("length")));
        on("alarm/", c -> {
            String kind = c.name.substring("alarm/getAlarm".length(), c.name.length() - "List".length());
            return page(list(obj(c.device().d, "alarms"), kind), c.s("lastItemId"), c.i("length"));
        });
        on("dvr/realtimePlay", c -> {
            JsonObject live = find(list(c.device().d, "live"), "channelNo", channel(c));
            if (live == null) throw new Refused(116, "该镜头无法直播");
            return live;
        });
        receives("dvr/realtimePlayControl");
        on("dvr/snapshotPicture", c -> {
            Device d = c.device();
            int channel = channel(c);
            for (JsonElement e : list(d.d, "snapshots")) {
                JsonObject m = find(list(e.getAsJsonObject(), "attachmentList"), "channelNo", channel);
                if (m == null) continue;
                JsonObject shot = e.getAsJsonObject().deepCopy();
                JsonArray media = new JsonArray();
                media.add(m);
                shot.add("attachmentList", media);
                d.snapshots.put(channel, shot);
                return shot;
            }
            throw new Refused(116, "设备抓拍失败");
        });
        on("dvr/getLastSnapshotPicture", c -> {
            JsonObject shot = c.device().snapshots.get(channel(c));
            if (shot == null) return null;
            JsonObject r = new JsonObject();
            for (String key : new String[]{"id", "alarmDate", "lon", "lat", "direction"}) r.add(key, shot.get(key));
            r.addProperty("mediaFileUrl", str(list(shot, "attachmentList").get(0).getAsJsonObject(), "mediaFileUrl"));
            return r;
        });
    }

    /** The camera a call names (channelNo); none means the first (constants.Channel). */
    private static int channel(Call c) {
        Integer channel = c.i("channelNo");
        return channel == null ? 1 : channel;
    }

    /**
     * The footprints of fromDate..toDate: the device's fixes in it (as BehaviorGpsList) and the figures of the trips
     * that begin in it: distance in metres, time, their average speed weighted by time, the fastest point and the
     * counts of sudden acceleration, braking, turns and speeding.
     */
    private static JsonObject footprints(Device d, String from, String to) {
        JsonArray points = new JsonArray();
        for (JsonElement e : range(list(d.d, "gps"), "date", from, to)) {
            JsonObject g = e.getAsJsonObject(), p = new JsonObject();
            for (String key : new String[]{"lon", "lat", "speed", "direction"}) p.add(key, g.get(key));
            p.add("createDate", g.get("date"));
            points.add(p);
        }
        double km = 0, weighted = 0;
        int seconds = 0, up = 0, down = 0, round = 0, over = 0;
        JsonObject fastest = null;
        for (JsonElement e : range(list(d.d, "trips"), "beginDate", from, to)) {
            JsonObject t = e.getAsJsonObject();
            int time = num(t, "takeTime").intValue();
            km += num(t, "distance").doubleValue();
            seconds += time;
            weighted += num(t, "averageSpeed").doubleValue() * time;
            up += num(t, "fasCount").intValue();
            down += num(t, "sloCount").intValue();
            round += num(t, "roundCount").intValue();
            over += num(t, "overSpeedCount").intValue();
            if (fastest == null || num(t, "maxSpeed").doubleValue() > num(fastest, "maxSpeed").doubleValue()) fastest = t;
        }
        JsonObject max = new JsonObject();
        if (fastest != null) {
            max.add("lon", fastest.get("maxSpeedLon"));
            max.add("lat", fastest.get("maxSpeedLat"));
            max.add("speed", fastest.get("maxSpeed"));
            max.add("createDate", fastest.get("maxSpeedDate"));
        } else {
            max.addProperty("speed", 0);
        }
        JsonObject f = new JsonObject();
        f.add("gpsList", points);
        f.addProperty("speedDownCount", down);
        f.addProperty("speedUpCount", up);
        f.addProperty("speedRoundCount", round);
        f.addProperty("speedOverCount", over);
        f.addProperty("distance", Math.round(km * 1000));
        f.addProperty("taketime", seconds);
        f.addProperty("averageSpeed", seconds == 0 ? 0 : weighted / seconds);
        f.add("maxSpeed", max);
        return f;
    }

    /** A number of o (0 when it has none). */
    private static Number num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsNumber();
    }

    // ---- SIM, billing, insurance, bookings, messages, shop, news ----

    private void services() {
        on("charge/getSimValidPeriod", c -> {
            Device d = c.device();
            JsonObject p = new JsonObject();
            for (String key : new String[]{"serialNumber", "simNumber", "iccid"}) p.addProperty(key, str(d.d, key));
            p.addProperty("beginDate", str(d.d, "simActivated"));
            p.addProperty("endDate", d.paidUntil != null ? d.paidUntil : str(d.d, "simActivated"));
            return p;
        });
        on("charge/getSimChargeList", c -> c.device().orders);
        on("charge/getSimChargePage", c -> {
            c.device();
            JsonObject p = new JsonObject();
            p.addProperty("pageUrl", str(data, "chargePageUrl"));
            return p;
        });
        on("charge/simRealNameReg", c -> {
            Device d = c.device();
            JsonObject r = new JsonObject();
            boolean done = d.d.has("realNameReg") && d.d.get("realNameReg").getAsBoolean();
            r.addProperty("regUrl", done ? "" : str(d.d, "realNameUrl"));
            return r;
        });
        on("insurance/getInsuranceList", c -> {
            JsonArray out = new JsonArray();
            for (Device d : c.account().devices) out.addAll(list(d.d, "insurances"));
            return out;
        });
        // A policy's pdfUrl answers the policy with the address of its PDF file ("pdfFile" of the data file).
        on("insurance/getInsurancePdf", c -> {
            for (Device d : devices) {
                JsonObject policy = find(list(d.d, "insurances"), "paperNumber", c.s("paperNumber"));
                if (policy != null) {
                    policy = policy.deepCopy();
                    policy.add("pdfUrl", policy.get("pdfFile"));
                    return policy;
                }
            }
            throw new Refused(117, "保单不存在");
        });
        on("book/getBookList", c -> c.account().books);
        on("book/addBook", c -> {
            JsonObject b = keep(new JsonObject(), c, "deviceId", "type", "content", "bookDate");
            b.addProperty("phone", c.s("phone"));
            b.addProperty("id", ids++);
            b.addProperty("createDate", now());
            b.addProperty("status", 0);
            b.addProperty("actionDate", "");
            b.addProperty("actionResult", "");
            c.account().books.add(b);
            return null;
        });
        on("book/cancelBook", c -> {
            JsonArray books = c.account().books;
            if (!books.remove(find(books, "id", c.i("bookId")))) throw new Refused(117, "预约不存在");
            return null;
        });
        on("msg/getMessageList", c -> page(list(data, "messages"), c.s("lastItemId"), c.i("length")));
        on("shop/getTopGoods", c -> list(data, "topGoods"));
        on("shop/v2/getGoods", c -> {
            JsonArray goods = list(data, "goods"), out = new JsonArray();
            int from = c.i("offSize") == null ? 0 : c.i("offSize");
            for (int i = from; i < goods.size() && i < from + c.i("pageSize"); i++) out.add(goods.get(i));
            return out;
        });
        on("news/getNewsTypeList", c -> list(data, "newsTypes"));
        on("news/getNewsList", c -> {
            JsonArray ofType = new JsonArray();
            for (JsonElement n : list(data, "news")) if (c.s("type").equals(str(n.getAsJsonObject(), "type"))) ofType.add(n);
            return page(ofType, c.s("lastItemId"), c.i("length"));
        });
        on("news/getNewsDetail", c -> {
            JsonObject n = find(list(data, "news"), "id", c.i("newsId"));
            if (n == null) throw new Refused(118, "资讯不存在");
            return n;
        });
        on("system/getUseManualList", c -> list(data, "useManuals"));
    }

    // ---- map, licence and system ----

    private void mapAndSystem() {
        on("map/addFavoriteAddress", c -> {
            JsonArray favorites = c.account().favorites;
            JsonObject f = keep(new JsonObject(), c, "lon", "lat", "name", "address", "type");
            // home (1) and company (2) stand once: a new one takes the old one's place
            if ("1".equals(c.s("type")) || "2".equals(c.s("type"))) favorites.remove(find(favorites, "type", c.s("type")));
            f.addProperty("id", ids++);
            favorites.add(f);
            return f;
        });
        on("map/deleteFavoriteAddress", c -> {
            JsonArray favorites = c.account().favorites;
            if (!favorites.remove(find(favorites, "id", c.i("id")))) throw new Refused(119, "收藏不存在");
            return null;
        });
        on("map/getFavoriteAddressList", c -> c.account().favorites);
        receives("map/navigation");
        on("map/amapSetupLicense", c -> {
            throw new Refused(201, "未获得导航授权");
        });
        on("system/getVersion", c -> obj(obj(data, "versions"), c.s("type")));
        on("system/getVersion2", c -> obj(obj(data, "firmware"), c.s("softVersion")));
        receives("system/addFeedback");
        receives("system/bindPushToken");
        on("system/getAnnouncementList", c -> list(data, "announcements"));
        on("system/getCarBrandList", c -> list(data, "carBrands"));
        on("system/getCarSeriesList", c -> list(obj(data, "carSeries"), c.s("carBrandId")));
    }

    // ---- teams ----

    private void teams() {
        on("team/createTeam", c -> {
            Account a = c.account();
            Team t = new Team(++teamNumbers);
            keep(t.info, c, "teamName", "password", "address", "lon", "lat", "intervalWarningDistance",
                    "behindWarningDistance", "closeDate");
            t.members.put(a, member(c, "队长"));
            teams.put(t.number, t);
            return teamInfo(t);
        });
        on("team/joinTeam", c -> {
            Account a = c.account();
            Team t = teams.get(c.i("teamNumber"));
            if (t == null) throw new Refused(120, "车队不存在");
            if (!String.valueOf(str(t.info, "password")).equals(c.s("password"))) throw new Refused(121, "车队口令错误");
            t.members.putIfAbsent(a, member(c, ""));
            JsonObject login = new JsonObject();
            login.addProperty("token", c.s("token"));
            login.addProperty("teamNumber", String.valueOf(t.number));
            return login;
        });
        on("team/getTeams", c -> {
            Account a = c.account();
            int after = c.i("lastTeamNumber") == null ? 0 : c.i("lastTeamNumber");
            int size = c.i("pageSize") == null ? 10 : c.i("pageSize");
            JsonArray out = new JsonArray();
            for (Team t : teams.values()) if (t.number > after && t.members.containsKey(a) && out.size() < size) out.add(teamInfo(t));
            return out;
        });
        on("team/getTeamDetail", c -> {
            Team t = team(c);
            JsonObject me = t.members.get(c.account()), r = teamInfo(t);
            r.addProperty("teamNumber", t.number);
            r.add("passsword", r.get("password"));
            for (String key : new String[]{"intervalWarningDistance", "behindWarningDistance"}) r.add(key, t.info.get(key));
            r.add("name", me.get("name"));
            r.add("sharedState", me.get("shareState"));
            JsonArray members = new JsonArray();
            for (JsonObject m : t.members.values()) {
                JsonObject each = new JsonObject();
                each.add("name", m.get("name"));
                each.add("role", m.get("role"));
                each.addProperty("iconUrl", "");
                members.add(each);
            }
            r.add("members", members);
            return r;
        });
        on("team/quitTeam", c -> {
            Team t = team(c);
            t.members.remove(c.account());
            if (t.members.isEmpty()) teams.remove(t.number);
            return null;
        });
        on("team/removeDestination", c -> {
            Team t = team(c);
            for (String key : new String[]{"address", "lon", "lat"}) t.info.remove(key);
            JsonObject r = new JsonObject();
            r.addProperty("teamNumber", String.valueOf(t.number));
            return r;
        });
        on("team/changeShareState", c -> {
            Team t = team(c);
            keep(t.members.get(c.account()), c, "shareState");
            JsonObject r = new JsonObject();
            r.addProperty("shareState", c.i("shareState"));
            r.addProperty("teamNumber", t.number);
            return r;
        });
        on("team/modifyTeam", c -> {
            Team t = team(c);
            keep(t.info, c, "teamName", "password", "address", "lon", "lat", "intervalWarningDistance", "behindWarningDistance");
            keep(t.members.get(c.account()), c, "name", "shareState");
            return teamInfo(t);
        });
    }

    private JsonObject member(Call c, String role) {
        JsonObject m = keep(new JsonObject(), c, "name");
        m.addProperty("role", role);
        m.addProperty("shareState", 0);
        return m;
    }

    /** The caller's team named by teamNumber. */
    private Team team(Call c) throws Refused {
        Team t = teams.get(c.i("teamNumber"));
        if (t == null || !t.members.containsKey(c.account())) throw new Refused(120, "车队不存在");
        return t;
    }

    private static JsonObject teamInfo(Team t) {
        JsonObject r = new JsonObject();
        for (String key : new String[]{"teamName", "password", "address", "lon", "lat", "closeDate"}) {
            if (t.info.has(key)) r.add(key, t.info.get(key));
        }
        r.addProperty("teamNumber", String.valueOf(t.number));
        r.addProperty("total", t.members.size());
        return r;
    }
}
