/*
 * Uploads a firmware image to a camera in fixed-size chunks, and separately asks a cloud endpoint
 * whether newer firmware exists. readHeaderFields takes a filename and a formatted serial from the
 * image's first 1024 bytes. parseHeader sends those, with the file length, to the device, whose
 * reply gives the resume offset and unit size. uploadFile then walks the file frame by frame:
 * readChunk reads each frame, and uploadChunk posts it over a raw socket as a multipart body,
 * reporting progress through ProgressListener. checkVersion builds a query from a DeviceType and a
 * stored session token, and maps the JSON reply to a VersionResult.
 */
package app.camera

import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.BreakthroughApp
import java.io.File
import java.io.FileInputStream
import java.io.PushbackInputStream
import java.io.RandomAccessFile
import java.net.Socket
import java.net.URLEncoder
import java.nio.charset.Charset
import org.json.JSONObject
import com.valtelio.breakthrough.network.ApiConstants

/**
 * M1S 固件升级工具: 分块上传 + 检查升级包 + 查询更新。
 */
object FirmwareUpdater {

    /**
     * Host and port are custom getters, so CameraHttpClient is asked again on every access instead
     * of once when the object is initialised.
     */
    private val UPLOAD_HOST get() = CameraHttpClient.host()
    private val UPLOAD_PORT get() = CameraHttpClient.port()
    private val CHECK_VERSION_URL =
        ApiConstants.host("https://www.vendor.example/ws/app/system/getVersion2")

