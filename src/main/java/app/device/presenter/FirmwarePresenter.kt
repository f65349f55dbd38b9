/*
 * Handles firmware screen requests. It reads the device firmware version and SD card state over
 * the device link, and asks the backend whether newer firmware exists for the device's serial
 * number. Each answer is forwarded to a weakly held FirmwareView, and device request failures go
 * to onDeviceRequestFailed.
 */
package app.device.presenter

import app.mvp.view.FirmwareView
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.GeneralModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.AppVersion
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.m2.M2SdInfo
import com.valtelio.breakthrough.pojo.m2.M2VersionInfo
import app.request.DeviceRequests
import net.ellazo.SilentObserver

class FirmwarePresenter(view: FirmwareView) : BasePresenter(view) {

    private val view: FirmwareView = view

    fun fetchLatestVersion() {
        DeviceRequests.fetchInfo2001()
            .subscribe(object : SilentObserver<M2VersionInfo>() {

                override fun onNext(version: M2VersionInfo) {
                    (mView.get() as FirmwareView?)?.showM2Version(version)
                }

                // Device errors are reported to the view only and are not passed to super.
                override fun onError(throwable: Throwable) {
                    (mView.get() as FirmwareView?)?.onDeviceRequestFailed()
                }
            })
    }

    fun checkFirmware(softVersion: String) {
        // Without stored device info there is no serial number, so no request is made and the view
        // gets no callback.
        BreakthroughApp.appState.getDeviceInfo()?.let {
            GeneralModel.getFirewareInfo(softVersion, it.serialNumber)
               .subscribe(object : MySubscriber<BaseResponse<AppVersion>>(view, true) {
                    override fun onNext(baseRsp: BaseResponse<AppVersion>) {
                        val responseData = baseRsp.data as AppVersion?
                        if (responseData != null && !responseData.url.isNullOrEmpty()) {
                            (mView.get() as FirmwareView?)?.showVersionUpdate(responseData)
                        } else {
                            (mView.get() as FirmwareView?)?.onNoNewFirmware()
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        // The base subscriber handles the error first, then a short toast asks the
                        // user to check the phone's network.
                        super.onError(throwable)
                        ToastUtils.showShort("请检查手机网络后重试")
                    }
                })
        }
    }

    fun checkSdCard() {
        DeviceRequests.fetchInfo2004()
            .subscribe(object : SilentObserver<M2SdInfo>() {
                override fun onNext(request: M2SdInfo) {
                    // Only disk_status 1 counts as done; any other value goes to onSdCardReady.
                    if (request.disk_status == 1) {
                        (mView.get() as FirmwareView?)?.onNoSdCard()
                    } else {
                        (mView.get() as FirmwareView?)?.onSdCardReady()
                    }
                }

                override fun onError(throwable: Throwable) {
                    (mView.get() as FirmwareView?)?.onDeviceRequestFailed()
                }
            })
    }
}
