/*
 * Runs one shared Wi-Fi Direct session: start opens a channel on the main looper, registers a
 * broadcast receiver and pushes the current Wi-Fi state, peers and connection info to a
 * WifiP2pListener. connect, startDiscover and stopPeerDiscovery act on that channel and report
 * through return codes or logs. Teardown goes through stopAll, which stops discovery, removes the
 * group with a two-second fallback, then unregisters the receiver and closes the channel before an
 * optional callback runs. init chains the two so a new session starts only after the old one is
 * released, and startListen hands the group owner address to DisplayConnector.
 */
package app.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valtelio.breakthrough.pages.navigation.p2p.BReceiverWifiP2P;

import usb.display.DisplayConnector;

public class WifiP2pHelper {
    /**
     * Shared instance, created lazily by getInstance.
     */
    public static WifiP2pHelper wifiP2pHelper;
    /**
     * Non-null from start until releaseResources; start skips all setup while it is set, and
     * connect, startDiscover, stopPeerDiscovery and removeGroup check it before acting.
     */
    public WifiP2pManager.Channel channel;
    /**
     * Application context stored by start; used to register and unregister the receiver and for
     * the permission checks in connect and startDiscover.
     */
    public Context context;
    /**
     * Listener given to the start call that created the channel; later start calls made while a
     * channel exists do not replace it.
     */
    private WifiP2pListener wifiP2pListener = null;
    /**
     * Fetched again on every start call, even when a channel already exists.
     */
    public WifiP2pManager wifiP2pManager;
    /**
     * Created at most once per channel in start and cleared in releaseResources, so it is
     * registered and unregistered in pairs.
     */
    public BReceiverWifiP2P wifiP2pReceiver = null;

    public static WifiP2pHelper getInstance() {
        if (wifiP2pHelper == null) {
            synchronized (WifiP2pHelper.class) {
                // The null check is repeated inside the lock so a thread that waited for the lock
                // does not build a second instance.
                if (wifiP2pHelper == null) {
                    wifiP2pHelper = new WifiP2pHelper();
                }
            }
        }
        return wifiP2pHelper;
    }

    public void init(Context context2, WifiP2pListener listener) {
        // start runs from the release callback, so if a group removal is pending it may run up to
        // about 2000 ms after init returns; with no channel it runs before init returns.
        stopAll(() -> initInternal(context2, listener));
    }

    private void initInternal(Context context2, WifiP2pListener listener) {
        start(context2, listener);
    }

    /**
     * Does nothing beyond storing the context and manager when the system returns no
     * WifiP2pManager or a channel is already open.
     */
    public void start(Context context2, WifiP2pListener listener) {
        this.context = context2.getApplicationContext();
        this.wifiP2pManager = context2.getSystemService(WifiP2pManager.class);
        if (this.wifiP2pManager != null && this.channel == null) {
            Log.d("WifiP2pHelper", "start");
            this.wifiP2pListener = listener;
            // The listener doubles as the channel's ChannelListener, so it also hears when the
            // framework drops the channel.
            this.channel = this.wifiP2pManager.initialize(this.context, this.context.getMainLooper(), listener);
            if (this.wifiP2pReceiver == null) {
                this.wifiP2pReceiver = new BReceiverWifiP2P(this.wifiP2pManager, this.channel, listener);
                // Registered on the application context, which is also the one used to unregister it
                this.context.registerReceiver(this.wifiP2pReceiver, BReceiverWifiP2P.createIntentFilter());
            }
            // Reports the current Wi-Fi enabled state at once instead of waiting for a broadcast.
            WifiManager wifiManager = context2.getSystemService(WifiManager.class);
            if (wifiManager != null) {
                this.wifiP2pListener.onWifiStateChanged(wifiManager.isWifiEnabled());
            }
            // 0 is PackageManager.PERMISSION_GRANTED; without fine location permission start
            // returns here, leaving the channel and receiver set up but requesting no peers or
            // connection info.
            if (androidx.core.content.ContextCompat.checkSelfPermission(context2, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                return;
            }
            this.wifiP2pManager.requestPeers(this.channel, new WifiP2pManager.PeerListListener() {
                @Override
                public void onPeersAvailable(WifiP2pDeviceList peers) {
                    if (peers != null && WifiP2pHelper.this.wifiP2pListener != null) {
                        WifiP2pHelper.this.wifiP2pListener.onPeersChanged(peers.getDeviceList());
                    }
                }
            });
            this.wifiP2pManager.requestConnectionInfo(this.channel, new WifiP2pManager.ConnectionInfoListener() {
                @Override
                public void onConnectionInfoAvailable(WifiP2pInfo info) {
                    if (info == null) {
                        Log.e("WifiP2pHelper", "onConnectionInfoAvailable info is null2");
                    } else if (info.isGroupOwner || info.groupOwnerAddress != null) {
                        // Forwarded only when this device owns the group or the owner's address is
                        // known; otherwise the info is just logged.
                        WifiP2pHelper.this.wifiP2pListener.onConnectionInfoAvailable(info);
                    } else {
                        Log.e("WifiP2pHelper", "info.groupOwnerAddress null2");
                    }
                }
            });
        }
    }

    public void stop() {
        stopAll(null);
    }

    /**
     * Discovery stop is only issued and its outcome logged; the receiver and channel are released
     * only after removeGroup answers or times out, so the callback sees channel null and a
     * following start can open a new one.
     */
    public final void stopAll(Runnable callback) {
        Log.d("WifiP2pHelper", "stop");
        stopPeerDiscovery();
        // Empty here; a subclass can override it to act before the group is removed.
        onStopped();
        removeGroup(() -> releaseResources(callback));
    }

    /**
     * Channel close errors are printed and the field is nulled anyway, so a later start is never
     * blocked by a channel that failed to close.
     */
    private void releaseResources(Runnable callback) {
        if (this.wifiP2pReceiver != null) {
            this.context.unregisterReceiver(this.wifiP2pReceiver);
            this.wifiP2pReceiver = null;
        }
        if (this.channel != null) {
            try {
                this.channel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.channel = null;
        }
        if (callback != null) {
            callback.run();
        }
    }

    // Runs the action at most once, whichever caller gets here first
    public static void runOnce(boolean[] ran, Runnable action) {
        // The flag lives in a one-element array so lambdas can share and change it: if the 2000 ms
        // timeout has already run the action, a late success or failure call finds ran[0] true and
        // does nothing.
        if (!ran[0]) {
            ran[0] = true;
            if (action != null) {
                action.run();
            }
        }
    }

    public void onStopped() {
    }

    /**
     * Returns -1 with no manager or channel, 1 when status is CONNECTED (0), -2 for any status
     * other than AVAILABLE (3), for example INVITED (1), -3 without location permission, and 0
     * once the request is sent; the connection outcome itself is only logged.
     */
    public int connect(WifiP2pDevice device) {
        if (this.wifiP2pManager == null || this.channel == null) {
            Log.e("WifiP2pHelper", "wifiP2pManager is null or channel is null");
            return -1;
        } else if (device.status == 0) {
            Log.e("WifiP2pHelper", "already connected");
            return 1;
        } else if (device.status != 3) {
            Log.e("WifiP2pHelper", "connect fail status = " + device.status);
            return -2;
        } else {
            WifiP2pConfig config = new WifiP2pConfig();
            config.deviceAddress = device.deviceAddress;
            // 0 is WpsInfo.PBC, push-button setup.
            config.wps.setup = 0;
            if (androidx.core.content.ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                Log.e("WifiP2pHelper", "connect no permission " + device);
                return -3;
            }
            Log.d("WifiP2pHelper", "connect " + device);
            this.wifiP2pManager.connect(this.channel, config, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    Log.e("WifiP2pHelper", "connect onSuccess");
                }

                @Override
                public void onFailure(int reason) {
                    Log.e("WifiP2pHelper", "connect Failed reason=" + reason);
                }
            });
            return 0;
        }
    }

