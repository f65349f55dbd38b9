/*
 * Ends the user session through UserModel.logout and tells a ProgressDismissView once the request
 * succeeds. Unlike the device presenters, it needs no device and always sends the request.
 */
package app.presenter

import app.mvp.view.ProgressDismissView
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.UserModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse

class LogoutPresenter(private val view : ProgressDismissView) : BasePresenter(view) {
    fun logout() {
        UserModel.logout()
                .subscribe(LogoutSubscriber(view,
                        R.string.logout_now))
    }

    /**
     * Inner, so each instance is tied to this presenter. onLoggedOut is skipped when mView.get()
     * returns null.
     */
    inner class LogoutSubscriber(view: ProgressDismissView, noti: Int) :
            MySubscriber<BaseResponse<Any>>(view, true, noti) {
        override fun onNext(t: BaseResponse<Any>) {
            val progressView = (mView.get() as ProgressDismissView?)
            progressView?.onLoggedOut()
        }
    }
}
