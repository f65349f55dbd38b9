/*
 * Finds dashcams on the local network, connects to one and caches its settings and file listings.
 * Server lists from NetworkListener go through onServersChanged to a main-looper handler, which
 * connects to the first entry while disconnected. connectDevice shows CONNECTING, arms a
 * ten-second timeout and fetches the serial number over a FileEventHub WebSocket or an HTTP status
 * query; MSG_CONNECT_SERVER matches it by name, marks the server connected and requests settings
 * and the lock, root and capture listings. Listings reach registered FileListCallbacks, and socket
 * callbacks fill the settings fields. State sits in statics, so init must run before getInstance
 * is used.
 */
package dvr.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.java_websocket.handshake.ServerHandshake;

import com.valtelio.breakthrough.pages.dvr.m3.activity.DvrMainActivity;
import com.valtelio.breakthrough.pages.dvr.m3.util.NetworkListener;
import com.valtelio.breakthrough.pojo.m3.FileInfo;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.ffmpeg.DownloadManager;
import video.ffmpeg.HttpClient;

import app.settings2.SizeFormatter;

public class CameraConnectManager implements FileEventHub.FileEventListener {

    private static final String TAG = "Car_CameraConnectMan";

    /**
     * Message codes for handler; because the handler runs on the main looper, server-list updates,
     * connects and resets are all handled on the main thread one at a time.
     */
    private static final int MSG_UPDATE_SERVER_LIST = 1;
    private static final int MSG_CONNECT_SERVER = 2;
    private static final int MSG_DISCONNECT_SERVER = 3;
    private static final int MSG_CONNECT_TIMEOUT = 4;

    /**
     * Values of connectStatus passed to applyConnectStatus; NO_CONNECT is the starting value and
     * the only state in which a new non-empty server list starts a connect.
     */
    private static final int CONNECTED = 1;
    private static final int NO_CONNECT = 2;
    private static final int CONNECTING = 3;

    /**
     * Device directories whose listings are cached; requestFileList, onFileListResult and
     * getFilesByPath compare the path string exactly against these three, so any other path is
     * fetched and passed to listeners but never stored.
     */
    private static final String LOCK_PATH = "/lock";
    private static final String ROOT_PATH = "/";
    private static final String CAPTURE_PATH = "/capture";
    
    /**
     * Returns the value last stored by setSaveTime or onDvrSaveTime; it stays zero until one of
     * them runs.
     */
    public int getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(int saveTime) {
        this.saveTime = saveTime;
    }

    /**
     * Shared statically; null while disconnected, set only by MSG_CONNECT_SERVER, and cleared on
     * timeout, disconnect, an empty server list, a socket error or a socket close.
     */
    public static NetworkListener.ServerInfo currentServer;

    /**
     * False when no server is current; picks which request format requestDeviceSettings sends.
     */
    public static boolean isNewProtocolServer() {
        return null != currentServer && currentServer.newProtocol;
    }

    /**
     * False when no server is current; requestDeviceSettings sends nothing unless this returns
     * true. connectDevice takes the linked flag as a parameter instead of reading it here.
     */
    public static boolean isLinkedServer() {
        return null != currentServer && currentServer.linked;
    }

    /**
     * 使用网络侦听来检测设备
     */
    public static CameraConnectManager instance;

    /**
     * Both are nulled by releaseResources; every call into the activity checks it for null first,
     * so events arriving after release are dropped.
     */
    public Context context;
    public DvrMainActivity activity;
    public boolean autoConnect = false;
    /**
     * Written only inside applyConnectStatus, which runs as a posted task, so it changes one
     * handler turn after postConnectStatus is called.
     */
    public int connectStatus = NO_CONNECT;
    //除了设备列表还要缓存设备信息

    public NetworkListener networkListener;
    /**
     * Holds a copy of the latest list from the network listener; MSG_CONNECT_SERVER searches it by
     * name for the reported serial number, so its elements must be ServerInfo.
     */
    public List serverList;
    // 默认 ip && 端口号
    public static String deviceIp = "";
    /**
     * httpPort builds the cgi URLs and wsPort the WebSocket URL in connectDevice.
     */
    public static String httpPort = "8080";
    public static String wsPort = "8081";

