// Stand-in for the team server (team.server.example:7777, pages/team/service/TeamService): a plain TCP server on
// 127.0.0.1 speaking codec.TeamCodec's frames.
package standin.team;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The team server on this machine. Frames are "##" + TeamProtocol JSON + "##". A member logs in with C000
 * (session token and team number); the server asks the app server ({@code team/getTeamDetail}) whether that
 * account is in the team and under which name, and answers D000 (state, uuid). Each C001 position report (with that
 * uuid) is kept as the member's latest position (also after it disconnects). With each report the server reads the
 * team again as the app server holds it, for each member with its session: a member no longer in the team is
 * dropped, and a connected member whose team destination (lon, lat, address) changed gets D002 with the new one.
 * Every connected member of the team then gets D001: the latest positions of the others who share theirs (sharing
 * state 0), with their distance to it. One farther away than the team's behindWarningDistance (metres) is also told
 * to that member as a D999 alarm. {@code host.team.server.example} (read through ApiConstants.host) points the app
 * here.
 */
public final class TeamServer {
    private final ServerSocket socket;
    private final String appServer;
    private final List<Member> members = new ArrayList<>();

    private static final class Member {
        final OutputStream out;
        String token, uuid, team, name, role;
        int lagLimit;
        Double lat, lon;
        float speed;
        boolean open = true, shared;
        JsonObject destination;

        Member(OutputStream out) {
            this.out = out;
        }
    }

    private TeamServer(int port, String appServer) throws IOException {
        this.appServer = appServer;
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "team-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts it on 127.0.0.1:port (0: a free one); logins are checked at the app server at appServer (base URL). */
    public static TeamServer start(int port, String appServer) throws IOException {
        return new TeamServer(port, appServer);
    }

    /** Args: port, base URL of the app server. Prints the setting that points the app here. */
    public static void main(String[] args) throws Exception {
        TeamServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("-Dhost.team.server.example=tcp://127.0.0.1:" + server.port());
        Thread.sleep(Long.MAX_VALUE);
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Sets host.team.server.example to this server: TeamService connects here. */
    public TeamServer pointHostHere() {
        System.setProperty("host.team.server.example", "tcp://127.0.0.1:" + port());
        return this;
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "team-member");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        Member me = null;
        try (s) {
            me = new Member(s.getOutputStream());
            InputStream in = s.getInputStream();
            StringBuilder text = new StringBuilder();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                text.append(new String(buf, 0, n, StandardCharsets.UTF_8));
                int start, end;
                while ((start = text.indexOf("##")) >= 0 && (end = text.indexOf("##", start + 2)) > 0) {
                    JsonObject frame = JsonParser.parseString(text.substring(start + 2, end)).getAsJsonObject();
                    text.delete(0, end + 2);
                    JsonObject body = JsonParser.parseString(frame.get("body").getAsString()).getAsJsonObject();
                    String cmd = frame.get("cmdId").getAsString();
                    if (cmd.equals("C000")) login(me, body);
                    else if (cmd.equals("C001")) report(me, body);
                }
            }
        } catch (Exception e) {
            System.err.println("team server: " + e);
        } finally {
            synchronized (this) {
                if (me != null) me.open = false;
            }
        }
    }

    private void login(Member me, JsonObject body) throws IOException {
        me.token = text(body, "token");
        me.team = text(body, "teamNumber");
        String refused = follow(me);
        JsonObject result = new JsonObject();
        if (refused != null) {
            result.addProperty("state", "fail");
            result.addProperty("msg", refused);
            send(me, "D000", result);
            return;
        }
        synchronized (this) {
            me.uuid = UUID.randomUUID().toString();
            // the same member logging in again keeps the position last reported
            for (Member old : new ArrayList<>(members)) {
                if (!old.team.equals(me.team) || old.name == null || !old.name.equals(me.name)) continue;
                me.lat = old.lat;
                me.lon = old.lon;
                me.speed = old.speed;
                members.remove(old);
            }
            members.add(me);
        }
        result.addProperty("state", "success");
        result.addProperty("uuid", me.uuid);
        send(me, "D000", result);
    }

