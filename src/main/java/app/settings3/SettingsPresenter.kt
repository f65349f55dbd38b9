/*
 * Sends device settings requests through DeviceApi and reports each outcome to an M8View. Every
 * request method except getSystemVersion first shows the loading state. Each one subscribes with a
 * SilentObserver, forwards a successful response to the matching view callback, and on error calls
 * onRequestFailed before the observer's own error handling. The view is read through mView.get()
 * inside every callback, and the null-safe calls skip the callback when that yields null.
 */
package app.settings3

import android.util.Log
import app.mvp.M8View
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.pojo.m8.M8BaseResponse
import net.ellazo.SilentObserver
import api.DeviceApi

class SettingsPresenter(private val view: M8View) : BasePresenter(view) {

    // 修改参数
    fun updateSettings(op: Int, `val`: Int) {
        Log.d("xuan", "------修改设置")
        (mView.get() as M8View?)?.let {
            it.showLoading2()
        }
        // op and val are passed to DeviceApi unchanged; success is reported only as onSetSuccess,
        // and the response content is logged but not checked.
        DeviceApi.updateSettings(op, `val`)
                .subscribe(object : SilentObserver<M8BaseResponse<*>>() {
                    override fun onNext(response: M8BaseResponse<*>) {
                        Log.d("xuan", "------$response")
                        (mView.get() as M8View?)?.let {
                            it.onSetSuccess()
                        }
                    }

                    override fun onError(e: Throwable) {
                        (mView.get() as M8View?)?.onRequestFailed()
                        // super.onError runs after the view is told, so the SilentObserver's own
                        // error handling still applies.
                        super.onError(e)
                    }
                })
    }

    //格式化SD卡
    fun formatSdCard() {
        Log.d("xuan", "------格式化SD卡")
        (mView.get() as M8View?)?.let {
            it.showLoading2()
        }
        DeviceApi.formatSdCard()
                .subscribe(object : SilentObserver<M8BaseResponse<*>>() {
                    override fun onNext(response: M8BaseResponse<*>) {
                        // Formatting has its own success callback, onFormatSuccess, separate from
                        // the settings writes.
                        Log.d("xuan", "------$response")
                        (mView.get() as M8View?)?.onFormatSuccess()
                    }

                    override fun onError(e: Throwable) {
                        (mView.get() as M8View?)?.onRequestFailed()
                        super.onError(e)
                    }
                })
    }

    // 获取设置
    fun getSettings() {
        Log.d("xuan", "------发送请求: 获取设置信息")
        (mView.get() as M8View?)?.let {
            it.showLoading2()
        }
        DeviceApi.getSettings()
                .subscribe(object : SilentObserver<M8BaseResponse<*>>() {
                    override fun onNext(response: M8BaseResponse<*>) {
                        Log.d("xuan", "-------请求结果：$response")
                        (mView.get() as M8View?)?.let {
                            // The whole response goes to the view unparsed; this presenter reads
                            // no fields from it.
                            it.onSettingsResponse(response)
                        }
                    }

                    override fun onError(e: Throwable) {
                        (mView.get() as M8View?)?.onRequestFailed()
                        e.printStackTrace()
                        Log.d("xuan", "-------请求错误e：" + Unit)
                        super.onError(e)
                    }
                })
    }

    //获取系统版本
    fun getSystemVersion() {
        Log.d("xuan", "------发送请求: 获取系统版本号")
        // No loading state is shown for the version request, unlike the other requests.
        DeviceApi.getSystemVersion()
                .subscribe(object : SilentObserver<M8BaseResponse<*>>() {
                    override fun onNext(versionCode: M8BaseResponse<*>) {
                        Log.d("xuan", "-------请求结果：获取系统版本$versionCode")
                        (mView.get() as M8View?)?.let {
                            it.onSystemVersionResponse(versionCode)
                        }
                    }

                    override fun onError(e: Throwable) {
                        (mView.get() as M8View?)?.onRequestFailed()
                        super.onError(e)
                    }
                })
    }

    //设置镜像
    fun setMirror(mirror: Int, camera: Int) {
        Log.d("xuan", "------发送请求: 设置镜像")
        (mView.get() as M8View?)?.let {
            it.showLoading2()
        }
        // mirror and camera go to DeviceApi as given, and success is reported as onSetSuccess, as
        // in updateSettings.
        DeviceApi.setMirror(mirror, camera)
                .subscribe(object : SilentObserver<M8BaseResponse<*>>() {
                    override fun onNext(response: M8BaseResponse<*>) {
                        Log.d("xuan", "-------请求结果：$response")
                        (mView.get() as M8View?)?.let {
                            it.onSetSuccess()
                        }
                    }

                    override fun onError(e: Throwable) {
                        (mView.get() as M8View?)?.onRequestFailed()
                        super.onError(e)
                    }
                })
    }

    //设置水印
    fun setWatermark(watermark: String) {
        Log.d("xuan", "------发送请求: 设置水印")
        (mView.get() as M8View?)?.let {
            it.showLoading2()
        }
        // The watermark text is sent as given, with no length or content check here.
        DeviceApi.setWatermark(watermark).subscribe(object : SilentObserver<M8BaseResponse<*>>() {
            override fun onNext(response: M8BaseResponse<*>) {
                Log.d("xuan", "-------请求结果：$response")
                (mView.get() as M8View?)?.let {
                    it.onSetSuccess()
                }
            }

            override fun onError(e: Throwable) {
                (mView.get() as M8View?)?.onRequestFailed()
                super.onError(e)
            }
        })
    }

    override fun onPause() {
        // Hides the loading state on pause whether or not a request is still pending; callbacks
        // arriving later still reach the view whenever mView.get() returns it.
        super.onPause()
        (mView.get() as M8View?)?.let {
            it.hideLoading()
        }
    }
}
