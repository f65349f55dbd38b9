/*
 * onCreate hands DisplayConnector the application context and castCallback. Each start command
 * starts WifiP2pHelper with the event handler and begins peer discovery; the recover action first
 * stops everything and connects again from stopAll's callback. When peers arrive, the handler
 * connects to the matching one. When a group forms, WifiP2pHelper.startListen gets the info.
 * castCallback posts the cast's connect and disconnect on EventBus and gives DisplayConnector the
 * activity currently in front.
 */
package com.valtelio.breakthrough.pages.navigation.p2p

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pInfo
import android.os.IBinder
import android.util.Log
import app.event.Event
import app.event.EventBus
import app.wifi.WifiP2pHelper
import com.blankj.utilcode.util.ActivityUtils
import com.valtelio.breakthrough.base.BaseActivity
import host.AoaCallback
import usb.display.DisplayConnector
import util.KeyValueStore

/**
 * Keeps the Wi-Fi Direct link to the car display (the device whose name the QR scan saved as
 * "device_name") while the route and search screens project to it: finds the peers, connects to
 * that one, and leaves the group when stopped. The recover action starts the link over. Once the
 * group is formed, DisplayConnector casts the screen in front to the display.
 */
class WifiP2pService : Service() {

    private val handler = WifiP2pEventHandler(object : WifiP2pEventHandler.P2pListener {
        override fun onDevicesChanged(collection: Collection<WifiP2pDevice>?) {
            // Without a stored name, peer lists are ignored and nothing connects.
            val name = KeyValueStore.getInstance().getString("device_name") ?: return
            // If several peers share the name, the last one in the list is used; a list without it
            // leaves things as they are.
            collection?.lastOrNull { it.deviceName == name }?.let { WifiP2pHelper.getInstance().connect(it) }
        }

        override fun onConnectionInfo(info: WifiP2pInfo?) {
            // A null info or a group that has not formed starts nothing.
            if (info?.groupFormed == true) {
                WifiP2pHelper.getInstance().startListen(info)
            }
        }

        // Losing the link triggers nothing here; it is only restarted by a new start command.
        override fun onDisconnected() {}
    })

    private val castCallback = object : AoaCallback {
        // the route planning screen follows the cast by these events (1: connected, 2: disconnected)
        override fun onConnected() = EventBus.post(Event(1, 0))

        override fun onDisconnected() = EventBus.post(Event(2, 0))

        override fun onDisplayAvailable(width: Int, height: Int, densityDpi: Int) =
            Log.d("WifiP2pService", "cast display ${width}x$height, $densityDpi dpi").let {}

        // Null when the activity in front is not a BaseActivity.
        override fun getActivity(context: Context?): BaseActivity<*>? = ActivityUtils.getTopActivity() as? BaseActivity<*>
    }

    override fun onCreate() {
        super.onCreate()
        DisplayConnector.getInstance().context = applicationContext
        DisplayConnector.getInstance().sink = castCallback
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == "com.valtelio.breakthrough.action.RECOVER_CAST") {
            // Here connect is passed to stopAll and not called straight away, so a new start and
            // discovery follow the stop instead of running alongside it.
            WifiP2pHelper.getInstance().stopAll { connect() }
        } else {
            connect()
        }
        // After a kill the system recreates the service and calls this with a null intent, which
        // takes the else branch and connects again.
        return START_STICKY
    }

    private fun connect() {
        WifiP2pHelper.getInstance().start(this, handler)
        WifiP2pHelper.getInstance().startDiscover()
    }

    override fun onDestroy() {
        // No callback, so nothing follows the stop.
        WifiP2pHelper.getInstance().stopAll(null)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
