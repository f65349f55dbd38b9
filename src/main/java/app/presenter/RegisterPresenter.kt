/*
 * Drives account registration for an ExpressionEditView. It fetches a math expression for the
 * phone, sends an SMS code once the user answers it with an integer, then registers with the code
 * and profile fields. Each step validates its input locally and toasts a hint instead of calling
 * UserModel when a check fails. On success, the inner RegisterSubscriber stores a UserInfo in
 * BreakthroughApp before passing the token to the view.
 */
package app.presenter

import app.mvp.view.ExpressionEditView
import constants.AccountTypes
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.UserModel
import com.valtelio.breakthrough.network.exception.ApiException
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.MathExpression
import com.valtelio.breakthrough.pojo.TokenInfo
import com.valtelio.breakthrough.pojo.UserInfo
import util.PhoneUtils

class RegisterPresenter(private val view: ExpressionEditView) : BasePresenter(view) {
    fun loadMathExpression(phone: String) {
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtils.showShort(R.string.hint_enter_phone)
            return
        }
        UserModel.getMathExpression(phone).subscribe(object : MySubscriber<BaseResponse<MathExpression>>(view) {
            override fun onNext(t: BaseResponse<MathExpression>) {
                val mathExpression = t.data
                if (mathExpression != null) {
                    (mView.get() as ExpressionEditView?)?.showExpression(mathExpression)
                }
            }
        })
    }

    fun register(
        smsCode: String, phone: String, password: String, fullName: String,
        gender: String, birthday: String, mobileId: String
    ) {
        // Checks run in a fixed order and stop at the first failure, so only one hint shows:
        // phone, SMS code, password, full name, then birthday. gender and mobileId are not
        // checked.
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtils.showShort(R.string.hint_enter_phone)
            return
        }
        if (smsCode.isEmpty()) {
            ToastUtils.showShort(R.string.hint_put_code)
            return
        }
        if (password.isEmpty()) {
            ToastUtils.showShort(R.string.hint_enter_password)
            return
        }
        if (fullName.isEmpty()) {
            ToastUtils.showShort(R.string.hint_init_name)
            return
        }
        if (birthday.isEmpty()) {
            ToastUtils.showShort(R.string.hint_birthday_config)
            return
        }
        val observable = UserModel.registerUser(
            smsCode,
            phone,
            password,
            fullName,
            gender,
            birthday,
            mobileId
        )
        // RegisterSubscriber is given phone so its onNext can put the number into the stored
        // UserInfo.
        observable.subscribe(RegisterSubscriber(phone, view))
    }

    fun sendSmsCode(phone: String, result: String) {
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtils.showShort(R.string.hint_enter_phone)
            return
        }
        // result must hold an integer; an empty or non-integer answer only toasts.
        val answer = result.toIntOrNull()
        if (answer == null) {
            ToastUtils.showShort(R.string.hint_put_result)
            return
        }
        UserModel.getCommonSmsCode(phone, answer)
            .subscribe(object : MySubscriber<BaseResponse<Any>>(view) {
                // onError does not call super, so the toast and the status check replace
                // MySubscriber's handling. Status 115 and errors that are not ApiException only
                // toast.
                override fun onError(e: Throwable) {
                    ToastUtils.showShort(e.message.toString())
                    if (e is ApiException) {
                        val apiException: ApiException = e
                        // Every API error except status 115 is passed on to the view
                        if (apiException.status != 115) {
                            (mView.get() as ExpressionEditView?)?.onSmsCodeRejected()
                        }
                    }
                }

                override fun onNext(t: BaseResponse<Any>) {
                    (mView.get() as ExpressionEditView?)?.onSmsCodeSent()
                }
            })
    }

    /**
     * Being inner lets onNext reach the presenter's mView. It does not override onError, so
     * failures get MySubscriber's handling only.
     */
    private inner class RegisterSubscriber(private val phone: String, view: ExpressionEditView) :
        MySubscriber<BaseResponse<TokenInfo>>(view, true) {
        override fun onNext(t: BaseResponse<TokenInfo>) {
            // The UserInfo is stored even when t.data is null, in which case its last field is
            // null. It is built with the USER_MASTER role ordinal, an empty string and the
            // registering phone.
            BreakthroughApp.setUserInfo(
                UserInfo(
                    AccountTypes.UserRole.USER_MASTER.ordinal, "", phone,
                    t.data?.userInfoInited
                )
            )
            val tokenInfo = t.data
            // onRegistered is called only when token info came back.
            if (tokenInfo != null) {
                (mView.get() as ExpressionEditView?)?.onRegistered(tokenInfo.token)
            }
        }
    }
}
