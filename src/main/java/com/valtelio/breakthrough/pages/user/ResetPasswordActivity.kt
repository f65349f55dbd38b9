/*
 * Runs a password-reset screen. A valid mobile number in the phone field enables the code button
 * and requests an arithmetic-challenge image from ForgotPasswordPresenter. The phone and typed
 * answer are sent to request an SMS code, and confirm submits phone, code and new password after
 * local checks. The presenter answers through ExpressionResultView: onSmsCodeSent disables the
 * button and starts a 60-second ResetCountdownTimer that rewrites its label each second,
 * onSmsCodeRejected clears the answer and reloads the challenge, and onPasswordReset shows a
 * dialog that closes the screen on confirm.
 */
package com.valtelio.breakthrough.pages.user

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import app.binding.ActivityResetPasswordBinding
import app.dialog2.TipDialog
import app.mvp.view.ExpressionResultView
import app.presenter.ForgotPasswordPresenter
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.MathExpression
import util.PhoneUtils
import util.ViewUtils

/**
 * 重置密码页面
 * 用户输入手机号和验证码进行密码重置
 */
class ResetPasswordActivity : MvpActivity<ActivityResetPasswordBinding>(), ExpressionResultView {
    /**
     * Latest resend timer, kept so onDestroy can cancel it; null until a code is sent.
     */
    var countDownTimer: CountDownTimer? = null

    override fun getViewBing(): ActivityResetPasswordBinding = ActivityResetPasswordBinding.inflate(layoutInflater) // 绑定布局对象

    /**
     * A new presenter bound to this activity is built on each access.
     */
    override val mPresenter: ForgotPasswordPresenter
        get() = ForgotPasswordPresenter(this) // 创建Presenter对象

    override fun initData() {} // 初始化数据，此处无需初始化

