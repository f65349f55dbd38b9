/*
 * Carries no details, so a subscriber must query the network state itself.
 */
package network

/**
 * Told by NetworkMonitor when a network comes or goes.
 */
interface EventSubscriber {
    fun onNetworkChanged()
}
