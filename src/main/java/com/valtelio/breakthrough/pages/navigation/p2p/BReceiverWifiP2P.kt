/*
 * Turns the four Wi-Fi P2P broadcasts that createIntentFilter lists into calls on one
 * WifiP2pListener. Each action's extra is read and handed on in a single call; any other action is
 * ignored. The receiver only receives what it is registered for, so the filter and the when
 * branches must list the same actions.
 */
package com.valtelio.breakthrough.pages.navigation.p2p

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import app.wifi.WifiP2pListener

/**
 * Passes the system's Wi-Fi P2P broadcasts to WifiP2pHelper's listener: P2P on/off, the peers
 * found, the group formed (or not), and this device's changes.
 */
class BReceiverWifiP2P(
    val manager: WifiP2pManager,
    val channel: WifiP2pManager.Channel,
    private val listener: WifiP2pListener
) : BroadcastReceiver() {

    /**
     * The single-argument getParcelableExtra used below is deprecated on newer API levels.
     */
    @Suppress("DEPRECATION")
    override fun onReceive(context: Context?, intent: Intent) {
        when (intent.action) {
            // A missing state extra reads as 0, which is not WIFI_P2P_STATE_ENABLED, so it is
            // reported as off.
            WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION -> listener.onWifiStateChanged(
                intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, 0) == WifiP2pManager.WIFI_P2P_STATE_ENABLED
            )
            // A missing device list makes no call at all, so the listener never sees a null here.
            WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION ->
                intent.getParcelableExtra<WifiP2pDeviceList>(WifiP2pManager.EXTRA_P2P_DEVICE_LIST)
                    ?.let { listener.onPeersChanged(it.deviceList) }
            WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> {
                val info = intent.getParcelableExtra<WifiP2pInfo>(WifiP2pManager.EXTRA_WIFI_P2P_INFO)
                // Only an info with groupFormed true goes to onConnectionInfoAvailable; an
                // unformed group or a missing info (null) goes to onGroupInfo.
                if (info?.groupFormed == true) listener.onConnectionInfoAvailable(info) else listener.onGroupInfo(info)
            }
            // Passed as read, so the listener may receive null.
            WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION ->
                listener.onDeviceChanged(intent.getParcelableExtra<WifiP2pDevice>(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE))
        }
    }

    companion object {
        /**
         * Lets Java callers use BReceiverWifiP2P.createIntentFilter() without the Companion.
         */
        @JvmStatic
        fun createIntentFilter() = IntentFilter().apply {
            addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
        }
    }
}
