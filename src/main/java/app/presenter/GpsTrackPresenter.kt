/*
 * Loads the device's GPS records between two dates for a RecordListView, asking for GCJ02
 * coordinates. An empty list ends the refresh instead of showing records, and a null list does
 * neither.
 */
package app.presenter

import app.mvp.view.RecordListView
import constants.CoordinateType
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.DeviceModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse

class GpsTrackPresenter(private val view: RecordListView):BasePresenter(view) {
    /**
     * beginDate and endDate are passed through as unparsed strings; with no device set, nothing is
     * requested.
     */
    fun loadGpsList(beginDate:String,endDate:String){
        BreakthroughApp.deviceInfo?.let {
            DeviceModel.getGpsList(it.id,beginDate,endDate,CoordinateType.GCJ02)
                    .subscribe(object :MySubscriber<BaseResponse<List<Any>>>(view){
                        override fun onNext(t: BaseResponse<List<Any>>) {
                            t.data?.let {
                                // For example, a list of size 0 calls only finishRefresh, while a
                                // list of size 3 calls showRecords with all three, and
                                // finishRefresh is not called here.
                                if(it.isEmpty())
                                {(mView.get() as RecordListView?)?.finishRefresh();}
                                else{
                                    (mView.get() as RecordListView?)?.showRecords(it)}
                            }
                        }

                    })
        }

    }
}
