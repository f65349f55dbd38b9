/*
 * Loads the current device's daily check-in history and passes it to a ShareListView. The request
 * is made only when BreakthroughApp.deviceInfo is set; with no device, nothing is requested and
 * the view gets no callback.
 */
package app.presenter

import app.mvp.view.ShareListView
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.MessageModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.CheckInHistoryInfo

class CheckInPresenter(private val view: ShareListView):BasePresenter(view) {
    fun loadDayCheckIn(length:Int,lastItemId:Long?,loading:Boolean){
        BreakthroughApp.deviceInfo?.let {
            // length and lastItemId go to MessageModel unchanged, with a fixed wgs84 coordinate
            // type.
            MessageModel.getDayCheckInByDeviceId(it.id,length,lastItemId,coordinateType = "wgs84")
                    .subscribe(object :MySubscriber<BaseResponse<List<CheckInHistoryInfo>>>(view){
                        override fun onNext(t: BaseResponse<List<CheckInHistoryInfo>>) {
                            // A response with null data calls nothing on the view.
                            t.data?.let { (mView.get() as ShareListView?)?.showCheckInHistories(it) }
                        }
                    })
        }

    }
}
