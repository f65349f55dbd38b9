/*
 * Watches location-provider and connectivity broadcasts and reports, through StatusCallback,
 * whether GPS or network location is on. The receiver is registered on the given context during
 * construction. Bursts of broadcasts are throttled by isIntervalElapsed. Call unregisterReceiver
 * on the same instance when done, because the context stays registered until then.
 */
package com.valtelio.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.util.Log
import app.settings2.StatusCallback
import com.valtelio.breakthrough.BreakthroughApp

class GPSAndWIFIPresenter(private var context: Context?, private val callback: StatusCallback?) {

    private val minIntervalMillis = 300L
    private val providerAction = "android.location.PROVIDERS_CHANGED"
    private val connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE"

    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ((intent.action == providerAction || intent.action == connectivityAction) && isIntervalElapsed()) {//满足条件
                Log.d("xuan","------接收广播："+intent.action)
                // The check uses the application context held by BreakthroughApp, not the one the
                // broadcast arrived on.
                callback?.setLoading(isGpsOrNetworkEnabled(BreakthroughApp.appState.context2))
                callback?.onFinished()
            }
        }
    }

    private var receiver: Receiver? = null
    private var registered = false
    private var lastEventTime = 0L


    fun isGpsOrNetworkEnabled(context: Context): Boolean {
        val lm = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gpsEnabled || networkEnabled
    }

    /**
     * lastEventTime is updated on every call, including rejected ones, so only a 300 ms gap since
     * the last event passes. For example, events at 1000, 1100, 1300 and 1700 return true, false,
     * false and true.
     */
    fun isIntervalElapsed(): Boolean {
        val now = System.currentTimeMillis()
        return if (now - lastEventTime >= minIntervalMillis) {
            lastEventTime = now
            true
        } else {
            lastEventTime = now
            false
        }
    }

    fun unregisterReceiver() {
        Log.d("xuan", "------GPSAndWIFIPresenter_onDestroy")
        // When nothing is registered this does nothing, so repeated calls are harmless.
        receiver?.let {
            context!!.unregisterReceiver(it)
            registered = false
            receiver = null
        }
    }

    init {
        registerReceiver()
    }

    fun registerReceiver() {
        // This guard stops a second registration of a new receiver on the same context.
        if (receiver != null) return
        val filter = IntentFilter()
        filter.addAction(providerAction)
        filter.addAction(connectivityAction)
        receiver = Receiver()
        context!!.registerReceiver(receiver, filter)
        registered = true
    }
}
