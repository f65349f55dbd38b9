/*
 * Fetches the store info for the stored device through UserModel and shows it in a StoreInfoView.
 * Errors are left to MySubscriber.
 */
package app.presenter

import app.mvp.view.StoreInfoView
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.UserModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.StoreInfo

class StoreInfoPresenter(private val view: StoreInfoView) : BasePresenter(view) {
    fun loadStoreInfo() {
        // No stored device info means an early return with no request and no view call.
        val deviceInfo = BreakthroughApp.deviceInfo ?: return
        UserModel.getStoreInfo(deviceInfo.id).subscribe(object : MySubscriber<BaseResponse<StoreInfo>>(view) {
            override fun onNext(t: BaseResponse<StoreInfo>) {
                val storeInfo = t.data
                // Null data shows nothing.
                if (storeInfo != null) {
                    (mView.get() as StoreInfoView?)?.showStoreInfo(storeInfo)
                }
            }
        })
    }
}
