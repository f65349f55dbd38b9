package app.presenter

import app.mvp.view.ProgressView
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.DeviceModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse

class CarDeviceUpdatePresenter(private val view: ProgressView) : BasePresenter(view) {
    fun updateCarDevice(carInfoId: Int, carBrandId: Int, carSeriesId: Int, carLicense: String?) {
        // carLicense may be null and is forwarded unchanged.
        DeviceModel.updateCarDevice(carInfoId, carBrandId, carSeriesId, carLicense)
            .subscribe(object : MySubscriber<BaseResponse<Any>>(view, true) {
                override fun onNext(t: BaseResponse<Any>) {
                    // onCarInfoUpdated is called on success only; on failure MySubscriber's default
                    // handling is all that runs.
                    (mView.get() as ProgressView?)?.onCarInfoUpdated()
                }
            })
    }
}