    override fun addEvents() {
        // 获取验证码按钮点击事件
        ViewUtils.setOnClick(viewBinding.btnCode) {
            val phone = viewBinding.etPhone.text.toString()
            val result = viewBinding.etResult.text.toString()
            mPresenter.sendSmsCode(phone, result)
        }

        // 确定按钮点击事件
        ViewUtils.setOnClick(viewBinding.btConfirm) {
            // Checks run code first, so an empty code is reported before a short password; each
            // failure returns without calling the presenter.
            if (!validateCodeInput()) {
                return@setOnClick
            }

            if (!validatePassword()) {
                return@setOnClick
            }

            val phone = viewBinding.etPhone.text.toString()
            val code = viewBinding.etCode.text.toString()
            val newPassword = viewBinding.etNewPassword.text.toString()
            mPresenter.resetPassword(phone,code,newPassword)
        }

        // 手机号输入框变化监听
        viewBinding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // The code button follows the phone field here: it is enabled with its label
                    // reset only while the text is a valid mobile number, and disabled otherwise.
                    if (PhoneUtils.isMobile(s.toString())) {
                        enableGetCodeButton() // 启用获取验证码按钮
                        loadExpressionFor(s.toString())
                    } else {
                        disableGetCodeButton() // 禁用获取验证码按钮
                    }
                }
            }
        })

        // 点击图片重新加载数学表达式
        ViewUtils.setOnClick(viewBinding.ivResult) {
            val phone = viewBinding.etPhone.text.toString()
            if (PhoneUtils.isMobile(phone)) {
                // Tapping the image requests a fresh challenge for the current number; an invalid
                // number only shows a hint toast.
                mPresenter.loadMathExpression(phone)
            } else {
                ToastUtils.showShort(R.string.input_phone_hint)
            }
        }
    }

    /**
     * 校验密码是否有效
     * @return Boolean 密码是否符合要求
     */
    fun validatePassword(): Boolean {
        // Same 6-character minimum as registration: a 5-character password blocks the reset
        // request.
        if (viewBinding.etNewPassword.text.toString().length < 6) {
            hideInput(viewBinding.etNewPassword)
            viewBinding.etNewPassword.requestFocus()
            ToastUtils.showShort(R.string.tips_password_invalid)
            return false
        }
        return true
    }

    /**
     * 校验验证码是否为空
     * @return Boolean 验证码是否有效
     */
    fun validateCodeInput(): Boolean {
        // Only emptiness is checked; the code's length and content are not examined here.
        if (viewBinding.etCode.text.toString().isEmpty()) {
            viewBinding.etCode.requestFocus()
            ToastUtils.showShort(R.string.hint_enter_code)
            return false
        }
        return true
    }

    /**
     * 禁用“获取验证码”按钮
     */
    fun disableGetCodeButton() {
        viewBinding.btnCode.isEnabled = false
    }

    /**
     * 启用“获取验证码”按钮
     */
    fun enableGetCodeButton() {
        viewBinding.btnCode.isEnabled = true
        viewBinding.btnCode.text=getString(R.string.reset_get_code)
    }

    /**
     * 聚焦结果输入框并加载该手机号的数学表达式
     * @param phone String 手机号
     */
    fun loadExpressionFor(phone: String) {
        // Focus moves to the answer field so the result is typed next, while the presenter fetches
        // the image for this number.
        viewBinding.etResult.requestFocus()
        mPresenter.loadMathExpression(phone)
    }

    /**
     * 初始化视图，自动聚焦到手机号输入框
     */
    override fun initViews() {
        viewBinding.etPhone.requestFocus()
    }

    override fun onSmsCodeSent() {
        disableGetCodeButton()
        // 60000 ms with a 1000 ms interval, so the label changes once a second for a minute before
        // onFinish restores it.
        startCountdown(60000)
    }

    override fun onSmsCodeRejected() {
        viewBinding.etResult.text.clear()
        viewBinding.etResult.requestFocus()
        // A new challenge needs a valid number; otherwise the number is cleared and focused for
        // re-entry.
        if (PhoneUtils.isMobile(viewBinding.etPhone.text.toString())){
            mPresenter.loadMathExpression(viewBinding.etPhone.text.toString())
        } else{
            viewBinding.etPhone.text.clear()
            viewBinding.etPhone.requestFocus()
        }
    }

    override fun showExpressionResult(mathExpression: MathExpression) {
        Glide.with(this).load(mathExpression.url)
            .error(R.mipmap.img_unknown_error).placeholder(R.mipmap.img_placeholder)
            .into(viewBinding.ivResult)
    }

    /**
     * 显示重置成功弹窗，确认后关闭页面
     */
    override fun onPasswordReset() {
        // After success, finish runs only when the user confirms the dialog.
        TipDialog(getString(R.string.reset_password_success), object : TipDialog.TipListener{
            override fun onConfirm() {
                finish()
            }
        }).showAllowingStateLoss(supportFragmentManager, TipDialog::class.simpleName)
    }

    /**
     * 开始验证码倒计时
     */
    fun startCountdown(time: Long) {
        countDownTimer = ResetCountdownTimer(time,this)
        countDownTimer?.start()
    }

    /**
     * Left empty, so toast requests from the presenter show nothing on this screen.
     */
    override fun showToast(msgId: Int, msg: String?) {}

    /**
     * Left empty, so no loading indicator appears on this screen.
     */
    override fun showLoading(loadingStr: String?, loadingSrcId: Int?) {}

    /**
     * 加载数据，当前无需实现
     */
    override fun loadData() {

    }

    /**
     * 取消倒计时，重置按钮状态
     */
    fun cancelCountdown() {
        countDownTimer?.cancel()
        enableGetCodeButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops ticks that would update the views of a destroyed activity.
        cancelCountdown()
    }

    class ResetCountdownTimer(
        time: Long,
        private val activity: ResetPasswordActivity
    ) : CountDownTimer(time, 1000) {

        /**
         * 每秒更新按钮文本，显示倒计时
         * @param millisUntilFinished Long 剩余时间（毫秒）
         */
        override fun onTick(millisUntilFinished: Long) {
            // Shows whole seconds remaining, truncated: 59999 ms displays 59.
            activity.viewBinding.btnCode.text = String.format(activity.getString(R.string.reset_later_get_code), millisUntilFinished / 1000)
        }

        /**
         * 倒计时结束时，启用获取验证码按钮
         */
        override fun onFinish() {
            activity.enableGetCodeButton()
        }
    }
}
