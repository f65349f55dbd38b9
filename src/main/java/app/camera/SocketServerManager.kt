/*
 * Runs a TCP listener on port 9002 that answers every connection with "{Success}" and then closes
 * it, and registers this machine's camera-side IPv4 address with the camera through HisnetCgi
 * client commands. startServer puts the accept loop on its own thread, and stopServer clears the
 * running flag and closes the socket so that the blocked accept breaks out. registeredIp keeps the
 * address from the last successful registration; unregisterDevice and isConnected prefer it and
 * fall back to a fresh getLocalIp lookup.
 */
package app.camera

import com.blankj.utilcode.util.LogUtils
import java.io.IOException
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.util.concurrent.atomic.AtomicBoolean

object SocketServerManager {
    private const val PORT = 9002

    /**
     * This flag makes sure only one server thread runs at a time, and runServer clears it when it
     * exits.
     */
    private val running = AtomicBoolean(false)
    private var serverSocket: ServerSocket? = null
    private var serverThread: Thread? = null

    var registeredIp = ""
        private set

    fun startServer() {
        // The compare-and-set turns a second call into a no-op while the server is running.
        if (!running.compareAndSet(false, true)) return
        serverThread = Thread { runServer() }.apply {
            name = "M1S-Socket-Server"
            start()
        }
    }

    fun stopServer() {
        // The flag is cleared before the socket is closed, so the SocketException that follows
        // sends the loop to a stopped check and it ends.
        running.set(false)
        runCatching { serverSocket?.close() }
        serverSocket = null
        serverThread = null
    }

    fun getLocalIp(): String = runCatching {
        // The camera's network: 192.168.0.x, or 127.0.0.x for a camera on this machine.
        val subnet = CameraHttpClient.host().substringBeforeLast('.') + "."
        NetworkInterface.getNetworkInterfaces().asSequence().forEach { iface ->
            iface.inetAddresses.asSequence().forEach { addr ->
                val ip = addr.hostAddress.orEmpty()
                // The first IPv4 address on the camera's network wins; no match or a lookup
                // error gives "".
                if (addr is Inet4Address && ip.startsWith(subnet)) {
                    return@runCatching ip
                }
            }
        }
        ""
    }.getOrDefault("")

    fun hasLocalIp() = getLocalIp().isNotBlank()

    fun registerDevice(): Boolean {
        val localIp = getLocalIp()
        // With no address on the camera's network, the camera is never contacted.
        if (localIp.isBlank()) return false
        val ok = HisnetCgi.isSuccess(CameraHttpClient.fetchText(HisnetCgi.buildRegisterClient(localIp)))
        // registeredIp changes only when the camera reports success, so a failed attempt leaves
        // the earlier value in place.
        if (ok) registeredIp = localIp
        return ok
    }

    fun unregisterDevice(): Boolean {
        // The registered address comes first, so the same address is unregistered even if the
        // local interfaces have changed since then.
        val ip = registeredIp.ifBlank { getLocalIp() }
        if (ip.isBlank()) return false
        val ok = HisnetCgi.isSuccess(CameraHttpClient.fetchText(HisnetCgi.buildUnregisterClient(ip)))
        if (ok) registeredIp = ""
        return ok
    }

    fun isConnected(): Boolean {
        val ip = registeredIp.ifBlank { getLocalIp() }
        if (ip.isBlank()) return false
        return HisnetCgi.isSuccess(CameraHttpClient.fetchText(HisnetCgi.buildCheckConnect(ip)))
    }

    private fun runServer() {
        try {
            // use closes the server socket when the loop ends or when bind throws.
            ServerSocket().use { socketServer ->
                socketServer.reuseAddress = true
                socketServer.bind(InetSocketAddress(PORT))
                serverSocket = socketServer
                while (running.get()) {
                    try {
                        val socket = socketServer.accept()
                        // Each client is answered on this thread before the next accept, so
                        // connections are served one at a time.
                        respondSuccess(socket)
                    } catch (e: SocketException) {
                        // Raised when the server socket is closed; the loop re-checks the running flag.
                    }
                }
            }
        } catch (e: IOException) {
            LogUtils.i("M1S socket服务启动失败:${e.message}")
        } finally {
            // Clearing the flag here lets startServer launch a new thread after a stop or a failed
            // bind.
            running.set(false)
            serverSocket = null
        }
    }

    private fun respondSuccess(socket: Socket) {
        // Write errors for a single client are swallowed, so one bad connection doesn't end the
        // accept loop.
        runCatching {
            socket.use {
                it.getOutputStream().write("{Success}".toByteArray(Charsets.UTF_8))
                it.getOutputStream().flush()
            }
        }
    }
}
