/*
 * Fetches the recharge center result for the device in BreakthroughApp.appState and passes it to a
 * RechargeView. Nothing is requested when that device is null, so the view then gets no callback
 * at all.
 */
package app.presenter

import app.mvp.view.RechargeView
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.GeneralModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.RechargeCenterResult

class RechargeCenterPresenter(private val view: RechargeView) : BasePresenter(view) {
    fun loadRechargeCenterUrl(){
        val device = BreakthroughApp.appState.deviceInfo
        if(device != null){
            GeneralModel
                    .getRechargeCenterUrl(device.id)
                    .subscribe(object : MySubscriber<BaseResponse<RechargeCenterResult?>>(view) {
                        override fun onNext(response: BaseResponse<RechargeCenterResult?>) {
                            // A null result, or a view reference that yields null, ends the call
                            // quietly, so the view is never told that nothing arrived.
                            val result = response.data
                            if (result != null) {
                                val rechargeView = (mView.get() as RechargeView?)
                                rechargeView?.showRechargeResult(result)
                            }
                        }
                    })
        }
    }

}
