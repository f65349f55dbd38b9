/*
 * Asks the backend for app version info and hands the result to a weakly held AboutView. A request
 * is sent through GeneralModel and observed with a SilentObserver. The data or the failure is
 * forwarded only while the view reference is still set, so a view that has gone away is never
 * called.
 */
package app.device.presenter

import android.util.Log
import app.view2.AboutView
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.GeneralModel
import com.valtelio.breakthrough.pojo.AppVersion
import com.valtelio.breakthrough.pojo.BaseResponse
import net.ellazo.SilentObserver

class AppVersionPresenter(view: AboutView) : BasePresenter(view) {

    private val view: AboutView = view

    fun requestAppVersion(terminal: Int, versionCode: String?) {
        Log.d("xuan","----------发送请求: 获取APP版本号")
        GeneralModel.getAppVerInfo(terminal, versionCode)
            .subscribe(object : SilentObserver<BaseResponse<AppVersion>>() {
                override fun onNext(baseRsp: BaseResponse<AppVersion>) {
                    Log.d("xuan", "onNext")
                    // The response data may be null, and that null is passed straight to
                    // onVersionResult.
                    val responseDta = baseRsp.data as AppVersion?
                    if (mView.get() != null) {
                        (mView.get() as AboutView).onVersionResult(responseDta)
                    } else {
                        (mView.get() as AboutView?)?.requestResponseError()
                    }
                }

                override fun onError(throwable: Throwable) {
                    Log.d("xuan", "onError")
                    (mView.get() as AboutView?)?.onVersionError()
                    // The view is told first, and then the throwable goes on to SilentObserver's
                    // own error handling.
                    super.onError(throwable)
                }
            })
    }

    /**
     * Loading is hidden on pause so that a spinner shown for a pending request does not stay up.
     */
    override fun onPause() {
        super.onPause()
        (mView.get() as AboutView?)?.hideLoading()
    }

}