    public int retryCount = 0;
    /**
     * Routes every listener report into onServersChanged; the same callback object is handed to
     * NetworkListener.start in the constructor.
     */
    public final NetworkListener.ListCallback networkCallback = (ArrayList list, boolean change) -> onServersChanged(list, change);

    /**
     * Each directory list is cleared by requestFileList before its fetch and appended to by
     * onFileListResult; timeout and disconnect clear all four. cachedFiles holds entries from the
     * three lists that DownloadManager already knows.
     */
    public final List lockFiles = new ArrayList();
    public final List rootFiles = new ArrayList();
    public final List captureFiles = new ArrayList();
    public final List cachedFiles = new ArrayList();

    /**
     * Receives each parsed listing with the path it was requested for, including paths outside the
     * three cached ones.
     */
    public interface FileListCallback {
        void onFileListLoaded(String path, List<FileInfo> list);
    }

    /**
     * Guarded by its own monitor in add, remove and the notify loop; callbacks run while it is
     * held, and a callback must not add or remove listeners from inside onFileListLoaded, because
     * the for-each loop would then throw ConcurrentModificationException.
     */
    public final List listeners = new ArrayList();
    public void addListener(FileListCallback listener) {
        synchronized(listeners) {
            listeners.add(listener);
        }
    }
    public void removeListener(FileListCallback listener) {
        synchronized(listeners) {
            listeners.remove(listener);
        }
    }


    /**
     * Discovery starts during construction with the application context, so server updates may be
     * reported before the constructor returns.
     */
    public CameraConnectManager(Context context, DvrMainActivity activity) {
        this.context = context;
        this.activity = activity;
        networkListener = new NetworkListener();
        networkListener.start(this.context.getApplicationContext(), networkCallback);
        serverList = new ArrayList<>();
    }

    /**
     * Replaces the static instance; a previous instance's listener is stopped only by release, so
     * release should run before init is called again.
     */
    public static void init(Context context, DvrMainActivity activity){
        instance = new CameraConnectManager(context,activity);
    }

    /**
     * Stops discovery and drops the instance, context and activity only when a listener exists;
     * FileEventHub is released in every case. currentServer and deviceIp keep their values.
     */
    public static void release(){
        if (null != instance) {
            if (null != instance.networkListener) {
                instance.networkListener.stop();
                instance.releaseResources();
            }
        }
        FileEventHub.release();
    }

    /**
     * Also clears the static instance, so getInstance returns null afterwards.
     */
    public void releaseResources() {
        context = null;
        instance = null;
        activity = null;
    }

    public static CameraConnectManager getInstance(){
        return instance;
    }

    /**
     * Runs on the listener's thread. Lists arriving while a connect is in progress or reported as
     * unchanged are dropped, and a queued update is removed first so only the newest list is
     * handled.
     */
    private void onServersChanged(ArrayList list, boolean change) {
        if (list != null && this.connectStatus != CONNECTING) {
            Log.i(TAG, "list = " + list);
            Log.i(TAG, "change = " + change);
            if (change) {
                handler.removeMessages(MSG_UPDATE_SERVER_LIST);
                Message msg = handler.obtainMessage(MSG_UPDATE_SERVER_LIST, list);
                handler.sendMessage(msg);
            }
        }
    }


