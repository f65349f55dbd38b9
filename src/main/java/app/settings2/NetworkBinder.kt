/*
 * Binds the whole app process to a WiFi network when the current SSID starts with the prefix
 * expected for the connected device's model. The shared singleton holds the ConnectivityManager,
 * the registered callback and the caller's BindCallback. startListening binds at once when
 * possible and then registers a callback: onAvailable and onCapabilitiesChanged rebind on matching
 * WiFi, and onLost unbinds only the network that is currently bound. shouldBindNetwork applies the
 * DeviceModels checks to the SSID, and stopListening undoes the registration and the binding.
 */
package app.settings2

import android.Manifest
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.valtelio.breakthrough.BreakthroughApp

class NetworkBinder {
    companion object {
        fun getInstance() = SingletonHolder.getInstance()
    }

    object SingletonHolder {
        @JvmStatic
        val INSTANCE = NetworkBinder()
        fun getInstance() = INSTANCE
    }

    /**
     * Created on demand by startListening or findInternetWifiNetwork from the Utils.getApp()
     * context.
     */
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Replaced on each startListening call, so only the latest caller receives onBound and
     * onUnbound.
     */
    private var callback: BindCallback? = null
    private var wifiManager: WifiManager? = null

    // 定义需要的权限
    private val requiredPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    interface BindCallback {
        fun onBound()
        fun onUnbound()
    }

    fun startListening(bindMyNetWork: BindCallback) {
        callback = bindMyNetWork
        if (connectivityManager == null) {
            connectivityManager = ContextCompat.getSystemService(
                Utils.getApp(),
                ConnectivityManager::class.java
            )
        }
        if (wifiManager == null) {
            wifiManager = Utils.getApp()
                .getSystemService(WifiManager::class.java)
        }
        // The SSID test and the chosen network are separate: the name is the current SSID, while
        // the network is the first WiFi with internet access that is not restricted. No onBound is
        // sent for this immediate bind.
        if (isBindRequired()) {
            findInternetWifiNetwork()?.let { bindToNetwork(it) }
        }
        // The request covers WiFi and cellular, but onAvailable binds only WiFi networks.
        // onCapabilitiesChanged binds only WiFi networks.
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()
        // Each call overwrites this field, so stopListening can only unregister the latest
        // callback; call stopListening before calling startListening again.
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                LogUtils.i("onAvailable>>>$network")
                // The name check uses the current network name and device type; only the transport
                // is taken from the network passed in.
                val isWifi = connectivityManager?.getNetworkCapabilities(network)
                    ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                if (isWifi && shouldBindNetwork()) {
                    bindToNetwork(network)
                    callback?.onBound()
                }
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                LogUtils.i("onCapabilitiesChanged>>>$network")
                // Capability changes can arrive many times for one network, so bindToNetwork and
                // onBound may repeat for the same network.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    if (shouldBindNetwork()) {
                        bindToNetwork(network)
                        callback?.onBound()
                    }
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                // The network is compared with the process binding, so losing some other network,
                // such as cellular, leaves the current binding in place.
                if (isBoundNetwork(network)) {
                    unbindNetwork()
                }
            }
        }
        networkCallback?.let {
            connectivityManager?.registerNetworkCallback(
                networkRequest,
                it
            )
        }
        LogUtils.i("注册网络监听成功")
        // Every call ends by reporting onUnbound, even when the immediate bind above took place.
        callback?.onUnbound()
    }

    fun stopListening() {
        networkCallback?.let { connectivityManager?.unregisterNetworkCallback(it) }
        unbindNetwork()
    }

    fun findInternetWifiNetwork(): Network? {
        if (connectivityManager == null) {
            connectivityManager = ContextCompat.getSystemService(
                Utils.getApp(),
                ConnectivityManager::class.java
            )
        }
        // 遍历所有网络
        connectivityManager?.allNetworks?.forEach { network ->
            val networkCapabilities = connectivityManager?.getNetworkCapabilities(network)
            // 检查是否是WiFi、不受限并且有互联网访问能力
            if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED) &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ) {
                return network
            }
        }
        return null
    }

    fun bindToNetwork(it: Network) {
        try {
            // Once bound, sockets the process opens use this network until
            // bindProcessToNetwork(null) is called; a failure is only logged.
            connectivityManager?.bindProcessToNetwork(it)
            LogUtils.i("已经绑定成功")
        } catch (exception: Exception) {
            LogUtils.i("绑定出现异常")
        }
    }

    fun shouldBindNetwork(): Boolean {
        // Example: device type "835" is in the isUnlistedModel list, so SSID "M2_1234" or "M12x"
        // binds and "M3abc" does not. The list check runs first, then M11; the later branches read
        // deviceInfo again through DeviceModels instead of using the local type.
        val networkName = NetworkUtils.getSSID()
        BreakthroughApp.appCompanion.deviceInfo?.let { deviceInfo ->
            return if (DeviceModels.isUnlistedModel(deviceInfo.type)) {
                networkName.startsWith("M2") || networkName.startsWith("M12") || networkName.startsWith("M16") || networkName.startsWith(
                    "M19"
                )
            } else if (DeviceModels.isM11Code(deviceInfo.type)) {
                networkName.startsWith("M11")
            } else if (DeviceModels.isM3Device()) {
                networkName.startsWith("M3")
            } else if (DeviceModels.isM8Device()) {
                networkName.startsWith("M8")
            } else if (DeviceModels.isM18Device()) {
                networkName.startsWith("M18")
            } else {
                false
            }
        }
        // Reached only when deviceInfo is null.
        return false
    }

    fun isBindRequired(): Boolean {
        return shouldBindNetwork()
    }

    private fun isBoundNetwork(network: Network?) =
        connectivityManager?.boundNetworkForProcess == network

    fun unbindNetwork() {
        connectivityManager?.bindProcessToNetwork(null)
        LogUtils.i("已经解除绑定")
    }
}
