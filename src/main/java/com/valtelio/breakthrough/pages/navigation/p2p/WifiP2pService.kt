package com.valtelio.breakthrough.pages.navigation.p2p

import android.app.Service
import android.content.Intent
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pInfo
import android.os.IBinder
import app.wifi.WifiP2pHelper
import util.KeyValueStore

/**
 * Keeps the Wi-Fi Direct link to the car display (the device whose name the QR scan saved as
 * "device_name") while the route and search screens project to it: finds the peers, connects to
 * that one, and leaves the group when stopped. The recover action starts the link over.
 */
class WifiP2pService : Service() {

    private val handler = WifiP2pEventHandler(object : WifiP2pEventHandler.P2pListener {
        override fun onDevicesChanged(collection: Collection<WifiP2pDevice>?) {
            val name = KeyValueStore.getInstance().getString("device_name") ?: return
            collection?.lastOrNull { it.deviceName == name }?.let { WifiP2pHelper.getInstance().connect(it) }
        }

        override fun onConnectionInfo(info: WifiP2pInfo?) {
            if (info?.groupFormed == true) {
                WifiP2pHelper.getInstance().startListen(info)
            }
        }

        override fun onDisconnected() {}
    })

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == "com.valtelio.breakthrough.action.RECOVER_CAST") {
            WifiP2pHelper.getInstance().stopAll { connect() }
        } else {
            connect()
        }
        return START_STICKY
    }

    private fun connect() {
        WifiP2pHelper.getInstance().start(this, handler)
        WifiP2pHelper.getInstance().startDiscover()
    }

    override fun onDestroy() {
        WifiP2pHelper.getInstance().stopAll(null)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
