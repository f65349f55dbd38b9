package app.presenter

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.LinearLayout
import constants.CoordinateType
import app.mvp.view.BehaviorGpsView
import app.settings2.ScreenshotSaver
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.DeviceModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.BehaviorGps

class TrackPresenter(view: BehaviorGpsView) : BasePresenter<BehaviorGpsView>(view) {

    private val trackView = view

    /**
     * Requests the current device's behaviour track in GCJ02 coordinates. With no current device,
     * no request is sent and the view gets requestResponseError.
     */
    fun loadBehaviorGps(startTime: String?, endTime: String?) {
        val deviceInfo = BreakthroughApp.appState.deviceInfo
        if (deviceInfo != null) {
            DeviceModel.getBehaviorGpsList(
                deviceInfo.id,
                startTime,
                endTime,
                CoordinateType.GCJ02.type
            )
                .subscribe(object :
                    MySubscriber<BaseResponse<BehaviorGps>>(trackView) {
                    // This is overridden with an empty body, so a failed request changes nothing
                    // in the view and the superclass handler is not called.
                    override fun onError(e: Throwable) {
                        // errors are ignored for this request
                    }

                    override fun onNext(t: BaseResponse<BehaviorGps>) {
                        handleResponse(t)
                    }

                    private fun handleResponse(t: BaseResponse<BehaviorGps>) {
                        // A response without data shows nothing.
                        t.data?.let {
                            mView.get()?.showBehaviorGps(it)
                        }
                    }
                })
        } else {
            mView.get()?.requestResponseError()
        }
    }

    class MapScreenshotCallback(
        private val group: ViewGroup,
        private val view: MapView,
        private val layout: LinearLayout
    ) : AMap.OnMapScreenShotListener {
        override fun onMapScreenShot(bitmap: Bitmap?) {}
        /**
         * Only this two-argument callback saves the screenshot. The single-argument one does
         * nothing, and a null bitmap is skipped.
         */
        override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
            if (bitmap != null) {
                ScreenshotSaver.save(bitmap, group, view, layout)
            }
        }
    }

    fun saveMapScreenshot(
        viewGroup: ViewGroup,
        mapView: MapView,
        otherView: LinearLayout
    ) {
        mapView.map.getMapScreenShot(MapScreenshotCallback(viewGroup, mapView, otherView))
    }
}
