/*
 * The work lives in the companion as static functions. The instance and getConnectedName exist for
 * callers holding an object. WifiManager is fetched again on each call.
 */
package utils

import android.content.Context
import android.net.wifi.WifiManager
import com.blankj.utilcode.util.Utils

/**
 * The phone's Wi-Fi: its switch, the network it is joined to, and that network's DHCP server (a
 * dash-cam's hotspot hands out the addresses itself).
 */
class WifiUtils private constructor() {

    /**
     * The joined network's name, as getSsid.
     */
    fun getConnectedName(context: Context): String = getSsid(context)

    companion object {
        @JvmStatic
        val instance = WifiUtils()

        // A WifiManager taken from an activity context can keep that activity alive, hence the
        // application context.
        private fun wifiManager(context: Context) =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        @JvmStatic
        fun isWifiEnabled(context: Context): Boolean = wifiManager(context).isWifiEnabled

        /**
         * The joined network's SSID without its quotes; empty when none is known.
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun getSsid(context: Context): String {
            val ssid = wifiManager(context).connectionInfo?.ssid ?: return ""
            // A quoted name such as "Home" loses its quotes. A name without quotes is kept as it
            // is.
            return if (ssid == WifiManager.UNKNOWN_SSID) "" else ssid.removeSurrounding("\"")
        }

        /**
         * "wifi-dhcpServer": the DHCP server of the joined network as a dotted address.
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun getDhcpInfo(): Map<String, String> {
            val server = wifiManager(Utils.getApp()).dhcpInfo?.serverAddress ?: 0
            // Bytes are read lowest first, so 0x0101A8C0 gives 192.168.1.1. The mask keeps a byte
            // such as 200 correct even when the int is negative.
            return mapOf("wifi-dhcpServer" to (0..3).joinToString(".") { (server shr (8 * it) and 0xff).toString() })
        }
    }
}
