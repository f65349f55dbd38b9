// Stand-in for the JieLi DV SDK (not served): the control connection to the dash-cam.
package com.jieli.lib.dv.control;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;
import com.jieli.lib.dv.control.json.bean.RequestCmd;
import com.jieli.lib.dv.control.json.bean.SettingCmd;
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener;
import com.jieli.lib.dv.control.utils.ClientContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One TCP connection to the device (address through ClientContext.host). Each request goes out as
 * one JSON line {id, topic, op, params, paths}; the device answers {id, code} and sends
 * notifications {topic, errorType, params}. Answers, notifications and connection states reach
 * the listeners on the main thread. The client stays usable after close or release: create
 * connects again.
 */
public class DeviceClient {
    private final Context context;
    private final int type;
    private final Gson gson = new Gson();
    private final List<OnNotifyListener> notifyListeners = new CopyOnWriteArrayList<>();
    private final List<OnConnectStateListener<Integer>> stateListeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, SendResponse> pending = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private volatile Socket socket;
    private volatile PrintWriter out;
    private volatile String address = "";

    public DeviceClient(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void registerNotifyListener(OnNotifyListener listener) {
        if (!notifyListeners.contains(listener)) notifyListeners.add(listener);
    }

    public void registerConnectStateListener(OnConnectStateListener<Integer> listener) {
        if (!stateListeners.contains(listener)) stateListeners.add(listener);
    }

    /** Connects in the background; the outcome comes as a connection state. False while connected. */
    public synchronized boolean create(String ip, int port) {
        if (socket != null) return false;
        Socket s = new Socket();
        socket = s;
        address = ClientContext.host(ip);
        String host = address;
        ClientContext.run(() -> session(s, host, port));
        return true;
    }

    public boolean isConnected() {
        return out != null;
    }

    /** The address connected to. */
    public String getAddress() {
        return address;
    }

    public void close() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void release() {
        close();
    }

    private void session(Socket s, String host, int port) {
        int end;
        try {
            s.connect(new InetSocketAddress(host, port), 5000);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
            state(0);
            for (String line; (line = in.readLine()) != null; ) receive(line);
            end = 1;
        } catch (SocketTimeoutException e) {
            end = 3;
        } catch (IOException e) {
            end = out != null ? 1 : 4;
        }
        if (s.isClosed()) end = -1;
        synchronized (this) {
            out = null;
            socket = null;
        }
        try {
            s.close();
        } catch (IOException ignored) {
        }
        for (Integer id : new ArrayList<>(pending.keySet())) answer(pending.remove(id), -1);
        state(end);
    }

    private void receive(String line) {
        JsonObject message = JsonParser.parseString(line).getAsJsonObject();
        if (message.has("id")) {
            answer(pending.remove(message.get("id").getAsInt()), message.get("code").getAsInt());
            return;
        }
        NotifyInfo info = gson.fromJson(message, NotifyInfo.class);
        ClientContext.post(() -> {
            for (OnNotifyListener l : notifyListeners) l.onNotify(info);
        });
    }

    private void state(int state) {
        ClientContext.post(() -> {
            for (OnConnectStateListener<Integer> l : stateListeners) l.onStateChanged(state);
        });
    }

    private static void answer(SendResponse response, int code) {
        if (response != null) ClientContext.post(() -> response.onResponse(code));
    }

    private void send(String topic, String op, Map<String, String> params, List<String> paths, SendResponse response) {
        PrintWriter w = out;
        if (w == null) {
            answer(response, -1);
            return;
        }
        int id = ids.incrementAndGet();
        if (response != null) pending.put(id, response);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", id);
        message.put("topic", topic);
        message.put("op", op);
        message.put("params", params);
        message.put("paths", paths);
        String line = gson.toJson(message);
        ClientContext.send(() -> w.println(line));
    }

    private void put(String topic, SendResponse response, String... keyValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        send(topic, "PUT", params, null, response);
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    public void tryToAccessDevice(String version, SendResponse response) {
        put("APP_ACCESS", response, "ver", version);
    }

    public void tryToKeepAlive(SendResponse response) {
        send("KEEP_ALIVE", "PUT", null, null, response);
    }

    public void tryToGet(RequestCmd cmd, SendResponse response) {
        send(cmd.getTopic(), "GET", cmd.getParams(), null, response);
    }

    public void tryToPut(SettingCmd cmd, SendResponse response) {
        send(cmd.getTopic(), "PUT", cmd.getParams(), null, response);
    }

    public void tryToRecordVideo(boolean start, SendResponse response) {
        put("VIDEO_CTRL", response, "status", flag(start));
    }

    public void tryToTakePhoto(SendResponse response) {
        put("PHOTO_CTRL", response);
    }

    public void tryToSetVideoMic(boolean on, SendResponse response) {
        put("VIDEO_MIC", response, "mic", flag(on));
    }

    public void tryToSetTimeWatermark(boolean on, SendResponse response) {
        put("VIDEO_DATE", response, "dat", flag(on));
    }

    public void tryToSetFrontVideoParams(int width, int height, int format, int fps, SendResponse response) {
        put("VIDEO_PARAM", response, "w", String.valueOf(width), "h", String.valueOf(height),
                "format", String.valueOf(format), "fps", String.valueOf(fps));
    }

    public void tryToFormatTFCard(SendResponse response) {
        put("TF_FORMAT", response);
    }

    public void tryToFactoryReset(SendResponse response) {
        put("FACTORY_RESET", response);
    }

    /** The device answers, then notifies FORWARD_MEDIA_FILES_LIST with the list's path on its HTTP port. */
    public void tryToRequestMediaFiles(int camera, SendResponse response) {
        send("MEDIA_FILES_LIST", "GET", null, null, response);
    }

    public void tryToDeleteFile(List<String> paths, SendResponse response) {
        send("FILES_DELETE", "PUT", null, paths, response);
    }

    /** The device answers, then notifies MULTI_COVER_FIGURE and sends the covers to the next VideoThumbnail. */
    public void tryToRequestVideoCover(List<String> paths, SendResponse response) {
        send("MULTI_COVER_FIGURE", "GET", null, paths, response);
    }

    /** The device answers, notifies OPEN_RT_STREAM and sends frames to the open RealtimeStream. */
    public void tryToOpenRTStream(int camera, int format, int width, int height, int fps, SendResponse response) {
        put("OPEN_RT_STREAM", response, "camera", String.valueOf(camera), "format", String.valueOf(format),
                "w", String.valueOf(width), "h", String.valueOf(height), "fps", String.valueOf(fps));
    }

    public void tryToCloseRTStream(int camera, SendResponse response) {
        put("CLOSE_RT_STREAM", response, "camera", String.valueOf(camera));
    }

    /** The device answers, notifies TIME_AXIS_PLAY and sends the file to the next PlaybackStream. */
    public void tryToStartPlayback(String path, int offset, SendResponse response) {
        put("TIME_AXIS_PLAY", response, "path", path, "offset", String.valueOf(offset));
    }

    /** State 2 stops the playback being sent. */
    public void tryToChangePlaybackState(int state, SendResponse response) {
        put("PLAYBACK_STATE", response, "state", String.valueOf(state));
    }
}
