/*
 * Checks whether the phone is on an M15 camera's Wi-Fi by SSID prefix and keeps a camera
 * connection to it. ensureCameraConnected reads the SSID, routes the process over Wi-Fi, then
 * reuses the current CameraManager camera or replaces it with a newly created, connected one.
 * unbindProcessNetwork clears that routing.
 */
package com.valtelio.breakthrough.pages.dvr.m15.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.blankj.utilcode.util.NetworkUtils
import com.valtelio.breakthrough.pages.dvr.m15.Constants
import com.valtelio.breakthrough.pages.dvr.m15.camera.CameraAddType
import com.valtelio.breakthrough.pages.dvr.m15.camera.CameraManager
import com.valtelio.breakthrough.pages.dvr.m15.camera.CameraType

object M15ConnectionHelper {
    @Volatile
    var fileBrowsing = false

    @Volatile
    var firmwareUpgrading = false

    /**
     * Matched case-insensitively, so "m15_A1" and "ID42" qualify but "Home" does not.
     */
    private val m15WifiPrefixes = arrayOf("M15", "id")

    /**
     * Binds to the first Wi-Fi network found so process sockets reach the camera over it; if none
     * is found, the existing binding stays.
     */
    private fun bindProcessToWifi(context: Context) {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return

        for (network in connectivityManager.allNetworks) {
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: continue
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                connectivityManager.bindProcessToNetwork(network)
                return
            }
        }
    }

    fun ensureCameraConnected(context: Context): Boolean {
        val currentSsid = getCurrentM15Ssid() ?: return false
        bindProcessToWifi(context)

        val cameraManager = CameraManager.getInstance()
        val ip = Constants.IP
        val curCamera = cameraManager.curCamera

        // The current camera is kept only if its name equals the SSID, it is connected and its
        // command session is ready; otherwise a connected one is dropped before a new camera is
        // created.
        if (curCamera != null) {
            val sameTarget = curCamera.cameraName == currentSsid
            if (sameTarget && curCamera.isConnected() && curCamera.ensureCommandSessionReady()) {
                return true
            }
            if (curCamera.isConnected()) {
                curCamera.disconnect()
            }
        }

        val created = cameraManager.createCamera(
            CameraType.WIFI_CAMERA,
            currentSsid,
            ip,
            0,
            1,
            CameraAddType.WIFI_CONNECTION_AUTO,
            "12345678"
        )

        // The result is whatever connect reports.
        return created.connect(true)
    }

    fun getCurrentM15Ssid(): String? {
        val ssid = getCurrentWifiSsid() ?: return null
        return if (m15WifiPrefixes.any { prefix ->
                ssid.startsWith(prefix, ignoreCase = true)
            }) {
            ssid
        } else {
            null
        }
    }

    fun getCurrentWifiSsid(): String? {
        // Quotes are stripped, so "\"M15_01\"" becomes M15_01.
        val ssid = NetworkUtils.getSSID().replace("\"", "").trim()
        return ssid.takeIf { it.isNotEmpty() && !it.equals("<unknown ssid>", ignoreCase = true) }
    }

    fun unbindProcessNetwork(context: Context) {
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return

        // Passing null removes the process binding; any exception is swallowed.
        runCatching {
            connectivityManager.bindProcessToNetwork(null)
        }
    }
}
