package app.mvp

import com.valtelio.breakthrough.base.MvpView
import com.valtelio.breakthrough.pojo.m8.M8BaseResponse

/**
 * Responses arrive nullable, so implementations must handle a null baseInfo.
 */
interface M8View : MvpView {
    fun onFileListResponse(baseInfo: M8BaseResponse<*>?)
    fun onDeleteResponse(baseInfo: M8BaseResponse<*>?)
    fun showProgress()
    fun hideProgress()
    fun onRequestFailed()
}
