/*
 * A process-wide singleton that registers itself with ConnectivityManager and tells its
 * subscribers when a network becomes available or is lost. Subscribers get a bare onNetworkChanged
 * call that carries no details about the network. Registration happens once, in the constructor,
 * and this class never undoes it.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class NetworkMonitor private constructor(context: Context) : ConnectivityManager.NetworkCallback() {
    /**
     * Because this is a HashSet, adding an equal subscriber a second time has no effect.
     */
    internal var listeners = HashSet<EventSubscriber>()

    init {
        // The request is built with no added settings. The application context is used for the
        // service lookup, and if the cast fails nothing is registered.
        val request = NetworkRequest.Builder().build()
        val connectivityManager =
            context
                .applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        connectivityManager?.registerNetworkCallback(request, this)
    }

    fun addListener(listener: EventSubscriber) {
        listeners.add(listener)
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        for (l in listeners) {
            l.onNetworkChanged()
        }
    }

    /**
     * Capability, link-property and losing events only reach super and do not notify subscribers.
     */
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties)
    }

    override fun onLosing(network: Network, maxMsToLive: Int) {
        super.onLosing(network, maxMsToLive)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        for (l in listeners) {
            l.onNetworkChanged()
        }
    }

    companion object {

        @Volatile
        private var instance: NetworkMonitor? = null

        /**
         * Double-checked locking: once an instance exists the volatile read skips the lock, and
         * the second check inside synchronized stops two threads from both constructing. Only the
         * first caller's context is ever used.
         */
        fun getInstance(context: Context): NetworkMonitor {
            return instance
                ?: synchronized(this) {
                instance ?: NetworkMonitor(context).also { instance = it }
            }
        }
    }
}
