/*
 * Handles SMS login: one call requests a code for a phone number, and the other logs in with that
 * code. The login subscriber records the user in BreakthroughApp before the view is told of
 * success.
 */
package app.presenter

import constants.AccountTypes
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.UserModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.TokenInfo
import com.valtelio.breakthrough.pojo.UserInfo
import app.mvp.view.MessageReadView

class SmsLoginPresenter(private val view: MessageReadView) : BasePresenter(view) {

    fun sendSmsCode(phoneNumber: String) {
        UserModel.getSmsCode(phoneNumber).subscribe(object : MySubscriber<BaseResponse<*>>(view, true) {
            override fun onNext(t: BaseResponse<*>) {
                (this@SmsLoginPresenter.mView.get() as MessageReadView?)?.onSmsCodeSent()
            }
        })
    }

    fun login(phoneNumber: String, code: String) {
        UserModel.loginWithCode(phoneNumber, code)
                .subscribe(LoginSubscriber(phoneNumber, this, view, R.string.login_now))
    }

    /**
     * The class is nested, so it keeps the phone number and the presenter itself. The phone number
     * is needed again to build the stored user record.
     */
    private class LoginSubscriber(private val phoneNumber: String, private val presenter: SmsLoginPresenter, view: MessageReadView, msgResId: Int) : MySubscriber<BaseResponse<*>>(view, true, msgResId) {
        override fun onNext(t: BaseResponse<*>) {
            // The user record is stored even when data is null, in which case userInfoInited is
            // null. The role is always USER_MASTER's ordinal and the second argument is empty.
            // loginSuccess on the next line still requires a non-null TokenInfo.
            BreakthroughApp.setUserInfo(UserInfo(AccountTypes.UserRole.USER_MASTER.ordinal, "", phoneNumber, (t.data as TokenInfo?)?.userInfoInited))
            (t.data as TokenInfo?)?.let { (presenter.mView.get() as MessageReadView?)?.loginSuccess(it.token, it.userInfoInited) }
        }
    }
}
