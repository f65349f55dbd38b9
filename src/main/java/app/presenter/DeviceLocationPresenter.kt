/*
 * Fetches the current device's GPS fix for a DeviceGpsTrackView, implementing loadDeviceGps from
 * DeviceLocationContract. The request goes through DeviceModel.getDeviceGps.
 * DeviceLocationSubscriber consumes it, passing the loading flag to MySubscriber and reading the
 * view back through the presenter's mView when data arrives.
 */
package app.presenter

import app.mvp.view.DeviceGpsTrackView
import app.mvp.view.DeviceLocationContract
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.DeviceModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.DeviceGps

class DeviceLocationPresenter(private val view: DeviceGpsTrackView) :BasePresenter(view),DeviceLocationContract{
    /**
     * Holds the presenter so the reply can find the current view.
     */
    class DeviceLocationSubscriber(loading: Boolean, val presenter:DeviceLocationPresenter, view: DeviceGpsTrackView):
        MySubscriber<BaseResponse<DeviceGps>>(view,loading){
        override fun onNext(t: BaseResponse<DeviceGps>) {
            handleGps(t)
        }
        private fun handleGps(t:BaseResponse<DeviceGps>){
            // A reply with null data shows nothing.
            t.data?.let {
                (presenter.mView.get() as DeviceGpsTrackView?)?.showDeviceGps(it)
            }
        }
    }
    override fun loadDeviceGps(loading:Boolean){
        // Both deviceInfo and its id must be non-null before a request is sent.
        BreakthroughApp.deviceInfo?.id?.let {
            DeviceModel.getDeviceGps(it)
                .subscribe(DeviceLocationSubscriber(loading,this,
                    view))
        }
    }
}
