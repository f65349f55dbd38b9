/*
 * Reads and writes the current device's check-in setting record for a CheckInSettingView. Both
 * methods take the device id from BreakthroughApp.deviceInfo. If deviceInfo or its id is null, let
 * yields null, the safe-call subscribe is skipped, and no request is made.
 */
package app.presenter

import app.mvp.view.CheckInSettingView
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.MessageModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.CheckInSettingInfo

class CheckInSettingPresenter(private val view: CheckInSettingView):BasePresenter(view) {
    fun loadSetupSettingRecord(){
        BreakthroughApp.deviceInfo?.id?.let { MessageModel.getDeviceSetupSettingRecord(it) }
                ?.subscribe(object :MySubscriber<BaseResponse<CheckInSettingInfo>>(view){
                    override fun onNext(t: BaseResponse<CheckInSettingInfo>) {
                        // Only a non-null setting reaches showCheckInSetting.
                        t.data?.let { (mView.get() as CheckInSettingView?)?.showCheckInSetting(it) }
                    }
                })
    }
    /**
     * The three mode values are passed through as nullable strings; this method neither checks nor
     * formats them.
     */
    fun saveSetupSettingRecord(weekModeSelected:String?,weekModeTime:String?,clockModeTimes:String?){
        BreakthroughApp.deviceInfo?.id?.let { MessageModel.setDeviceSetupSettingRecord(it,weekModeSelected, weekModeTime, clockModeTimes) }
                ?.subscribe(object :MySubscriber<BaseResponse<Any>>(view){
                    override fun onNext(t: BaseResponse<Any>) {
                        (mView.get() as CheckInSettingView?)?.showMessage(t.msg)
                    }
                })
    }
}
