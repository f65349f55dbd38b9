/*
 * Probes whether the camera's port answers. Each connect starts a new thread that opens a socket,
 * reports the outcome and closes the socket again in every case.
 */
package app.net

import android.content.Context
import android.os.Handler
import utils.WifiUtils
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Reaches the M8/M18 camera: a TCP connection to its HTTP port at the Wi-Fi network's DHCP server (the camera's
 * hotspot; -Dm8.device.host names another machine, as a stand-in camera's). Tells the handler 10001 when it
 * starts, then 10002 reached or 10003 not reached, from its own thread.
 */
class SocketClient(private val handler: Handler, context: Context) {

    @Volatile
    private var socket: Socket? = null

    fun connect() {
        Thread {
            handler.sendEmptyMessage(10001)
            // The system property wins over the Wi-Fi lookup.
            val host = System.getProperty("m8.device.host") ?: WifiUtils.getDhcpInfo()["wifi-dhcpServer"]
            val attempt = Socket()
            socket = attempt
            try {
                // Gives up after 5000 ms. Closing the socket from another thread, as disconnect
                // does, also ends the wait with an exception and so reports 10003.
                attempt.connect(InetSocketAddress(host, 8082), 5000)
                handler.sendEmptyMessage(10002)
            } catch (e: Exception) {
                handler.sendEmptyMessage(10003)
            } finally {
                closeSocket()
            }
        }.start()
    }

    fun disconnect() {
        closeSocket()
    }

    fun closeSocket() {
        try {
            socket?.close()
        } catch (ignored: Exception) {
        }
        socket = null
    }
}
