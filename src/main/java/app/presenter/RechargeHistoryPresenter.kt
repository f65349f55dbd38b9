/*
 * Loads the recharge history for the stored device through GeneralModel and gives it to a
 * StoreListLoadView. The view's refresh is ended whenever no list can be shown.
 */
package app.presenter

import app.mvp.view.StoreListLoadView
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.GeneralModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.RechargeHistory

class RechargeHistoryPresenter(private val view: StoreListLoadView) : BasePresenter(view) {
    fun loadRechargeHistory() {
        // With no device info stored, the method returns before any request, and finishRefresh is
        // not called.
        val deviceInfo = BreakthroughApp.deviceInfo ?: return
        GeneralModel.getRechargeHistories(deviceInfo.id).subscribe(object : MySubscriber<BaseResponse<List<RechargeHistory>>>(view) {
            override fun onNext(t: BaseResponse<List<RechargeHistory>>) {
                val orderInfoList = t.data
                // A null list must still end loading, so hideLoading runs instead of
                // showRechargeHistories.
                orderInfoList?.let { (mView.get() as StoreListLoadView?)?.showRechargeHistories(it) } ?: (mView.get() as StoreListLoadView?)?.finishRefresh()
            }

            // super.onError keeps MySubscriber's error handling, then finishRefresh ends the
            // refresh the failure interrupted.
            override fun onError(e: Throwable) {
                super.onError(e)
                (mView.get() as StoreListLoadView?)?.finishRefresh()
            }
        })
    }
}
