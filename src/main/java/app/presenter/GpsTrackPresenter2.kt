/*
 * Requests the fixes for the current device from the device model in GCJ-02 coordinates and routes
 * the answer to the view. A non-empty list is shown; an empty one only ends the refresh, and
 * errors go to the subscriber's view handling.
 */
package app.presenter

import app.mvp.view.ListRefreshView
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.DeviceModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.DeviceGps
import constants.CoordinateType

/**
 * The current device's GPS fixes between two dates, for views that show a list (the footprints
 * screen reads the last fix's date from it).
 */
class GpsTrackPresenter2(private val view: ListRefreshView) : BasePresenter(view) {
    fun loadTrack(beginDate: String, endDate: String) {
        // Without a current device no request is made and the view hears nothing.
        BreakthroughApp.deviceInfo?.let {
            DeviceModel.getGpsList(it.id, beginDate, endDate, CoordinateType.GCJ02)
                .subscribe(object : MySubscriber<BaseResponse<List<DeviceGps>>>(view) {
                    override fun onNext(t: BaseResponse<List<DeviceGps>>) {
                        // A response without data leaves the view untouched, the refresh indicator
                        // included.
                        val list = t.data ?: return
                        if (list.isEmpty()) {
                            (mView.get() as ListRefreshView?)?.finishRefresh()
                        } else {
                            (mView.get() as ListRefreshView?)?.showList(list)
                        }
                    }
                })
        }
    }
}
