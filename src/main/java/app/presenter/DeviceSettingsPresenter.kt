/*
 * Loads the current device's settings for the settings view and saves its fence (defense) state.
 * The presenter itself implements FenceStatusView, so it can be handed to code that only needs
 * setFenceStatus. Both paths do nothing without device info.
 */
package app.presenter

import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.DeviceModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.DeviceSetting
import app.mvp.view.FenceStatusView
import app.mvp.view.SettingView

class DeviceSettingsPresenter(private val view: SettingView) : BasePresenter(view), FenceStatusView {

    /**
     * radius may be null and is passed on unchanged as defenseRadius. The view gets
     * onFenceStatusSaved on any onNext, whatever the response data holds.
     */
    override fun setFenceStatus(enabled: Boolean, radius: Int?) {
        BreakthroughApp.getDeviceInfo()?.let {
            DeviceModel.updateDeviceSettings(it.id, defenseStatus = enabled, defenseRadius = radius)
                    .subscribe(object : MySubscriber<BaseResponse<*>>(view) {
                        override fun onNext(t: BaseResponse<*>) {
                            (this@DeviceSettingsPresenter.mView.get() as SettingView?)?.onFenceStatusSaved()
                        }
                    })
        }
    }


    fun loadSettings() {
        BreakthroughApp.getDeviceInfo()?.run {
            DeviceModel.getDeviceSettings(id).subscribe(object : MySubscriber<BaseResponse<*>>(view) {
                override fun onNext(t: BaseResponse<*>) {
                    (t.data as DeviceSetting?)?.let { (this@DeviceSettingsPresenter.mView.get() as SettingView?)?.showSetting(it) }
                }
            })
        }
    }
}
