/*
 * Runs logout and password-change requests through UserModel and reports each result to a
 * RefreshView. Each action subscribes its own subscriber class and passes a string resource,
 * logout_now or submitting, to MySubscriber together with the flag true. A subscriber holds the
 * presenter so that, on a response, it can read mView and call the matching view callback.
 */
package app.presenter

import androidx.annotation.StringRes
import app.mvp.view.RefreshView
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.UserModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse

class UserPresenter(private val view: RefreshView) : BasePresenter(view) {

    fun logout() {
        // A new LogoutSubscriber is created per call, so repeated logouts each get their own
        // subscription.
        UserModel.logout()
                .subscribe(LogoutSubscriber(this, view, R.string.logout_now))
    }

    fun modifyPassword(oldPwd: String, newPwd: String) {
        // Both passwords go straight to UserModel; nothing is checked here, such as whether they
        // differ or are empty.
        UserModel.modifyPassword(oldPwd, newPwd)
                .subscribe(ModifyPasswordSubscriber(this, view, R.string.submitting))
    }

    private class LogoutSubscriber(private val presenter: UserPresenter,
                                   view: RefreshView, @StringRes resId: Int) : MySubscriber<BaseResponse<*>>(view, true, resId) {

        /**
         * Any response that reaches onNext is treated as a completed logout and calls
         * onLoggedOut.
         */
        override fun onNext(t: BaseResponse<*>) {
            // When mView yields null the response is dropped, and onLoggedOut is never called.
            val view = presenter.mView.get() as RefreshView? ?: return
            view.onLoggedOut()
        }
    }

    private class ModifyPasswordSubscriber(private val presenter: UserPresenter,
                                           view: RefreshView, @StringRes resId: Int) : MySubscriber<BaseResponse<*>>( view, true, resId) {

        /**
         * A response here calls onPasswordModified on the view, not onLoggedOut.
         */
        override fun onNext(t: BaseResponse<*>) {
            // Same guard as logout: with no view left, the result is discarded.
            val view = presenter.mView.get() as RefreshView? ?: return
            view.onPasswordModified()
        }
    }
}
