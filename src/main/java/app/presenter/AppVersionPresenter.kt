/*
 * Compares the server's app version info with the installed build and tells the view whether an
 * update exists. checkAppVersion subscribes to GeneralModel.getAppVerInfo; the subscriber casts
 * the response data to AppVersion and looks up the view before choosing a callback.
 */
package app.presenter

import app.mvp.view.AppVersionView
import com.blankj.utilcode.util.AppUtils
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.GeneralModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.AppVersion
import com.valtelio.breakthrough.pojo.BaseResponse

class AppVersionPresenter(private val view: AppVersionView):
    BasePresenter(view) {

    fun checkAppVersion(){
        GeneralModel.getAppVerInfo(1, null)
                .subscribe(object : MySubscriber<BaseResponse<*>>(view,true) {
                    override fun onNext(t: BaseResponse<*>) {
                        // Reads response data as a nullable AppVersion, so missing data leads to
                        // showLatestVersion.
                        val version = t.data as AppVersion?
                        val view = mView.get() as AppVersionView? ?: return
                        // For example, a server code of 105 against an installed code of 104 calls
                        // showAppVersion, while an equal code, a lower code or a null code calls
                        // showLatestVersion.
                        if (version != null && version.versionCode != null
                                && version.versionCode!!.toInt() > AppUtils.getAppVersionCode()) {
                            view.showAppVersion(version)
                        } else {
                            view.showLatestVersion()
                        }

                    }
                })
    }


}
