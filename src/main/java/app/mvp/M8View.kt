package app.mvp

import com.valtelio.breakthrough.base.MvpView
import com.valtelio.breakthrough.pojo.m8.M8BaseResponse

/**
 * The M8 settings screen, told what the device answered.
 */
interface M8View : MvpView {
    fun onSettingsResponse(baseInfo: M8BaseResponse<*>)
    fun onSystemVersionResponse(baseInfo: M8BaseResponse<*>)
    fun onRequestFailed()
    fun onFormatSuccess()
    fun onSetSuccess()
    fun showLoading2() {
        showLoading()
    }
}
