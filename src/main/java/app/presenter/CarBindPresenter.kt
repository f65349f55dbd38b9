/*
 * Binds a car and its device through DeviceModel and reports the outcome to a DeviceInfoView.
 * Success goes to onDeviceBound with the returned DeviceInfo, and failure goes to onBindFailed.
 */
package app.presenter

import app.mvp.view.DeviceInfoView
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.DeviceModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.DeviceInfo

class CarBindPresenter(private val view: DeviceInfoView) : BasePresenter(view) {
    fun bindCarDevice(
        carBrandId: Int, carSeriesId: Int, deviceSerialNumber: String,
        devicePassword: String, carLicense: String?
    ) {
        // carLicense may be null and is forwarded unchanged to DeviceModel.
        DeviceModel.bindCarDevice(carBrandId, carSeriesId, deviceSerialNumber, devicePassword, carLicense)
            .subscribe(object : MySubscriber<BaseResponse<DeviceInfo>>(view, true, R.string.binding) {
                override fun onNext(t: BaseResponse<DeviceInfo>) {
                    // t.data is passed even when null, so onDeviceBound must accept a null
                    // DeviceInfo.
                    (mView.get() as DeviceInfoView?)?.onDeviceBound(t.data)
                }

                // super.onError runs first, so MySubscriber's own error handling still happens
                // before the view is told the bind failed. The view call is skipped if mView.get()
                // yields null.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    (mView.get() as DeviceInfoView?)?.onBindFailed()
                }
            })
    }
}
