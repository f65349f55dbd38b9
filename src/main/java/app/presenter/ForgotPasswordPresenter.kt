/*
 * Drives the forgot-password flow for an ExpressionResultView in three steps. It fetches a math
 * expression for a phone number, sends an SMS code once the user supplies the expression's integer
 * result, then resets the password with that code. The first two steps check the phone with
 * PhoneUtils and toast a hint instead of calling UserModel when the check fails; resetPassword
 * makes no local checks. View callbacks go through mView and are skipped when it yields null.
 */
package app.presenter

import app.mvp.view.ExpressionResultView
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.UserModel
import com.valtelio.breakthrough.network.exception.ApiException
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.MathExpression
import util.PhoneUtils

class ForgotPasswordPresenter(private val view: ExpressionResultView) : BasePresenter(view) {
    fun loadMathExpression(phone: String) {
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtils.showShort(R.string.hint_enter_phone)
            return
        }
        UserModel.getMathExpression(phone).subscribe(object : MySubscriber<BaseResponse<MathExpression>>(view) {
            override fun onNext(t: BaseResponse<MathExpression>) {
                val mathExpression = t.data
                // No expression in the response means no view call.
                if (mathExpression != null) {
                    (mView.get() as ExpressionResultView?)?.showExpressionResult(mathExpression)
                }
            }
        })
    }

    fun sendSmsCode(phone: String, result: String) {
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtils.showShort(R.string.hint_enter_phone)
            return
        }
        // An empty result or one that does not parse as an integer is rejected with a hint
        // before toInt() is called.
        if (result.toIntOrNull() == null) {
            ToastUtils.showShort(R.string.hint_put_result)
            return
        }
        // toInt() cannot throw here, because the toIntOrNull check above already rejected
        // non-integers.
        UserModel.getCommonSmsCode(phone, result.toInt()).subscribe(object : MySubscriber<BaseResponse<Any>>(view) {
            // Overrides onError without calling super, so only the toast and the view callback
            // below run. An error that is not an ApiException only toasts.
            override fun onError(e: Throwable) {
                // e.message.toString() turns a null message into the text "null" rather than
                // failing.
                ToastUtils.showShort(e.message.toString())
                if (e is ApiException) {
                    val apiException: ApiException = e
                    // Every API error except status 115 is passed on to the view
                    if (apiException.status != 115) {
                        (mView.get() as ExpressionResultView?)?.onSmsCodeRejected()
                    }
                }
            }

            override fun onNext(t: BaseResponse<Any>) {
                (mView.get() as ExpressionResultView?)?.onSmsCodeSent()
            }
        })
    }

    fun resetPassword(phoneNumber: String, code: String, password: String) {
        UserModel.resetPassword(phoneNumber, code, password)
            .subscribe(object : MySubscriber<BaseResponse<Any>>(view, true) {
                override fun onNext(t: BaseResponse<Any>) {
                    // onPasswordReset is called only after a successful reset.
                    (mView.get() as ExpressionResultView?)?.onPasswordReset()
                }
            })
    }
}
