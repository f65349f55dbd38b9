/*
 * Adapts the full WifiP2pListener to the three calls in P2pListener. Peer lists and connection
 * info are passed on unchanged. A removed group and a lost channel both arrive as onDisconnected,
 * so a P2pListener cannot tell them apart. Device, group-info and on/off callbacks are dropped.
 */
package com.valtelio.breakthrough.pages.navigation.p2p

import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pInfo
import app.wifi.WifiP2pListener

/**
 * Narrows WifiP2pHelper's callbacks to the three a screen acts on: the peers found, the
 * connection made, and the group gone (or the channel lost).
 */
class WifiP2pEventHandler(private val listener: P2pListener) : WifiP2pListener {

    /**
     * What a screen implements to receive the narrowed events.
     */
    interface P2pListener {
        fun onDevicesChanged(collection: Collection<WifiP2pDevice>?)
        fun onConnectionInfo(info: WifiP2pInfo?)
        fun onDisconnected()
    }

    override fun onPeersChanged(peers: Collection<WifiP2pDevice>?) = listener.onDevicesChanged(peers)

    override fun onConnectionInfoAvailable(info: WifiP2pInfo?) = listener.onConnectionInfo(info)

    override fun onGroupRemoved() = listener.onDisconnected()

    /**
     * Losing the channel is reported exactly as a removed group.
     */
    override fun onChannelDisconnected() = listener.onDisconnected()

    /**
     * These three events stop here and reach no P2pListener.
     */
    override fun onDeviceChanged(device: WifiP2pDevice?) {}

    override fun onGroupInfo(group: WifiP2pInfo?) {}

    override fun onWifiStateChanged(enabled: Boolean) {}
}