    public final Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent ten seconds after connectDevice unless MSG_CONNECT_SERVER removed it first;
                // resets to disconnected and empties every file cache.
                case MSG_CONNECT_TIMEOUT:
                    Log.i(TAG, "MSG_CONNECT_TIMEOUT");
                    setCurrentServer(null);
                    updateConnectStatus(NO_CONNECT);
                    lockFiles.clear();
                    rootFiles.clear();
                    captureFiles.clear();
                    cachedFiles.clear();
                    break;
                // serverList is replaced by a copy of the posted list. An empty list disconnects
                // (the first look finding nothing shows the screen its not-found state). A
                // non-empty list connects to its first entry only while disconnected.
                case MSG_UPDATE_SERVER_LIST:
                    ArrayList tempList = (ArrayList) msg.obj;
                    serverList.clear();
                    serverList.addAll(tempList);
                    Log.i(TAG, "MSG_UPDATE_SERVER_LIST mConnectStatus: " + connectStatus);
                    //没有连接的时候，服务列表 有变化则连接第一个设备
                    if (serverList.isEmpty()) {
                        //如果列表为空，设置为未连接
                        setCurrentServer(null);
                        updateConnectStatus(NO_CONNECT);
                    } else {
                        if (connectStatus == NO_CONNECT) {
                            // 异步任务，连接第一个设备
                            connectDevice(((NetworkListener.ServerInfo) tempList.get(0)).ip, ((NetworkListener.ServerInfo) tempList.get(0)).linked);
                        }
                    }
                    break;
                case MSG_CONNECT_SERVER:
                    Log.i(TAG, "MSG_CONNECT_SERVER");
                    // Serial number from the HTTP status reply or from onSetSerialNo.
                    String sn = (String) msg.obj;
                    //根据sn查找ip
                    List<NetworkListener.ServerInfo> ls = serverList;
                    // Compares each server's name with the serial number. With no match nothing
                    // changes and the timeout later resets the state; if two entries share the
                    // name, the whole sequence runs twice and the last one stays current.
                    for (NetworkListener.ServerInfo info : ls ) {
                        if (info.name.equals(sn)) {
                            setCurrentServer(info);
                            updateConnectStatus(CONNECTED);
                            getHandler().removeMessages(MSG_CONNECT_TIMEOUT);
                            // Must be set before the three file-list requests below, which build
                            // their URLs from deviceIp.
                            deviceIp = getCurrentServer().ip;
                            requestDeviceSettings();
                            requestFileList(LOCK_PATH);
                            requestFileList(ROOT_PATH);
                            requestFileList(CAPTURE_PATH);
                        }
                    }
                    break;
                // Same reset as the timeout, including all four file caches.
                case MSG_DISCONNECT_SERVER:
                    Log.i(TAG, "MSG_DISCONNECT_SERVER");
                    setCurrentServer(null);
                    updateConnectStatus(NO_CONNECT);
                    lockFiles.clear();
                    rootFiles.clear();
                    captureFiles.clear();
                    cachedFiles.clear();
                    break;
                default:
                    break;
            }
        }
    };

    public static NetworkListener.ServerInfo getCurrentServer() {
        return currentServer;
    }

    /**
     * Returns the stored value so a caller can use it in the same expression.
     */
    public static NetworkListener.ServerInfo setCurrentServer(NetworkListener.ServerInfo info) {
        currentServer = info;
        return currentServer;
    }

    /**
     * Goes through postConnectStatus, so the activity hears of the change on a later handler turn,
     * not inside this call.
     */
    private void updateConnectStatus(int status) {
        postConnectStatus(status);
    }

    /**
     * Reached from onError; same effect as setCurrentServer(null) followed by NO_CONNECT, and the
     * file caches are kept.
     */
    private void onServerLost() {
        currentServer = null;
        postConnectStatus(NO_CONNECT);
    }

    /**
     * A null result leaves the cache as requestFileList cleared it and notifies nobody. Parsed
     * entries are appended, not replaced, so the clear in requestFileList is what keeps a
     * directory from holding two copies.
     */
    private void onFileListResult(String path, String result) {
        Log.i(TAG, "result = " + result);
        if (result == null) {
            return;
        }
        List list = FileActionCallback.parseFileList(result, false);
        Log.i(TAG, "file list size = " + list.size() + "  file path: "+path);
        if (path.equals(LOCK_PATH)) {
            lockFiles.addAll(list);
        } else if (path.equals(ROOT_PATH)) {
            rootFiles.addAll(list);
        } else if (path.equals(CAPTURE_PATH)) {
            captureFiles.addAll(list);
        }
        // Listeners receive the freshly parsed list, not the accumulated cache.
        synchronized(listeners) {
            List<FileListCallback> ls = listeners;
            for (FileListCallback cb : ls) {
                cb.onFileListLoaded(path, list);
            }
        }
    }

    /**
     * Settings filled by socket callbacks; no reset path clears them, so they keep their last
     * values across disconnects.
     */
    public String softApSsid;
    public String softApPassword;
    public String firmwareVersion;
    public long sdcardTotal;
    public long sdcardLeft;
    public long dvrDirSize;
    public long otherSize;
    public boolean mute;
    public boolean gpsEnabled;
    public int gsensorLock;
    public int gsensorWakeup;
    public int gsensorSensitivity;
    public int saveTime;
    public int maxVolume;
    public int currentVolume;

    public String getSoftApSsid() {
        return softApSsid;
    }

    public String getSoftApPassword() {
        return softApPassword;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public long getSdcardTotal() {
        return sdcardTotal;
    }

    public long getSdcardLeft() {
        return sdcardLeft;
    }

    public long getDvrDirSize() {
        return dvrDirSize;
    }

    public long getOtherSize() {
        return otherSize;
    }

    public boolean getMute() {
        return mute;
    }

    public boolean getGpsEnabled() {
        return gpsEnabled;
    }

    public int getGsensorLock() {
        return gsensorLock;
    }

    public int getGsensorWakeup() {
        return gsensorWakeup;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public int getCurrentVolume() {
        return currentVolume;
    }

    public void setSoftApSsid(String softApSsid) {
        this.softApSsid = softApSsid;
    }

    public void setSoftApPassword(String softApPassword) {
        this.softApPassword = softApPassword;
    }

    public void setSdcardLeft(long sdcardLeft) {
        this.sdcardLeft = sdcardLeft;
    }

    public void setDvrDirSize(long dvrDirSize) {
        this.dvrDirSize = dvrDirSize;
    }

    public void setOtherSize(long otherSize) {
        this.otherSize = otherSize;
    }

    /**
     * Returns the live cached list for the three known paths, so callers see later appends and
     * clears; any other path gets a new empty list each call.
     */
    public List getFilesByPath(String path) {
        if (path.equals(LOCK_PATH)) {
            return lockFiles;
        } else if (path.equals(ROOT_PATH)) {
            return rootFiles;
        } else if (path.equals(CAPTURE_PATH)) {
            return captureFiles;
        } else {
            return new ArrayList();
        }
    }

    /**
     * Rebuilds cachedFiles from the capture, lock and root listings in that order, keeping entries
     * whose path plus name DownloadManager finds; for path "/lock/" and name "a.mp4" the lookup
     * key is "/lock/a.mp4". A file listed in two directories is added twice.
     */
    public void refreshCachedFiles() {
        cachedFiles.clear();
        List all = new ArrayList();
        all.addAll(captureFiles);
        all.addAll(lockFiles);
        all.addAll(rootFiles);
        Iterator<FileInfo> localIter = all.iterator();
        while (localIter.hasNext()) {
            FileInfo fileInfo = localIter.next();
            String fileName = fileInfo.path + fileInfo.name;
            if (DownloadManager.instance().find(fileName) != null) {
                cachedFiles.add(fileInfo);
            }
        }

        synchronized(listeners) {
            List<FileListCallback> list = listeners;
            for (FileListCallback cb : list) {
            }
        }
    }

    /**
     * Returns true in every case; the listing arrives later through onFileListResult. The matching
     * cache is emptied first, so readers see an empty list until the reply lands.
     */
    public boolean requestFileList(String path) {
        Log.i(TAG, "refreshRemoteFileList>>>>>>");
        if (path.equals(LOCK_PATH)) {
            lockFiles.clear();
        } else if (path.equals(ROOT_PATH)) {
            rootFiles.clear();
        } else if (path.equals(CAPTURE_PATH)) {
            captureFiles.clear();
        }

        String url = "/";
        try {
            // The path is URL-encoded, so "/lock" is sent as "%2Flock". UTF-8 is a charset every
            // Java runtime supports, so the fallback "/" is not reached.
            url = "http://"+deviceIp+":"+httpPort+"/cgi-bin/Config.cgi?action=dir&property=path&value=" + URLEncoder.encode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "url = " + url);
        // The lambda captures path, so each reply is filed under the directory that was asked for,
        // whatever order replies come back in.
        HttpClient.instance().get(url, (String result) -> {
            onFileListResult(path, result);
        });
        return true;
    }

    /**
     * Sends nothing unless a linked server is current. New-protocol devices get an "f":"get"
     * request naming settings sections; others get an "action":"get" request listing individual
     * setting keys.
     */
    public void requestDeviceSettings() {
        if (isLinkedServer()) {
            if (isNewProtocolServer()) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("f", "get");
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put("generic");
                    jsonArray.put("mobile");
                    jsonArray.put("softap");
                    jsonArray.put("dvr");
                    jsonArray.put("sdcard");
                    jsonArray.put("bondlist");
                    jsonArray.put("update");
                    jsonArray.put("adas");
                    json.put("what", jsonArray);
                    HttpClient.instance().send(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject json = new JSONObject();
                    json.put("action", "get");
                    JSONArray array = new JSONArray();
                    array.put("Setting.Status.Brightness");
                    array.put("Setting.Status.Volume");
                    array.put("Setting.Status.Wake.Up");
                    array.put("Setting.Status.Voice.Prompt");
                    array.put("CarDvr.Status.Ability");
                    json.put("list", array);
                    json.toString();
                    HttpClient.instance().send(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows CONNECTING and restarts the 10 * 1000 ms timeout, so each repeated call pushes the
     * deadline back. The deviceIp parameter shadows the static field, which is set only once the
     * connection is confirmed. Both branches end by delivering a serial number to
     * MSG_CONNECT_SERVER.
     */
    public final void connectDevice(String deviceIp, boolean isLinkedServer) {
        postConnectStatus(CONNECTING);
        handler.removeMessages(MSG_CONNECT_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 10 * 1000);
        if (isLinkedServer) {
            String wsUrl = "ws://" + deviceIp + ":" + wsPort;
            Log.i(TAG, "uri = " + wsUrl);
            try {
                URI uri = new URI(wsUrl);
                FileEventHub.connect(uri);
                // The manager registers for socket events before open is called, so events raised
                // while opening are delivered to it.
                FileEventHub.getInstance().addListener(this);
                FileEventHub.getInstance().open();
            } catch (Exception e) {
                Log.i(TAG, "Exception:" + e);
            }

        } else {
            String url = "http://" + deviceIp + ":" + httpPort+"/cgi-bin/Config.cgi?action=get&property=CarDvr.Status.*";
            Log.i(TAG, "url = " + url);
            HttpClient.instance().get(url, new HttpClient.ResultCallback() {
                @Override
                public void onResult(String result) {
                    Log.i(TAG, "result = " + result);
                    if (result == null) {
                        return;
                    }
                    // The reply is read line by line as key=value; "CarDvr.Status.Serialno=ABC"
                    // yields "ABC". A matching line without "=" throws
                    // ArrayIndexOutOfBoundsException, which is caught and logged for that line
                    // alone.
                    String[] split = result.split("\n");
                    for (String temp : split) {
                        try {
                            if (temp.startsWith("CarDvr.Status.Serialno")) {
                                String sn = temp.split("=")[1];
                                Message msg = getHandler().obtainMessage(MSG_CONNECT_SERVER, sn);
                                // Removing any queued MSG_CONNECT_SERVER first means only the
                                // latest serial number is processed.
                                getHandler().removeMessages(MSG_CONNECT_SERVER);
                                getHandler().sendMessage(msg);
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "Exception", e);
                        }
                    }
                }
            });
        }
    }

    private Handler getHandler(){
        return handler;
    }

    /**
     * CONNECTED shows the Wi-Fi preview, CONNECTING the connecting state and NO_CONNECT the remote
     * preview. Each call is skipped once the activity is cleared.
     */
    private void applyConnectStatus(int status) {
        // Stored even when the activity is gone, so onServersChanged and MSG_UPDATE_SERVER_LIST
        // still see the current state.
        connectStatus = status;
        Log.i(TAG, "setConnectStatus>>>>>> mConnectStatus = " + connectStatus);
        if (connectStatus == CONNECTED) {
            if (activity != null) {
                activity.onCameraConnected();
            }
        } else if (connectStatus == NO_CONNECT) {
            if (activity != null) {
                activity.onCameraDisconnected();
            }
        } else if (connectStatus == CONNECTING) {
            if (activity != null) {
                activity.onCameraConnecting();
            }
        }
    }

    /**
     * Defers through handler.post even when called on the main thread, so right after
     * connectDevice returns connectStatus may still read NO_CONNECT until the posted task runs.
     */
    public final void postConnectStatus(int status) {
        handler.post(() -> applyConnectStatus(status));
    }

    /******************socket msg***********************/
    @Override
    public void onOpen(ServerHandshake handshakedata) {
        // Only the serial number is asked for here; connecting completes when a serial number
        // reaches MSG_CONNECT_SERVER, as onSetSerialNo delivers it.
        Log.i(TAG, "onOpen = " + handshakedata);
        //请求基础信息，获取连接设备的 sn
        try {
            JSONObject json = new JSONObject();
            json.put("action", "get");
            JSONArray array = new JSONArray();
            array.put("CarDvr.Status.Serialno");
            json.put("list", array);
            json.toString();
            Log.i(TAG, "jso.toString() = " + json.toString());
            HttpClient.instance().send(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Exception ex) {
        // Moved onto the main thread so the reset runs in order with the handler's other messages.
        handler.post(() -> onServerLost());
    }


    @Override
    public void onClose(int code, String reason, boolean remote) {
        // Same reset as onError, posted to the main thread; unlike timeout and disconnect, the
        // file caches are kept.
        Log.i(TAG, "onClose");
        handler.post(new Runnable() {
            @Override
            public void run() {
                setCurrentServer(null);
                updateConnectStatus(NO_CONNECT);
            }
        });

    }

    @Override
    public void onAbilityFlag(boolean hasDisk) {


    }

    @Override
    public void onSatellites(boolean fixed, int satellites, long timestamp, String date) {
        // These handlers only log; the reported values are not stored.
        Log.i(TAG, "onSatellites>>>>>enabled: " + fixed + "  num: " + satellites + "  timestamp: " + timestamp);
    }

    @Override
    public void onCpuInfo(double cpuTemp, double pmutemp, int freq, int throttled, boolean undervolt, boolean active) {
        Log.i(TAG, "onCpuInfo>>>>>cpuTemp: " + cpuTemp + "  pmuTemp: " + pmutemp);
    }

    /**
     * The camera's auto-save time, stored as reported.
     */
    @Override
    public void onDvrSaveTime(int saveTime) {
        Log.i(TAG, "onDvrSaveTime>>>>>"+saveTime);
        this.saveTime = saveTime;
    }

    @Override
    public void onDeleteRalraVia(boolean result) {
        Log.i(TAG, "onDeleteDVRFile>>>>>"+result);
    }

    @Override
    public void onSetDVRSDCardStatus(boolean isSdcard) {
        Log.i(TAG, "onSetDVRSDCardStatus>>>>>"+isSdcard);
    }

    @Override
    public void onDvrMute(boolean mute) {
        Log.i(TAG, "onDvrMute>>>>>"+mute);
        this.mute = mute;
    }

    @Override
    public void onDvrGps(boolean gps) {
        Log.i(TAG, "onDvrGps>>>>>"+gps);
        gpsEnabled = gps;
    }

    @Override
    public void onGsensorWakeup(int sensitivity) {
        Log.i(TAG, "onGsensorWakeup>>>>>"+sensitivity);
        this.gsensorWakeup = sensitivity;
    }

    @Override
    public void onGsensorLock(int sensitivity) {
        Log.i(TAG, "onGsensorLock>>>>>"+sensitivity);
        gsensorLock = sensitivity;
    }

    @Override
    public void onGsensorSensity(int sensitivity) {
        Log.i(TAG, "onGsensorSensity>>>>>"+sensitivity);
        gsensorSensitivity = sensitivity;
    }

    @Override
    public void onDvrMode(String mode) {
        Log.i(TAG, "onDvrMode>>>>>"+mode);
    }

    @Override
    public void onSetDVRRecordStatus(boolean recording) {
        Log.i(TAG, "onSetDVRRecordStatus>>>>>"+recording);
    }

    @Override
    public void onTakePicture(boolean done) {
        // Forwarded to the activity if it is still attached; dropped after release.
        Log.i(TAG, "onTakePicture>>>>>"+done);
        if (activity != null) {
            activity.onCaptureResult(done);
        }
    }

    @Override
    public void onSdcardSize(long total, long left, long dvrDir) {
        Log.i(TAG, "onSdcardSize>>>>>total:"+total+"  left:"+left+"  dvrdir:"+dvrDir);
        // otherSize is derived as total minus left minus the DVR directory: total 32000, left
        // 12000 and dvrDir 15000 give 5000. There is no clamping, so it is negative when left plus
        // dvrDir exceed total.
        sdcardTotal = total;
        sdcardLeft = left;
        dvrDirSize = dvrDir;
        otherSize = sdcardTotal - sdcardLeft - dvrDirSize;
    }

    @Override
    public void onFileStatus(String fileName, boolean status) {

    }

    @Override
    public void onDirDVRFiles(String path, JSONArray array) {
        Log.i(TAG, "onDirDVRFiles>>>>>path："+path);
    }

    @Override
    public void onSetSerialNo(String sn) {
        Log.i(TAG, "onSetSerialNo>>>>>"+sn);
        // Same entry into MSG_CONNECT_SERVER as the HTTP path in connectDevice; a queued message
        // is replaced by this one.
        Message msg = handler.obtainMessage(MSG_CONNECT_SERVER, sn);
        handler.removeMessages(MSG_CONNECT_SERVER);
        handler.sendMessage(msg);
    }

    @Override
    public void onSyncFile(String path, String type, List files) {
        Log.i(TAG, "onSyncFile>>>>>path："+path+"  type:"+type);
        // Passed through unchanged to the activity, and skipped once the activity is cleared.
        if (activity != null) {
            activity.syncFile(path,type,files);
        }
    }

    @Override
    public void onSetStatus(boolean done) {

    }

    @Override
    public void onSetAbilityStatue(String ability) {
        Log.i(TAG, "onSetAbilityStatue>>>>>"+ability);
    }

    @Override
    public void onSetWakeUpStatue(int wakeUp) {
        Log.i(TAG, "onSetWakeUpStatue>>>>>"+wakeUp);
    }

    @Override
    public void onSetAutoSleepStatus(int status) {

    }

    @Override
    public void onSetAutoSleepTime(int time) {
        Log.i(TAG, "onSetAutoSleepTime>>>>>"+time);
    }

    @Override
    public void onSetBrightnessPercent(int percent) {
        Log.i(TAG, "onSetBrightnessPercent>>>>>"+percent);
    }

    @Override
    public void onSetBrightnessStatue(int min, int max, int current) {
        Log.i(TAG, "onSetBrightnessStatue>>>>>min:"+min+"  max:"+max+"  current:"+current);
    }

    @Override
    public void onSetEDogMode(int mode) {
        Log.i(TAG, "onSetEDogMode>>>>>"+mode);
    }

    @Override
    public void onSetVoicePromptStatue(boolean on) {
        Log.i(TAG, "onSetVoicePromptStatue>>>>>"+on);
    }

    @Override
    public void onSetVolumeStatue(int min, int max, int current) {
        Log.i(TAG, "onSetVolumeStatue>>>>>min:"+min+"  max:"+max+"  current:"+current);
        // The device range is halved before it is stored. The stored current volume is halved too
        // and capped at that halved maximum, so with roundMax 15 a reported current of 40 is kept
        // as 15.
        int roundMax = SizeFormatter.INSTANCE.roundToInt(max / 2.0f);
        int roundCurrent = SizeFormatter.INSTANCE.roundToInt(current / 2.0f);
        if (roundCurrent > roundMax) {
            roundCurrent = roundMax;
        }
        maxVolume = roundMax;
        currentVolume = roundCurrent;
    }

    @Override
    public void onDvrSlowTime(int time) {
        Log.i(TAG, "onSetDvrSlowTime>>>>>"+time);
    }

    @Override
    public void onMobileStatus(String imei, String iccid, String sn, boolean bool1, int int1, boolean bool2, boolean bool3, int int2, long time, boolean bool4, String str6) {
        // Only the three identifiers are logged; none of the values is stored.
        Log.i(TAG, "onMobileStatus>>>>>imei: "+imei + "  iccid: "+iccid + "  sn: "+sn);
    }

    @Override
    public void onSoftApConfig(String name, String password) {
        Log.i(TAG, "onSoftApConfig>>>>>ssid："+name);
        // Both values are stored, but only the SSID is written to the log.
        softApSsid = name;
        softApPassword = password;
    }

    @Override
    public void onUpdate(int status, String version) {
        Log.i(TAG, "onUpdate>>>>>percent: "+status+"  version: "+version);
        // The status is only logged; the version is the single value kept.
        firmwareVersion = version;
    }

    @Override
    public void onGsensor(int sensitivity, float x, float y, float z, boolean valid) {
        Log.i(TAG, "onGsensor>>>>>type: "+sensitivity+"  passed: "+valid);
    }

    @Override
    public void onBinaryData(ByteBuffer byteBuffer) {

    }

    @Override
    public void onRecordStatus(boolean status, int total, int left) {
        Log.i(TAG, "onRecordStatus>>>>>start: "+ status +"  num: "+total+"  time: "+left);
    }

}
