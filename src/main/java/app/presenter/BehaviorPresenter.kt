/*
 * Requests a device's behavior summaries for a day range or a month range and passes non-empty
 * results to the message-list view. Both methods take the device id from
 * BreakthroughApp.getDeviceInfo() and do nothing when that is null. They ask DeviceModel for GCJ02
 * coordinates and reach the view only through mView.get(), so a null from it drops the result.
 */
package app.presenter

import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.DeviceModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import constants.CoordinateType
import app.mvp.view.MessageListView

class BehaviorPresenter(private val view: MessageListView) : BasePresenter(view) {

    fun loadBehaviorDays(fromDay: String, toDay: String) {
        BreakthroughApp.getDeviceInfo()?.run {
            DeviceModel.getBehaviorDayList(id, fromDay, toDay, CoordinateType.GCJ02).subscribe(object : MySubscriber<BaseResponse<*>>(view) {
                override fun onNext(t: BaseResponse<*>) {
                    // Null data or an empty collection ends here with no view call, so the view
                    // gets no signal that the range had nothing. A non-empty result is handed over
                    // cast to List.
                    if (!(t.data as Collection<*>?).isNullOrEmpty()) {
                        (this@BehaviorPresenter.mView.get() as MessageListView?)?.showDayBehaviors(t.data as List<*>?)
                    }
                }
            })
        }
    }

    fun loadBehaviorMonths(fromMonth: String, toMonth: String) {
        BreakthroughApp.getDeviceInfo()?.run {
            // Month results go to showMonthBehaviors, while day results go to showDayBehaviors.
            DeviceModel.getBehaviorMonthList(id, fromMonth, toMonth, CoordinateType.GCJ02).subscribe(object : MySubscriber<BaseResponse<*>>(view) {
                override fun onNext(t: BaseResponse<*>) {
                    if (!(t.data as Collection<*>?).isNullOrEmpty()) {
                        (this@BehaviorPresenter.mView.get() as MessageListView?)?.showMonthBehaviors(t.data as List<*>?)
                    }
                }
            })
        }
    }
}
