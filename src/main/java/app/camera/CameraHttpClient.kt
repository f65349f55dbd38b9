/*
 * Builds HTTP and RTSP addresses for the camera and fetches text or files from it over one shared
 * OkHttp client. Relative paths pass through resolveUrl, which adds the camera's host and any port
 * other than 80. Full URLs pass through unchanged. fetchText and downloadFile resolve their
 * argument this way and turn HTTP failures and exceptions into null or false instead of throwing.
 */
package app.camera

import com.blankj.utilcode.util.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

object CameraHttpClient {

    /**
     * Every request in this object uses this client, so these timeouts apply to text fetches and
     * downloads alike. The read timeout limits each wait for data, not the whole download.
     */
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    /**
     * The camera's address and HTTP port: 192.168.0.1 and 80, unless -Dm1s.device.host and
     * -Dm1s.device.port point them at another camera (the stand-in on this machine).
     */
    fun host(): String = System.getProperty("m1s.device.host", "192.168.0.1")

    fun port(): Int = Integer.getInteger("m1s.device.port", 80)

    fun streamUrl(index: Int): String {
        // A camera given a port (-Dm1s.device.port, the stand-in) serves its stream there too.
        val port = System.getProperty("m1s.device.port")?.let { ":$it" }.orEmpty()
        return "rtsp://${host()}$port/livestream/1"
    }

    /**
     * Adds the leading slash that resolveUrl needs, so "DCIM/a.MP4" becomes the camera's base URL
     * followed by "/DCIM/a.MP4".
     */
    fun fileUrl(remotePath: String): String {
        val formattedPath = "/" + remotePath
        return "${resolveUrl(formattedPath)}"
    }

    fun thumbnailUrl(remotePath: String): String {
        val dotIndex = remotePath.lastIndexOf('.')
        // Replaces the text after the last dot with THM, so "DCIM/a.MP4" gives "DCIM/a.THM". A
        // name with no dot, or only a leading one, gets ".THM" appended instead.
        val thumbPath = if (dotIndex > 0) {
            remotePath.substring(0, dotIndex + 1) + "THM"
        } else {
            "$remotePath.THM"
        }
        return fileUrl(thumbPath)
    }

    fun fetchText(pathOrUrl: String): String? {
        val url = resolveUrl(pathOrUrl)
        val request = Request.Builder().url(url).get().build()
        return try {
            // The early return inside use still closes the response. A non-2xx status yields null,
            // the same as a thrown exception.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return null
                response.body?.string()
            }
        } catch (e: Exception) {
            LogUtils.i("M1S请求失败:${e.message}")
            null
        }
    }

    fun downloadFile(
        url: String,
        targetFile: File,
        onProgress: ((Long, Long) -> Unit)? = null,
        isActive: (() -> Boolean)? = null
    ): Boolean {
        val request = Request.Builder().url(resolveUrl(url)).get().build()
        return try {
            // isActive is checked before the request is sent and again before every 8 KB read, so
            // a cancel takes effect between buffers.
            if (isActive != null && !isActive()) return false
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return false
                val body = response.body ?: return false
                targetFile.parentFile?.mkdirs()
                // contentLength is -1 when the server sends no length, and onProgress receives
                // that -1 unchanged as its total.
                val totalBytes = body.contentLength()
                var canceled = false
                body.byteStream().use { input ->
                    FileOutputStream(targetFile).use { output ->
                        var downloadedBytes = 0L
                        val buffer = ByteArray(8 * 1024)
                        while (true) {
                            if (isActive != null && !isActive()) {
                                canceled = true
                                break
                            }
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            downloadedBytes += read
                            onProgress?.invoke(downloadedBytes, totalBytes)
                        }
                        output.flush()
                    }
                }
                // A canceled download leaves no partial file behind
                if (canceled) {
                    targetFile.delete()
                    return false
                }
                true
            }
        } catch (e: Exception) {
            LogUtils.i("M1S下载失败:${e.message}")
            // After an exception, any partly written file is removed. A non-2xx response returns
            // false without touching targetFile.
            targetFile.delete()
            false
        }
    }

    fun resolveUrl(pathOrUrl: String): String {
        val isUrl = pathOrUrl.startsWith("http://") ||
                pathOrUrl.startsWith("https://") ||
                pathOrUrl.startsWith("rtsp://") ||
                pathOrUrl.startsWith("content://") ||
                pathOrUrl.startsWith("file://")
        if (isUrl) return pathOrUrl
        val base = "http://${host()}" + if (port() == 80) "" else ":${port()}"
        return "$base$pathOrUrl"
    }
}
