/*
 * Logs a user in with an account and password. Empty fields are rejected before any request is
 * sent. On a response it records a master-role UserInfo in BreakthroughApp.appState and then
 * passes the token to the LoginView.
 */
package app.presenter

import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.UserModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.TokenInfo
import com.valtelio.breakthrough.pojo.UserInfo
import constants.AccountTypes
import app.mvp.view.LoginView

class LoginPresenter(view: LoginView) : BasePresenter(view) {

    private val loginView = view

    /**
     * Empty input stops before any request is sent. The account is checked first: an empty account
     * calls onAccountEmpty, and an empty password calls onPasswordEmpty.
     */
    fun login(account: String, password: String) {
        if (account.isEmpty()) {
            (mView.get() as LoginView?)?.onAccountEmpty()
            return
        }
        if (password.isEmpty()) {
            (mView.get() as LoginView?)?.onPasswordEmpty()
            return
        }

        // The loading view is always shown with the login_now text while the request runs.
        UserModel.loginWithPassword(account, password).subscribe(
            LoginSubscriber(account, loginView, R.string.login_now)
        )
    }

    inner class LoginSubscriber(
        private val account: String,
        view: LoginView,
        loadingResId: Int
    ) : MySubscriber<BaseResponse<TokenInfo>>(view, true, loadingResId) {
        override fun onNext(t: BaseResponse<TokenInfo>) {
            handleResponse(t)
        }

        /**
         * userInfo is replaced before the data is checked, so even a response without a token
         * records the account as logged in.
         */
        private fun handleResponse(t: BaseResponse<TokenInfo>) {
            BreakthroughApp.appState.userInfo =
                UserInfo(AccountTypes.UserRole.USER_MASTER.ordinal, "", account, true)
            // Without data, loginSuccess is never called and the view gets no other callback from
            // here.
            t.data?.let {
                (mView.get() as LoginView?)?.loginSuccess(it.token)
            }

        }

    }
}
