/*
 * Reads and writes settings for the device held in BreakthroughApp.appState on behalf of a
 * DeviceSettingView. Each public method reads that device first and does nothing when it is null.
 * Otherwise it subscribes a MySubscriber to a DeviceModel or MessageModel call keyed by the device
 * id. The two load methods pass non-null data to the view, updateDeviceSettings reports the
 * response message, and setPushConfig leaves the view alone on success. No state is kept between
 * calls beyond what BasePresenter holds.
 */
package app.presenter

import app.mvp.view.DeviceSettingView
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.DeviceModel
import com.valtelio.breakthrough.mvp.model.MessageModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.AlarmPushConfig
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.DeviceSetting

class DevicePresenter(private val view: DeviceSettingView): BasePresenter(view) {
    fun loadDeviceSettings(){
        // The device is read again on every call, so a device changed in appState between calls is
        // the one the next request targets.
        val device = BreakthroughApp.appState.deviceInfo
        if (device != null) {
            DeviceModel.getDeviceSettings(device.id)
                    .subscribe(object : MySubscriber<BaseResponse<DeviceSetting?>>(view) {
                        override fun onNext(response: BaseResponse<DeviceSetting?>) {
                            val setting = response.data
                            if (setting != null) {
                                // A null setting, or a view reference that yields null by the time
                                // the response arrives, ends the call without showDeviceSetting
                                // and without telling the view.
                                val deviceView = (mView.get() as DeviceSettingView?)
                                deviceView?.showDeviceSetting(setting)
                            }
                        }
                    })
        }
    }

    fun loadPushConfig(){
        val device = BreakthroughApp.appState.deviceInfo
        if (device != null) {
            MessageModel.getPushConfig(device.id)
                    .subscribe(object : MySubscriber<BaseResponse<AlarmPushConfig?>>(view) {
                        override fun onNext(response: BaseResponse<AlarmPushConfig?>) {
                            val config = response.data
                            if (config != null) {
                                val deviceView = (mView.get() as DeviceSettingView?)
                                deviceView?.showAlarmPushConfig(config)
                            }
                        }
                    })
        }
    }

    fun updateDeviceSettings(accOnSnapshot: Boolean?,
                             accOffSnapshot: Boolean?,
                             shakeSnapshot: Boolean?,
                             impactThreshold: Int?,
                             shakeThreshold: Int?,
                             sleepMode: Int?) {
        val device = BreakthroughApp.appState.deviceInfo
        if (device != null){
            // The fifth and sixth arguments are always null here, so those two settings cannot be
            // changed through this method. The six caller values go on unchanged, nulls included.
            DeviceModel.updateDeviceSettings(device.id,
                    accOnSnapshot,
                    accOffSnapshot,
                    shakeSnapshot,
                    null,
                    null,
                    impactThreshold,
                    shakeThreshold,
                    sleepMode)
                    .subscribe(object : MySubscriber<BaseResponse<Any>>(view, true) {
                        // Unlike the load subscribers, this one passes true to MySubscriber. It
                        // reports response.msg whatever response.data holds, since the body is
                        // typed Any and never read.
                        override fun onNext(response: BaseResponse<Any>) {
                            val deviceView = (mView.get() as DeviceSettingView?)
                            if (deviceView != null) {
                                deviceView.onDeviceSettingsUpdated(response.msg)
                            }
                        }
                    })
        }
    }

    fun setPushConfig(alarmPushConfig: AlarmPushConfig) {
        val device = BreakthroughApp.appState.deviceInfo

        if(device!=null){
            MessageModel.setPushConfig(device.id, alarmPushConfig)
                    .subscribe(PushConfigSubscriber(view))
        }
    }

    /**
     * Nested rather than inner, so it holds no reference to the presenter and cannot reach mView.
     * A successful update therefore never reaches the view from here.
     */
    class PushConfigSubscriber(view: DeviceSettingView) :
            MySubscriber<BaseResponse<Any>>(view, true) {
        override fun onNext(response: BaseResponse<Any>) {
            // Nothing to do with the result
        }
    }
}
