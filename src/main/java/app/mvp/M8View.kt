package app.mvp

import com.valtelio.breakthrough.base.MvpView
import com.valtelio.breakthrough.pojo.m8.M8BaseResponse

/**
 * The M8 settings screen, told what the device answered.
 */
interface M8View : MvpView {
    fun onFileListResponse(baseInfo: M8BaseResponse<*>)
    fun onDeleteResponse(baseInfo: M8BaseResponse<*>)
    fun showProgress()
    fun hideProgress()
    fun onRequestFailed()
    fun showLoading2() {
        showLoading()
    }
}