    /**
     * Reads the member's team as the app server holds it now (name, role, sharing, lag limit, destination; D002 to it
     * when the destination changed since the last read). Null while it is in the team, else the server's refusal.
     */
    private String follow(Member m) throws IOException {
        JsonObject answer = JsonParser.parseString(new String(new URL(appServer + "/ws/app/team/getTeamDetail?token="
                + URLEncoder.encode(m.token, StandardCharsets.UTF_8) + "&teamNumber=" + m.team).openStream().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        if (answer.get("status").getAsInt() != 1) return text(answer, "msg");
        JsonObject detail = answer.getAsJsonObject("data");
        m.name = text(detail, "name");
        m.lagLimit = detail.has("behindWarningDistance") ? detail.get("behindWarningDistance").getAsInt() : 0;
        m.shared = !detail.has("sharedState") || detail.get("sharedState").getAsInt() == 0;
        for (JsonElement each : detail.getAsJsonArray("members")) {
            if (m.name != null && m.name.equals(text(each.getAsJsonObject(), "name"))) m.role = text(each.getAsJsonObject(), "role");
        }
        JsonObject destination = new JsonObject();
        for (String key : new String[]{"lon", "lat", "address"}) if (detail.has(key)) destination.add(key, detail.get(key));
        if (m.destination != null && !m.destination.equals(destination) && m.open) send(m, "D002", destination);
        m.destination = destination;
        return null;
    }

    private synchronized void report(Member me, JsonObject body) throws IOException {
        if (me.uuid == null || !me.uuid.equals(text(body, "uuid")) || !members.contains(me)) return;
        for (Member m : new ArrayList<>(members)) {
            if (m.team.equals(me.team) && follow(m) != null) members.remove(m);
        }
        if (!members.contains(me)) return;
        me.lat = body.get("lat").getAsDouble();
        me.lon = body.get("lon").getAsDouble();
        me.speed = body.has("speed") ? body.get("speed").getAsFloat() : 0;
        for (Member to : members) {
            if (!to.open || !to.team.equals(me.team)) continue;
            com.google.gson.JsonArray others = new com.google.gson.JsonArray();
            List<JsonObject> alarms = new ArrayList<>();
            for (Member m : members) {
                if (m == to || !m.team.equals(to.team) || m.lat == null || !m.shared) continue;
                JsonObject each = new JsonObject();
                each.addProperty("name", m.name);
                each.addProperty("role", m.role);
                each.addProperty("lat", m.lat);
                each.addProperty("lon", m.lon);
                each.addProperty("speed", m.speed);
                float distance = to.lat == null ? -1 : (float) metres(to.lat, to.lon, m.lat, m.lon);
                each.addProperty("distance", distance);
                each.addProperty("isReceiver", false);
                if (to.lagLimit > 0 && distance > to.lagLimit) {
                    each.addProperty("warning", "掉队");
                    JsonObject alarm = new JsonObject();
                    alarm.addProperty("title", "掉队提醒");
                    alarm.addProperty("content", m.name + "距离您" + Math.round(distance) + "米，已掉队");
                    alarms.add(alarm);
                }
                others.add(each);
            }
            JsonObject result = new JsonObject();
            result.addProperty("count", others.size());
            result.addProperty("name", to.name);
            result.add("members", others);
            send(to, "D001", result);
            for (JsonObject alarm : alarms) send(to, "D999", alarm);
        }
    }

    private static void send(Member to, String cmd, JsonObject body) throws IOException {
        String b = body.toString();
        JsonObject frame = new JsonObject();
        for (String[] kv : new String[][]{{"version", "1"}, {"cmdId", cmd}, {"type", "0"}, {"count", "1"},
                {"index", "0"}, {"length", String.valueOf(b.length())}, {"body", b}}) frame.addProperty(kv[0], kv[1]);
        synchronized (to.out) {
            to.out.write(("##" + frame + "##").getBytes(StandardCharsets.UTF_8));
            to.out.flush();
            try {
                // one message at a time: the app reads a buffer that starts and ends with "##" as one message
                Thread.sleep(150);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
