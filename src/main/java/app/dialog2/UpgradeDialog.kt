/*
 * Runs a firmware upgrade in two stages behind a dialog that back presses and outside touches
 * cannot close. First it uploads the file as a multipart body wrapped in `ProgressRequestBody`,
 * which feeds the progress bar. When the server answers, the title changes and `requestUpgrade`
 * sends the file's bytes as a hex string with the action `upgrade`. A `Value` of 0 in that reply
 * means success; any other value goes to `onError`. A failure in the first stage only shows a
 * toast. A failure in the second stage reports `ErrorStatus.NETWORK_ERROR` to the listener.
 */
package app.dialog2

import android.view.View
import app.binding.SendFirewareDialogBinding
import app.request.DeviceRequests
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseDialogFragment
import com.valtelio.breakthrough.base.MvpView
import com.valtelio.breakthrough.network.exception.ErrorStatus
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.m2.M2SetRsp
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import progress.ProgressRequestBody
import util.FileBytes
import util.HexStrings
import util.ViewUtils

class UpgradeDialog(private val view: MvpView, private val file: File, val listener: UpgradeListener) :
    BaseDialogFragment<SendFirewareDialogBinding>() {
   public override fun createBinding(): SendFirewareDialogBinding {
        return SendFirewareDialogBinding.inflate(layoutInflater)
    }

    public override fun initViews() {
        setCancelable(false)
    }

    public override fun initEvents() {
        ViewUtils.setOnClick(viewBinding.btnCancel) { onCancelClick(it) }

        uploadFile(file)
    }

    private fun onUploadProgress(current: Long, total: Long, done: Boolean) {
        // The multiplication is done on `Long` before dividing, so 512 of 2048 bytes gives 51200 /
        // 2048 = 25.
        val progress = (current * 100 / total).toInt()
        viewBinding.progressBar.progress = progress
        if (done) {
            LogUtils.i("okhttp upload done>>>>>>>>>>>")
        }
    }

    /**
     * Cancel closes the dialog and tells the listener.
     */
    private fun onCancelClick(v: View) {
        dismiss()
        listener.onCancel()
    }

    private fun uploadFile(file: File) {
        val requestFile = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val progressRequestBody = ProgressRequestBody(requestFile) {current, total, done ->
            onUploadProgress(current, total, done)
        }

        DeviceRequests.uploadFile(file.name, progressRequestBody)
            .subscribe(object : MySubscriber<Any>(view) {
                override fun onError(e: Throwable) {
                    LogUtils.e("okhttp upload onError>>>>>>>>>>>")
                    dismiss()
                    ToastUtils.showShort(R.string.network_error)
                }

                // The upload's reply body is not inspected. Any `onNext` starts the second stage.
                override fun onNext(response: Any) {
                    LogUtils.i("okhttp upload onNext>>>>>>>>>>>")
                    viewBinding.tvTitle.text = "固件传输完成，正准备升级！"
                    requestUpgrade()

                }
            })
    }

    private fun requestUpgrade() {
        // The whole file is read into memory and hex-encoded, which gives two characters per byte.
        var data = FileBytes.read(file)
        val dataStr = HexStrings.bytes2HexString(data, false)
        DeviceRequests.uploadFileReport(dataStr, "upgrade", file.name)
            .subscribe(object : MySubscriber<M2SetRsp>(view) {
                override fun onError(e: Throwable) {
                    LogUtils.e("okhttp upload onError>>>>>>>>>>>")
                    dismiss()
                    listener.onError(ErrorStatus.NETWORK_ERROR)
                }

                override fun onNext(response: M2SetRsp) {
                    LogUtils.i("okhttp upload onNext>>>>>>>>>>>")
                    dismiss()
                    // `Value` 0 is the only success. Any other number is passed through unchanged
                    // as the error code.
                    if (response.Value == 0) {
                        listener.onSuccess()
                    } else {
                        listener.onError(response.Value)
                    }
                }
            })
    }

    interface UpgradeListener {
        fun onCancel()
        fun onSuccess()
        fun onError(code: Int)
    }
}