    /**
     * Value equality by hand: two instances are equal only when both softVersion and serialNumber
     * match, and hashCode mixes the same two fields so equal instances hash alike.
     */
    class DeviceType(val softVersion: String, val serialNumber: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeviceType) return false
            if (softVersion != other.softVersion) return false
            if (serialNumber != other.serialNumber) return false
            return true
        }

        override fun hashCode(): Int {
            var result = softVersion.hashCode()
            result = 31 * result + serialNumber.hashCode()
            return result
        }

        override fun toString(): String {
            return "DeviceType(softVersion=$softVersion, serialNumber=$serialNumber)"
        }
    }

    // 两种设备型号
    val hi3516 = DeviceType("HI3516CV610-E-CARRECORDER","10001")
    val gk7206 = DeviceType("GK7206V10-FV-CARDV","10002")

    /**
     * Case-insensitive substring match, with HI3516 tested first. "hi3516cv610" maps to hi3516,
     * and a null, blank or unknown model gives null.
     */
    fun fromModel(model: String?): DeviceType? = when {
        model.isNullOrBlank() -> null
        model.contains("HI3516", ignoreCase = true) -> hi3516
        model.contains("GK7206", ignoreCase = true) -> gk7206
        else -> null
    }

    // ---------------- 结果类型 ----------------

    sealed class ParseResult {
        /**
         * unitsize is only produced in the range 1..Int.MAX_VALUE, because uploadFile narrows it
         * to Int.
         */
        data class Ok(val offset: Long, val unitsize: Long) : ParseResult()
        object OutOfRange : ParseResult()
        object Empty : ParseResult()
        object Invalid : ParseResult()
    }

    sealed class VersionResult {
        data class Ok(val url: String, val versionName: String) : VersionResult()
        object NoUpdate : VersionResult()
        object Failed : VersionResult()
    }

    fun interface ProgressListener {
        fun onProgress(total: Long, done: Long)
    }

    // ---------------- 分块定位 ----------------

    /**
     * 从设备询问升级包所在的文件块偏移与单元大小。
     */
    fun parseHeader(file: File): ParseResult {
        // An unreadable or too-short header is reported as OutOfRange, not Invalid.
        val info = readHeaderFields(file) ?: return ParseResult.OutOfRange
        val cmd = HisnetCgi.buildCheckUpgradePktInfo(
            info.first, info.second.trim(), file.length()
        )
        val xml = CameraHttpClient.fetchText(cmd) ?: return ParseResult.Empty
        if (xml.isBlank()) return ParseResult.Empty
        // A reply that HisnetCgi.isSvrFuncResult recognises is rejected before any attribute is
        // read.
        if (HisnetCgi.isSvrFuncResult(xml)) return ParseResult.Invalid

        val offset = HisnetCgi.extractAttr(xml, "offset")?.toLongOrNull()
        val size = HisnetCgi.extractAttr(xml, "unitsize")?.toLongOrNull()
        // An offset equal to the file length is still Ok; only an offset strictly beyond it is
        // OutOfRange. With a 1000-byte file, offset 1000 gives Ok(1000, size).
        return if (offset != null && size != null && size > 0 && size <= Int.MAX_VALUE) {
            // 边界: 偏移不能超出文件长度
            if (offset > file.length()) ParseResult.OutOfRange
            else ParseResult.Ok(offset, size)
        } else {
            ParseResult.Invalid
        }
    }

    /** 读文件指定偏移、指定长度的一块数据 */
    fun readChunk(offset: Long, file: File, size: Int): ByteArray? {
        // Declared outside try so the finally block can close whatever was opened.
        var raf: RandomAccessFile? = null
        return try {
            raf = RandomAccessFile(file, "r")
            raf.seek(offset)
            val remaining = raf.length() - offset
            // A positive size at or past end of file yields null rather than an empty array.
            if (size > 0 && remaining <= 0) return null
            // The buffer is trimmed to what remains: size 4096 with 1000 bytes left allocates
            // 1000. A size of 0 gives an empty array, and a negative size makes ByteArray throw,
            // which the catch turns into null.
            val buffer = ByteArray(if (size > 0) minOf(size.toLong(), remaining).toInt() else size)
            // A single read call; a short read is returned as a copy of just the bytes read.
            val n = raf.read(buffer)
            if (n == -1) null else if (n == buffer.size) buffer else buffer.copyOf(n)
        } catch (e: Exception) {
            LogUtils.i("M1S读取固件块失败:" + e.message)
            null
        } finally {
            // 关闭失败不影响结果
            runCatching { raf?.close() }
        }
    }

    /**
     * 读取固件头 1KB, 取文件信息与序列号。
     * 头部布局 (unicode 字符位置): filename 18-80, serialNumber 80-145。
     */
    fun readHeaderFields(file: File): Pair<String, String>? {
        val bytes = ByteArray(1024)
        try {
            // Files whose first read yields fewer than 1024 bytes are rejected.
            FileInputStream(file).use { if (it.read(bytes) < 1024) return null }
        } catch (e: Exception) {
            LogUtils.i("M1S读取固件头失败:" + e.message)
            return null
        }
        // Decoded with the platform default charset, so the field positions below are character
        // positions, not byte offsets.
        val text = String(bytes, Charset.defaultCharset())
        if (text.length < 145) return null

        // Characters outside the allowed set, such as padding, are stripped from the slice.
        val filename = text.substring(18, 80).replace(Regex("[^0-9a-zA-Z-_]"), "")
        val serialNumber = text.substring(80, 145).replace(Regex("[^0-9a-zA-Z-]"), "")
        if (filename.isEmpty() || serialNumber.isEmpty()) return null

        // A 13-character serial drops its first character before taking four; any other length
        // takes the first four.
        val prefix = if (serialNumber.length == 13) serialNumber.substring(1, 5)
        else serialNumber.substring(0, 4)
        // Each prefix character is followed by a dot, then the last eight characters are appended.
        // For example, "X1234ABCDEFGH" becomes "1.2.3.4.ABCDEFGH".
        val formatted = prefix.toCharArray().joinToString("") { "$it." } +
                serialNumber.takeLast(8)
        return Pair(filename, formatted)
    }

    /**
     * Returns the dotted form built above, not the raw header text.
     */
    fun readSerialNumber(file: File): String? = readHeaderFields(file)?.second

    /** 查询云端最新版本。 */
    fun checkVersion(deviceType: DeviceType): VersionResult {
        return try {
            val ctx = BreakthroughApp.Companion.getContext()

            // Mode 0 is private mode; a missing token becomes an empty string and is still sent.
            val prefs = ctx.getSharedPreferences("breakthrough_", 0)
            val token = prefs.getString("session_token", "") ?: ""

            val url = "$CHECK_VERSION_URL?softVersion=" +
                    URLEncoder.encode(deviceType.softVersion, "UTF-8") +
                    "&serialNumber=" + deviceType.serialNumber +
                    "&token=" + token

            val body = CameraHttpClient.fetchText(url) ?: return VersionResult.Failed
            // No "data" object means no update, while a network failure or malformed JSON means
            // Failed.
            val data = JSONObject(body).optJSONObject("data") ?: return VersionResult.NoUpdate
            // optString returns "" for a missing key, so an absent url is NoUpdate and an absent
            // versionName becomes "".
            val downloadUrl = data.optString("url")
            if (downloadUrl.isNullOrEmpty()) VersionResult.NoUpdate
            else VersionResult.Ok(downloadUrl, data.optString("versionName"))
        } catch (e: Exception) {
            LogUtils.i("M1S查询固件失败:" + e.message)
            VersionResult.Failed
        }
    }

    // ---------------- 上传 ----------------

    fun readLine(stream: PushbackInputStream): String {
        // Each byte becomes one char. A line ends at "\n", "\r", "\r\n" or end of stream, and
        // immediate end of stream returns "".
        val sb = StringBuilder()
        while (true) {
            val c = stream.read()
            if (c == -1 || c == '\n'.code) break
            if (c == '\r'.code) {
                val next = stream.read()
                // After a lone "\r" the peeked byte is pushed back, so the next line keeps its
                // first byte.
                if (next != -1 && next != '\n'.code) stream.unread(next)
                break
            }
            sb.append(c.toChar())
        }
        return sb.toString()
    }

    /**
     * 上传一个块。设备应答 "http 1.1 500 error" 时视为失败。
     */
    fun uploadChunk(
        file: File, chunk: ByteArray, offset: Long, listener: ProgressListener
    ): Boolean {
        return try {
            // A new connection per chunk, closed by use even when an exception escapes.
            Socket(UPLOAD_HOST, UPLOAD_PORT).use { socket ->
                socket.soTimeout = 5000
                val out = socket.getOutputStream()

                val field = "--------------------------0f063f014bfea\r\n" +
                        "Content-Disposition: form-data; name=\"filename\"; filename=\"" +
                        file.name + "\"\r\n" +
                        "Content-Type: application/octet-stream\r\n\r\n"

                // The body follows straight after these headers, without waiting for an interim
                // reply to the Expect header.
                val head = "POST /sd HTTP/1.1\r\n" +
                        "Host: $UPLOAD_HOST\r\n" +
                        "User-Agent: curl/7.50.3\r\n" +
                        "Accept: */*\r\n" +
                        "Content-Length: ${field.length + chunk.size + 48}\r\n" +
                        "Expect: 100-continue\r\n" +
                        "Content-Type: multipart/form-data; " +
                        "boundary=------------------------0f063f014f74bfea\r\n\r\n"
                out.write(head.toByteArray(Charset.defaultCharset()))
                out.write(field.toByteArray(Charset.defaultCharset()))

                // Writes in slices of at most 1024 bytes. A 2500-byte chunk goes out as 1024, 1024
                // and 452, with progress at offset+1024, offset+2048 and offset+2500. An empty
                // chunk triggers no progress call.
                val bufferSize = if (chunk.size >= 1024) 1024 else chunk.size
                var written = 0
                while (written < chunk.size) {
                    val n = minOf(bufferSize, chunk.size - written)
                    out.write(chunk, written, n)
                    written += n
                    listener.onProgress(file.length(), offset + written)
                }

                out.write("\r\n--------------------------0f063f014f74bfea--\r\n"
                    .toByteArray(Charset.defaultCharset()))
                out.flush()

                // Only the first response line is read.
                val response = readLine(PushbackInputStream(socket.getInputStream()))
                // Any other line counts as success, including an empty one at end of stream.
                !response.equals("http 1.1 500 error", ignoreCase = true)
            }
        } catch (e: Exception) {
            LogUtils.i("M1S上传固件块失败:" + e.message)
            false
        }
    }

    /**
     * 从 offset 开始分块上传到设备: 读块 -> 上传 -> 下一块。
     *
     * @param offset 续传起点(断点续传时传入)
     * @param unitSize 单块字节数(来自 parseHeader)
     * @return 是否完整上传完成
     */
    fun uploadFile(
        file: File, offset: Long, unitSize: Long, listener: ProgressListener
    ): Boolean {
        // Zero or negative unit sizes are clamped to 1.
        val frameSize = unitSize.coerceIn(1L, Int.MAX_VALUE.toLong()).toInt()
        val fileLen = file.length()
        val frameBytes = frameSize.toLong()
        // 总帧数
        val totalFrames = if (fileLen % frameBytes == 0L) fileLen / frameBytes
        else fileLen / frameBytes + 1
        val total = totalFrames.toInt()

        // 找到包含 offset 的那一帧及帧内偏移
        var startFrame = 0
        var intraOffset = 0L
        // Finds the frame holding offset. Offset 1500 with 1024-byte frames stops at i=2, giving
        // frame 1 and intraOffset 476. If no frame matches, including for an empty file, both stay
        // 0.
        for (i in 1..total) {
            if (offset < i * frameSize) {
                startFrame = i - 1
                intraOffset = offset - startFrame * frameSize
                break
            }
        }
        var currentOffset = startFrame * frameSize + intraOffset

        val chunk = readChunk(currentOffset, file, frameSize) ?: return false
        // The first chunk starts exactly at offset, and offset is its progress base.
        if (!uploadChunk(file, chunk, offset, listener)) return false
        currentOffset = offset + frameBytes

        var i = startFrame + 1
        while (i < total) {
            // Later chunks start on frame boundaries, i * frameBytes.
            val buf = readChunk(i * frameBytes, file, frameSize) ?: return false
            if (!uploadChunk(file, buf, currentOffset, listener)) return false
            currentOffset += frameBytes
            i++
            if (currentOffset > fileLen) break
        }
        // True only if the loop reached the last frame, which is already so when the starting
        // frame is the final one.
        return i >= total
    }
}
