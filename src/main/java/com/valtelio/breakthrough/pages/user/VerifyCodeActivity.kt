/*
 * Verifies a phone number by SMS code: initData reads the number from the intent, initViews shows
 * it masked, and loadData requests a code unless an earlier request for the same number is still
 * cooling down. onSmsCodeSent starts a 60-second CodeCountDownTimer and stores the send time and
 * number in myPreferences. A completed code entry calls login, and loginSuccess also stores the
 * number as login_account. The timer keeps the resend link disabled and updates its text each
 * second until onFinish or onDestroy re-enables it.
 */
package com.valtelio.breakthrough.pages.user

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import app.binding.VerifyCodeBinding
import app.mvp.view.MessageReadView
import app.presenter.SmsLoginPresenter
import app.settings2.ToolbarHelper
import statusbar.StatusBarHelper
import util.onClick

/***
 * 输入验证码
 */
class VerifyCodeActivity : MvpActivity<VerifyCodeBinding>(),
    MessageReadView {

    /**
     * Read once, on first use. Later writes in onSmsCodeSent don't change this value while the
     * activity lives.
     */
    private val savedPhoneNumber: String? by lazy {
        myPreferences.getString("phone_number", "")
    }

    private var phoneNumber: String? = null  // 接收的电话号码
    private var countDownTimer: CountDownTimer? = null


    override val mPresenter: SmsLoginPresenter get() {
        return SmsLoginPresenter(this)
    }

    override fun getViewBing(): VerifyCodeBinding {
        return VerifyCodeBinding.inflate(layoutInflater)
    }

    override fun initData() {
        val intent: Intent = intent
        phoneNumber = intent.getStringExtra("phone_number")
    }

    override fun initViews() {
        StatusBarHelper.setLightMode(this, true)
        ToolbarHelper.addStatusBarPadding(this, viewBinding.btBack)

        val phone = phoneNumber?.let { phone ->
            val start = 3
            val end = 8
            val star = "****"
            // Replaces indices 3 through 7 (five characters) with four stars, so "12345678901"
            // becomes "123****901". A number shorter than 8 characters makes replaceRange throw.
            phone.replaceRange(start,end,star)
        }
        viewBinding.tvPhone.text = phone
    }

    override fun loadData() = requestCode()

    override fun addEvents() {
        viewBinding.btBack.onClick { onBackClick(it) }
        viewBinding.etCode.onInputComplete = { code ->
            mPresenter.login(phoneNumber!!, code)
        }
        viewBinding.tvGetCode.onClick { onResendClick(it) }
    }

    fun onBackClick(view: View) = finish()

    fun onResendClick(view: View) = requestCode()

    fun requestCode() {
        // 检查本手机是否请求过验证码
        var countDownTime = myPreferences.getLong("get_code_time", 0)
        // For example, a code sent 20 seconds ago leaves 60000 - 20000 = 40000 ms. With no stored
        // time the result is negative, so a new code is requested.
        countDownTime += 60 * 1000L - System.currentTimeMillis()
        // Resumes the countdown only for the same number and only while the stored send time plus
        // the 60-second cooldown, minus now, is positive. Otherwise a new code is requested.
        if (phoneNumber == savedPhoneNumber  && countDownTime > 0L) {
            disableResend()
            startCountDown(countDownTime)
            return
        }

        // Nothing is sent when the intent carried no number.
        phoneNumber?.let { mPresenter.sendSmsCode(it) }
    }

    fun startCountDown(countDownTime: Long) {
        countDownTimer = CodeCountDownTimer(countDownTime, this)
        countDownTimer?.start()
    }

    fun disableResend() {
        viewBinding.tvGetCode.isEnabled = false
    }

    fun enableResend(){
        viewBinding.tvGetCode.isEnabled = true
        viewBinding.tvGetCode.text = getString(R.string.get_code_again)
    }

    override fun onSmsCodeSent() {
        disableResend()
        // Starts a full 60-second cooldown and records the current time as the send time, which
        // requestCode later uses to resume the countdown.
        startCountDown(60 * 1000L)

        myPreferences.edit()
            .putLong("get_code_time", System.currentTimeMillis())
            .putString("phone_number", phoneNumber)
            .apply()
    }

    override fun loginSuccess(token: String, hasInit: Boolean) {
        // super<MvpActivity> selects MvpActivity's implementation. The number is then remembered
        // as login_account.
        super<MvpActivity>.loginSuccess(token, hasInit)
        saveLoginAccount()
    }

    fun saveLoginAccount() {
        // Skips storing when no number arrived, so any earlier login_account is kept.
        if (phoneNumber.isNullOrEmpty()) return

        myPreferences.edit()
            .putString("login_account", phoneNumber)
            .apply()
    }

    fun cancelCountDown() {
        countDownTimer?.cancel()
        enableResend()
    }

    override fun onDestroy() {
        // Cancelling first stops further onTick calls from writing to this activity's views, and
        // enableResend resets the link text.
        cancelCountDown()
        super.onDestroy()
    }

    // 获取验证码重发倒计时
    class CodeCountDownTimer(millisInFuture: Long, private val activity: VerifyCodeActivity) :
        CountDownTimer(millisInFuture, 1000L) {

        override fun onFinish() {
            activity.enableResend()
        }

        override fun onTick(millisUntilFinished: Long) {
            // millisUntilFinished / 1000 is integer division, so 39999 ms shows as 39 seconds.
            activity.viewBinding.tvGetCode.text = String.format(activity.getString(R.string.later_get_code), millisUntilFinished / 1000)
        }

    }

}
