/*
 * Turns the Wi-Fi connection's IP integer into dotted text, or returns null when there is no
 * WifiManager or no connection info.
 */
package com.valtelio.breakthrough.pages.dvr.m15.utils

import android.content.Context
import android.net.wifi.WifiManager

object WifiAPUtil {
    /**
     * The phone's IPv4 address on the Wi-Fi it is connected to, e.g. "192.168.1.100"; "0.0.0.0" before it has one.
     */
    @Suppress("DEPRECATION")
    fun getLocalIPAddressFromWifiInfo(context: Context): String? {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return null
        val ip = wifiManager.connectionInfo?.ipAddress ?: return null
        // The integer holds the first octet in its lowest byte, so 0x6401A8C0 reads as
        // 192.168.1.100.
        return "${ip and 0xFF}.${ip shr 8 and 0xFF}.${ip shr 16 and 0xFF}.${ip shr 24 and 0xFF}"
    }
}
