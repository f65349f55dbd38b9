/*
 * Keeps one client at a time in a static field, which connect(URI) replaces and release ends;
 * callers then register listeners and call open. Incoming frames and lifecycle events become Event
 * lambdas, which are given to a snapshot of the listener list. Text frames are parsed as JSON and
 * routed either to sections or by their action field. Any parse fault or missing required key
 * drops the rest of that message without a word.
 */
package dvr.connect;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The M3 camera's event link: a WebSocket (ws://camera:8081) that carries JSON commands out and the camera's
 * answers and events in, told to the listeners on the link's thread. The camera speaks two forms: {"action":...,
 * "list":...} (status values, photo, delete, file sync) and {"f":..., section:{...}} (settings by section).
 */
public class FileEventHub extends WebSocketClient {

    /** What the camera tells; each listener takes what it needs. */
    public interface FileEventListener {
        /**
         * Every callback has an empty default, so a listener overrides only what it handles.
         */
        default void onOpen(ServerHandshake handshake) {}
        default void onError(Exception ex) {}
        default void onClose(int code, String reason, boolean remote) {}
        default void onBinaryData(ByteBuffer bytes) {}
        default void onAbilityFlag(boolean hasDisk) {}
        default void onSatellites(boolean fixed, int satellites, long timestamp, String date) {}
        default void onCpuInfo(double cpuTemp, double pmuTemp, int freq, int throttled, boolean undervolt, boolean active) {}
        default void onDvrSaveTime(int saveTime) {}
        default void onDeleteRalraVia(boolean result) {}
        default void onDeleteFinished(boolean success) {}
        default void onSetDVRSDCardStatus(boolean isSdcard) {}
        default void onDvrMute(boolean mute) {}
        default void onDvrGps(boolean gps) {}
        default void onGsensorWakeup(int sensitivity) {}
        default void onGsensorLock(int sensitivity) {}
        default void onGsensorSensity(int sensitivity) {}
        default void onDvrMode(String mode) {}
        default void onSetDVRRecordStatus(boolean recording) {}
        default void onTakePicture(boolean done) {}
        default void onSdcardSize(long total, long left, long dvrDir) {}
        default void onFileStatus(String fileName, boolean status) {}
        default void onDirDVRFiles(String path, JSONArray array) {}
        default void onSetSerialNo(String sn) {}
        default void onSyncFile(String path, String type, List list) {}
        default void onSetStatus(boolean done) {}
        default void onSetAbilityStatue(String ability) {}
        default void onSetWakeUpStatue(int wakeUp) {}
        default void onSetAutoSleepStatus(int status) {}
        default void onSetAutoSleepTime(int time) {}
        default void onSetBrightnessPercent(int percent) {}
        default void onSetBrightnessStatue(int min, int max, int current) {}
        default void onSetEDogMode(int mode) {}
        default void onSetVoicePromptStatue(boolean on) {}
        default void onSetVolumeStatue(int min, int max, int current) {}
        default void onDvrSlowTime(int time) {}
        default void onMobileStatus(String imei, String iccid, String sn, boolean bool1, int int1, boolean bool2,
                                    boolean bool3, int int2, long time, boolean bool4, String str6) {}
        default void onSoftApConfig(String ssid, String password) {}
        default void onUpdate(int status, String version) {}
        default void onGsensor(int sensitivity, float x, float y, float z, boolean valid) {}
        default void onRecordStatus(boolean recording, int total, int left) {}
    }

    /**
     * One listener call, with the values already read from the message captured in the lambda.
     */
    private interface Event {
        void tell(FileEventListener listener);
    }

    /**
     * Guarded by the class lock that the three static methods share.
     */
    private static FileEventHub instance;

    /**
     * Guarded by its own monitor; holds each listener once.
     */
    private final List<FileEventListener> listeners = new ArrayList<>();

    private FileEventHub(URI uri) {
        super(uri);
    }

    /** A new link to uri, in place of the one before (closed). open() connects it. */
    public static synchronized void connect(URI uri) {
        // A WebSocketClient connects only once, so a new link always needs a new instance; the old
        // one is closed first.
        release();
        instance = new FileEventHub(uri);
    }

    public static synchronized FileEventHub getInstance() {
        return instance;
    }

