/*
 * Loads the user's insurance list through GeneralModel and routes the outcome to a
 * DeviceListLoadView. InsuranceSubscriber holds the presenter to reach mView. A non-null list goes
 * to showInsuranceList, while null data or an error ends the refresh instead.
 */
package app.presenter

import app.mvp.view.DeviceListLoadView
import app.mvp.view.InsurancePresenterContract
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.GeneralModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.MyInsurance

/**
 * 获取保险列表
 */
class InsurancePresenter(private val view: DeviceListLoadView) : BasePresenter(view), InsurancePresenterContract {
    override fun loadInsuranceList(showLoading: Boolean) {
        GeneralModel.getMyInsuranceList()
                .subscribe(InsuranceSubscriber(showLoading, this, view))
    }

    /**
     * Passes showLoading as MySubscriber's last argument, so each call to loadInsuranceList picks
     * its own value.
     */
    private class InsuranceSubscriber(showLoading: Boolean,
                                      private val presenter: InsurancePresenter,
                                      view: DeviceListLoadView) : MySubscriber<BaseResponse<*>>(view, false, null, showLoading) {

        /**
         * Runs the base error handling first, then calls finishRefresh so the refresh state still
         * ends when the request fails.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            val view = presenter.mView.get() as DeviceListLoadView? ?: return
            view.finishRefresh()
        }

        override fun onNext(t: BaseResponse<*>) {
            // Null data only hides loading. An empty list is still passed to showInsuranceList.
            val list = t.data as List<MyInsurance>?
            if (list != null) {
                val view = presenter.mView.get() as DeviceListLoadView? ?: return
                view.showInsuranceList(list)
                // Returning here skips finishRefresh, so a successful load only calls
                // showInsuranceList.
                return
            }
            val view = presenter.mView.get() as DeviceListLoadView? ?: return
            view.finishRefresh()
        }
    }
}
