/*
 * Keeps one TCP connection to ApiConstants.M2_HOST on port 9999 and reports its life cycle to the
 * Handler given at construction, using the message codes listed below. connect() runs
 * connectSocket() on the thread pool. When the connect succeeds, connectSocket() starts a reader
 * task, which posts received text as code 10004, and a heartbeat task, which writes the JSON
 * heartbeat packet. Both tasks loop while the shared running flag holds and call close() when they
 * stop. Because close() clears running and nulls the socket, either task ending also ends the
 * other.
 */
package app.device

import android.os.Handler
import android.os.Message
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.valtelio.breakthrough.network.ApiConstants
import com.valtelio.breakthrough.pojo.m2.M2HeartPacket
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress
import java.util.concurrent.Executors

// 发给 handler 的消息码：
// 开始连接socket：10001
// 连接成功：10002
// 连接失败：10003
// 收到服务器发来的数据：10004
// 连接已关闭：10005
class SocketClient(private val handler: Handler) {

    val tag = SocketClient::class.java.simpleName   // socket 标识
    private val executor = Executors.newCachedThreadPool()
    private var socket: Socket? = null
    private var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null
    private val heartbeatInterval = 30 * 1000 // 心跳包发送间隔
    private var lastHeartbeatTime: Long = System.currentTimeMillis() // 最后一次发送心跳包的时间
    private lateinit var heartbeatPacket: String   // 心跳包数据
    /**
     * Shared stop flag read by the reader and heartbeat loops; close() clears it, and connect()
     * and connectSocket() set it again before new loops start.
     */
    var running = true;

    init {
        // The heartbeat JSON is built once at construction, so every heartbeat write sends the
        // same bytes, encoded as UTF-8 by toByteArray().
        val packet = M2HeartPacket("4016")
        val gson = Gson()
        heartbeatPacket = gson.toJson(packet)
    }

    /**
     * 建立socket连接
     */
    fun connectSocket() {
        var socketAddress: SocketAddress
        try {
            LogUtils.i(tag, "socket开始连接>>>>>>>>>")
            // 0x2711 is 10001 in decimal, the start-connecting code; the other hex codes map the
            // same way, 0x2712 to 10002 and so on up to 0x2715.
            handler.sendEmptyMessage(0x2711)
            socket = Socket()
            socketAddress = InetSocketAddress(ApiConstants.M2_HOST, 9999)
            // Blocks for up to 5000 ms; a refused or timed-out connect throws, and the catch turns
            // that into code 10003 and close(). This blocking is why connect() runs this method on
            // the executor.
            socket?.connect(socketAddress, 5000)
            // running is set and both streams are fetched before the loops start, since both loops
            // stop when running is false and read these fields.
            running = true;
            inputStream = socket?.getInputStream()
            outputStream = socket?.getOutputStream()
            startReader()
            startHeartbeat()
            handler.sendEmptyMessage(0x2712)
            LogUtils.i(tag, "socket连接成功>>>>>>>>>" + socket?.isConnected())
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("socket连接失败>>>>>>>>>")
            handler.sendEmptyMessage(0x2713)
            close()
        }
    }

    /**
     * 开启心跳线程
     */
    private fun startHeartbeat() {
        LogUtils.i(tag, "开启心跳>>>>>>>>>")
        executor.execute(Runnable {
            while (running) {
                if (socket?.isConnected() == true) {
                    // lastHeartbeatTime starts at construction and is not reset on connect, so a
                    // client built more than 30 s before connecting sends its first heartbeat at
                    // once; after that, one is sent whenever more than 30000 ms have passed since
                    // the last send.
                    if (System.currentTimeMillis() - lastHeartbeatTime > heartbeatInterval) {
                        try {
                            outputStream?.write(heartbeatPacket.toByteArray())
                            outputStream?.flush()
                            lastHeartbeatTime = System.currentTimeMillis()
                            LogUtils.i(tag, "发送心跳>>>>>>>>>")
                        } catch (e: IOException) {
                            e.printStackTrace()
                            // close() clears running, so the loop ends on its next check and
                            // close() runs once more after it.
                            close()
                        }
                    }
                } else {
                    break
                }
            }
            close()
        })
    }

    // 接收数据线程
    private fun startReader() {
        LogUtils.i(tag, "开启读线程>>>>>>>>>")
        executor.execute(Runnable {
            loop@ while (running) {
                try {
                    if (socket?.isConnected() == true) {
                        try {
                            val input = inputStream
                            if (input != null) {
                                // Reads only the bytes already buffered: with 12 bytes available a
                                // 12-byte array is filled, while with none available the array is
                                // empty, read returns 0 and nothing is posted.
                                val available: Int = input.available()
                                val buffer = ByteArray(available)
                                val len: Int = input.read(buffer)
                                if (len > 0) {
                                    // 找出第一个为 0 的字节，没有则取 0
                                    var pos = 0
                                    for (i in 0 until available) {
                                        if (buffer[i].toInt() == 0) {
                                            pos = i
                                            break
                                        }
                                    }
                                    // For the bytes a, b, 0, c, pos is 2 and result is "ab"; the
                                    // bytes are decoded as UTF-8.
                                    val result = String(buffer, 0, pos)
                                    LogUtils.i(tag, "接收到数据>>>>>>" + "：" + result)
                                    // 在获取到数据后将数据发送出去。
                                    val msg = Message.obtain()
                                    msg.what = 0x2714
                                    msg.obj = result
                                    handler.sendMessage(msg)
                                }
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                            break@loop
                        }
                    } else {
                        break@loop
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            close()
        })
    }

    /**
     * 建立socket连接
     */
    fun connect() {
        // A socket that is already connected is not reopened; the caller gets the connected code
        // 10002 again.
        if (socket?.isConnected == true) {
            handler.sendEmptyMessage(0x2712)
            return
        }
        LogUtils.w(tag, "socket  connect>>>>>>>>>")
        running = true;

        executor.execute(Runnable {
            connectSocket()
        })
    }


    /**
     * 关闭连接
     */
    fun close() {
        // Each resource is closed in its own try, so a failure on one still closes the rest, and
        // each field is nulled in finally. Code 10005 is posted on every call whose
        // socket?.close() does not throw, even when no socket was open. Because both worker loops
        // end in close(), the handler can receive 10005 more than once for one disconnect.
        running = false;
        try {
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            inputStream = null
        }
        try {
            outputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            outputStream = null
        }
        try {
            socket?.close()
            LogUtils.i(tag, "socket连接已关闭>>>>>>>>>")
            handler.sendEmptyMessage(0x2715)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            socket = null
        }
    }
}
