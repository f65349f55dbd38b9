/*
 * Resolves a target file, then hands the work to DownloadTask with a main-looper Handler and
 * itself as listener. Only the end results reach the user, as short toasts; progress is ignored.
 */
package download

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.valtelio.breakthrough.R
import java.io.File
import net.zendezo.DownloadTask
import net.zendezo.Downloader

/**
 * Downloads a file (the new app version) into a folder, under the name the URL ends with, and
 * tells the user when it is there or failed.
 */
class FileDownloader : Downloader, Downloader.DownloadListener {

    override fun download(url: String, filePath: String?) {
        // A null folder falls back to the app's files directory; mkdirs creates it if it is
        // missing.
        val folder = File(filePath ?: Utils.getApp().filesDir.path).apply { mkdirs() }
        // The last path segment, with any query excluded; a URL with no segment gets the name
        // download.
        val name = Uri.parse(url).lastPathSegment ?: "download"
        DownloadTask(Utils.getApp(), Handler(Looper.getMainLooper()), this).download(url, File(folder, name).path)
    }

    override fun onError(e: Exception) {
        ToastUtils.showShort(R.string.tip_download_failed)
    }

    override fun onProgress(progress: Int, total: Int) {}

    override fun onComplete(url: String, filePath: String) {
        ToastUtils.showShort(R.string.tip_download_success)
    }
}