    public void stopPeerDiscovery() {
        // Without a manager or channel this only logs; nothing is retried.
        if (this.wifiP2pManager != null && this.channel != null) {
            this.wifiP2pManager.stopPeerDiscovery(this.channel, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    Log.d("WifiP2pHelper", "stopPeerDiscovery onSuccess");
                }

                @Override
                public void onFailure(int reason) {
                    Log.d("WifiP2pHelper", "stopPeerDiscovery Failure reason=" + reason);
                }
            });
        } else {
            Log.e("WifiP2pHelper", "wifiP2pManager is null or channel is null");
        }
    }

    /**
     * true means only that the discovery request was issued; its success or failure is just
     * logged.
     */
    public boolean startDiscover() {
        if (this.wifiP2pManager == null || this.channel == null) {
            Log.e("WifiP2pHelper", "wifiP2pManager is null or channel is null");
            return false;
        } else if (androidx.core.content.ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            Log.e("WifiP2pHelper", "startDiscover permission miss");
            return false;
        } else {
            this.wifiP2pManager.discoverPeers(this.channel, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    Log.d("WifiP2pHelper", "discoverPeers Success");
                }

                @Override
                public void onFailure(int reason) {
                    Log.d("WifiP2pHelper", "discoverPeers Failure reasonCode=" + reason);
                }
            });
            return true;
        }
    }

    public void startListen(WifiP2pInfo group) {
        // A missing group or owner address is logged and ignored rather than passed on.
        if (group == null || group.groupOwnerAddress == null) {
            Log.e("WifiP2pHelper", "startListen groupOwnerAddress is null");
            return;
        }
        DisplayConnector.getInstance().startListen(group.groupOwnerAddress);
    }

    /**
     * The callback runs exactly once: on success, on failure or after 2000 ms, whichever comes
     * first; without a manager or channel it runs at once on the caller's thread.
     */
    public final void removeGroup(Runnable callback) {
        if (this.wifiP2pManager != null && this.channel != null) {
            // Posting on the main looper makes the timeout fire on the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            boolean[] ran = {false};
            Runnable timeout = () -> runOnce(ran, callback);
            // Continue anyway if removeGroup does not answer in time
            handler.postDelayed(timeout, 2000L);
            this.wifiP2pManager.removeGroup(this.channel, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    // The pending timeout is cancelled before the callback runs directly; runOnce
                    // still guards the case where the timeout has already fired.
                    handler.removeCallbacks(timeout);
                    Log.e("WifiP2pHelper", "removeGroup onSuccess");
                    if (wifiP2pListener != null) {
                        // onGroupRemoved is sent only on success, not on failure or timeout.
                        wifiP2pListener.onGroupRemoved();
                    }
                    timeout.run();
                }

                @Override
                public void onFailure(int reason) {
                    handler.removeCallbacks(timeout);
                    Log.e("WifiP2pHelper", "removeGroup onFailure reason=" + reason);
                    timeout.run();
                }
            });
        } else if (callback != null) {
            callback.run();
        }
    }
}
