/*
 * Fetches the current device's GPS fix and gives it to a DeviceGpsView. loadDeviceGps builds a
 * DeviceGpsSubscriber, which passes the loading flag on to MySubscriber. The subscriber keeps the
 * presenter so that it can reach the view through presenter.mView when the reply arrives.
 */
package app.presenter

import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.DeviceModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.DeviceGps
import app.mvp.view.DeviceGpsView

class DeviceGpsPresenter(private val view:DeviceGpsView): BasePresenter(view) {
    /**
     * Declared as a nested class, not an inner one, so it reaches the view through the presenter
     * field.
     */
    class DeviceGpsSubscriber(loading:Boolean, val presenter:DeviceGpsPresenter,view: DeviceGpsView):
            MySubscriber<BaseResponse<DeviceGps>>(view,loading){
        override fun onNext(t: BaseResponse<DeviceGps>) {
            handleGps(t)
        }
        private fun handleGps(t: BaseResponse<DeviceGps>){
            // Null data leaves the view untouched.
            t.data?.let { (presenter.mView.get() as DeviceGpsView?)?.showGps(it) }
        }
    }

    fun loadDeviceGps(loading:Boolean){
        // With no device set, no request is sent.
        BreakthroughApp.deviceInfo?.let {
            DeviceModel.getDeviceGps(it.id).subscribe(DeviceGpsSubscriber(loading,this,view))
        }
    }
}
