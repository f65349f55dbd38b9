/*
 * Downloads `fileUrl` into `dirPath` with OkGo as soon as events are wired, showing progress in a
 * dialog that back presses and outside touches cannot close. The request is tagged with this
 * dialog, so Cancel can abort it with `cancelTag(this)`. On success the dialog closes and hands
 * the saved `File` to the listener. On error it closes and shows a toast, and the listener is not
 * called.
 */
package app.dialog2

import android.view.View
import app.binding.DownloadFirmwareBinding
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.valtelio.breakthrough.base.BaseDialogFragment
import java.io.File
import util.ViewUtils

class FileDownloadDialog(
    private val fileUrl: String,
    private val dirPath: String, val listener: DownloadListener
) : BaseDialogFragment<DownloadFirmwareBinding>() {
    override fun createBinding(): DownloadFirmwareBinding {
        return DownloadFirmwareBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        setCancelable(false)
    }

    override fun initEvents() {
        ViewUtils.setOnClick(viewBinding.btnCancel) { onCancelClick(it) }

        startDownload(fileUrl, dirPath)
    }

    private fun onCancelClick(v: View) {
        dismiss()
        OkGo.getInstance().cancelTag(this)
    }

    private fun startDownload(url: String, path: String) {
        // The file is named after the text following the last slash, so `.../fw/a.bin` gives
        // `a.bin`. A URL with no slash gives -1 + 1 = 0, so the whole string is used.
        val fileName = url.substring(url.lastIndexOf("/") + 1)
        OkGo.get<File>(url)
            .tag(this)
            .execute(DownloadCallback(path, fileName))
    }


    interface DownloadListener {
        fun onDownloaded(file: File)
    }

    internal inner class DownloadCallback(path: String, name: String) : FileCallback(path, name) {
        public override fun onStart(request: Request<File, out Request<*, *>>?) {

        }

        override fun onSuccess(response: Response<File>?) {
            LogUtils.i("okhttp download success>>>>>>>> " + response?.body()?.name)
            dismiss()
            listener.onDownloaded(response?.body()!!)
        }

        override fun downloadProgress(progress: Progress?) {
            if (progress != null) {
                // `fraction` runs from 0 to 1 and is scaled to a whole percent, so 0.375 shows 37.
                viewBinding.progressBar.progress = (progress.fraction * 100).toInt()
            }
        }

        override fun onError(response: Response<File>?) {
            LogUtils.e("okhttp download error>>>>>>>>>>" + response?.exception?.message + "   " + response?.code())
            dismiss()
            ToastUtils.showShort("下载失败, 请检查手机网络后重试")
        }
    }
}
