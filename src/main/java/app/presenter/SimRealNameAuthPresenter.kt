/*
 * Asks whether the current device's SIM has passed real-name authentication and hands the whole
 * response to a ResponseView.
 */
package app.presenter

import android.util.Log
import app.mvp.view.ResponseView
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.DeviceModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse

class SimRealNameAuthPresenter(private val view: ResponseView):BasePresenter(view) {
    fun checkSimRealNameAuthentication(){
        Log.d("devlog","------"+ BreakthroughApp.deviceInfo?.id)
        // With no device or no id, the elvis branch reports requestResponseError and returns
        // before any request, so result is non-null below.
        val result=BreakthroughApp.deviceInfo?.id?.let { DeviceModel.getSimRealNameAuthentication(it) } ?: run {
            (mView.get() as ResponseView?)?.requestResponseError()
            return
        }
        result.subscribe(object :MySubscriber<BaseResponse<Any>>(view){
            override fun onNext(result: BaseResponse<Any>) {
                (mView.get() as ResponseView?)?.onResponse(result)//检查是否实名认证
            }

            // Overrides onError without calling super, so the view shows only the exception
            // message; a null message is shown as the text "null".
            override fun onError(e: Throwable) {
                (mView.get() as ResponseView?)?.showMessage(e.message.toString())
            }
        })
    }
}
