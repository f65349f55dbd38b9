package app.wifi;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import java.util.Collection;

/**
 * Receives Wi-Fi state, peers, connection info and group removal from WifiP2pHelper, and as a
 * ChannelListener hears when the channel is lost.
 */
public interface WifiP2pListener extends WifiP2pManager.ChannelListener {
    void onConnectionInfoAvailable(WifiP2pInfo info);

    void onDeviceChanged(WifiP2pDevice device);

    void onGroupRemoved();

    void onGroupInfo(WifiP2pInfo group);

    void onPeersChanged(Collection<WifiP2pDevice> peers);

    void onWifiStateChanged(boolean enabled);

}