    public static synchronized void release() {
        // Does nothing when no link exists.
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    public void open() {
        // Starts connecting on the library's own thread and returns at once; events arrive later
        // through the overrides below.
        connect();
    }

    public void addListener(FileEventListener listener) {
        synchronized (listeners) {
            // Adding a listener that is already present does nothing, so no event reaches it
            // twice.
            if (!listeners.contains(listener)) listeners.add(listener);
        }
    }

    public void removeListener(FileEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void tell(Event event) {
        List<FileEventListener> all;
        synchronized (listeners) {
            // A copy taken under the lock lets listeners add or remove themselves during a
            // callback, and the calls run without holding the lock.
            all = new ArrayList<>(listeners);
        }
        for (FileEventListener listener : all) event.tell(listener);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        tell(l -> l.onOpen(handshake));
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        tell(l -> l.onClose(code, reason, remote));
    }

    @Override
    public void onError(Exception ex) {
        tell(l -> l.onError(ex));
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        // Binary frames are passed on as received, with no parsing.
        tell(l -> l.onBinaryData(bytes));
    }

    /** One message of the camera (or the answer to an HTTP command). */
    @Override
    public void onMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            // A message with f is a settings message; its action, if any, is not looked at.
            if (json.has("f")) {
                sections(json);
                return;
            }
            // A missing action reads as an empty string and falls to default.
            switch (json.optString("action")) {
                case "get":
                case "set":
                    JSONObject list = json.optJSONObject("list");
                    // A get or set with no list object tells nothing.
                    if (list == null) break;
                    // The two keys are checked separately, so one message can report both the
                    // serial number and the photo result.
                    if (list.has("CarDvr.Status.Serialno")) {
                        String sn = list.getString("CarDvr.Status.Serialno");
                        tell(l -> l.onSetSerialNo(sn));
                    }
                    if (list.has("Camera.Take.Photo")) {
                        boolean done = list.getBoolean("Camera.Take.Photo");
                        tell(l -> l.onTakePicture(done));
                    }
                    break;
                case "delete":
                    // A delete answer without a boolean result throws and tells nothing.
                    boolean deleted = json.getBoolean("result");
                    tell(l -> l.onDeleteFinished(deleted));
                    break;
                case "sync_file":
                    // The list is re-serialised and parsed with withParent false, so the parent
                    // entry is dropped. Path and type are required; if either is missing, nothing
                    // is told.
                    List files = FileActionCallback.parseFileList(json.getJSONArray("list").toString(), false);
                    String path = json.getString("path");
                    String type = json.getString("type");
                    tell(l -> l.onSyncFile(path, type, files));
                    break;
                default:
                    break;
            }
        } catch (JSONException ignored) {
            // not a message of the camera
        }
    }

    /**
     * Sections are handled in the order generic, softap, dvr, sdcard, update. A required key
     * missing in one section throws to onMessage, so the later sections of that message are not
     * told, while events already told stay told.
     */
    private void sections(JSONObject json) throws JSONException {
        JSONObject generic = json.optJSONObject("generic");
        if (generic != null) {
            if (generic.has("system_volume")) {
                // max_volume is optional and reads 0 when absent; the minimum is always reported
                // as 0.
                int max = generic.optInt("max_volume"), current = generic.getInt("system_volume");
                tell(l -> l.onSetVolumeStatue(0, max, current));
            }
            if (generic.has("gsensor_enable")) {
                int wakeup = generic.getInt("gsensor_enable");
                tell(l -> l.onGsensorWakeup(wakeup));
            }
            if (generic.has("video_lock_enable")) {
                int lock = generic.getInt("video_lock_enable");
                tell(l -> l.onGsensorLock(lock));
            }
        }
        JSONObject softap = json.optJSONObject("softap");
        if (softap != null) {
            // Both ssid and pwd are required.
            String ssid = softap.getString("ssid"), pwd = softap.getString("pwd");
            tell(l -> l.onSoftApConfig(ssid, pwd));
        }
        JSONObject dvr = json.optJSONObject("dvr");
        if (dvr != null) {
            if (dvr.has("mute_record")) {
                boolean mute = dvr.getBoolean("mute_record");
                tell(l -> l.onDvrMute(mute));
            }
            if (dvr.has("gps_watermark")) {
                boolean gps = dvr.getBoolean("gps_watermark");
                tell(l -> l.onDvrGps(gps));
            }
            if (dvr.has("autosave_time")) {
                int time = dvr.getInt("autosave_time");
                tell(l -> l.onDvrSaveTime(time));
            }
        }
        JSONObject sdcard = json.optJSONObject("sdcard");
        if (sdcard != null) {
            // All three sizes are required; if one is missing, the sdcard event is dropped.
            long total = sdcard.getLong("total"), left = sdcard.getLong("left"), used = sdcard.getLong("dvr_dir");
            tell(l -> l.onSdcardSize(total, left, used));
        }
        JSONObject update = json.optJSONObject("update");
        if (update != null) {
            int status = update.getInt("status");
            String version = update.getString("version");
            tell(l -> l.onUpdate(status, version));
        }
    }
}
