/*
 * View contract for messages, device features, raw responses and item lists; only showItems lacks
 * a default body, so every implementer must provide it.
 */
package app.mvp.view

import com.valtelio.breakthrough.base.MvpView
import com.valtelio.breakthrough.pojo.BaseResponse

interface ResultView : MvpView {
    fun showMessage(result: String) {
    }
    fun onDeviceFeatureLoaded() {
    }
    fun showResponse(result: BaseResponse<*>) {
    }
    fun showItems(list: List<*>)
}
