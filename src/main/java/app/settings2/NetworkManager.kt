/*
 * Reads Wi-Fi state on demand from system services with nothing cached, so each call reflects the
 * link at that moment.
 */
package app.settings2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import com.valtelio.breakthrough.BreakthroughApp
import utils.WifiUtils

/**
 * The phone's Wi-Fi link: whether it is up, the network's name and the phone's address on it.
 */
object NetworkManager {

    fun isWifiConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Without capabilities for the active network the answer is false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    fun getWifiName(context: Context): String = WifiUtils.getSsid(context)

    @Suppress("DEPRECATION")
    fun getWifiIpAddress(): String {
        val manager = BreakthroughApp.context2.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val address = manager.connectionInfo?.ipAddress ?: 0
        return (0..3).joinToString(".") { (address shr (8 * it) and 0xff).toString() }
    }
}
