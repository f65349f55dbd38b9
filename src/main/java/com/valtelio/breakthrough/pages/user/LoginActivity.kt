/*
 * Runs the login screen: password login goes through LoginPresenter, while SMS login only checks
 * the phone number and hands it to VerifyCodeActivity. Saved account/password pairs are stored as
 * JSON under "login_info" in myPreferences. They are loaded into loginHistory by initData, shown
 * through AccountPopup, and written back after a successful login or a deletion in the popup. The
 * terms checkbox writes its state straight to preferences, and submitLogin reads that preference
 * rather than the checkbox. Every time the screen resumes, the app-wide user, car and device info
 * is cleared.
 */
package com.valtelio.breakthrough.pages.user

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pages.WebActivity
import com.valtelio.breakthrough.pojo.LoginInfo
import app.binding.LoginBinding
import app.mvp.view.LoginView
import app.presenter.LoginPresenter
import app.settings2.ToolbarHelper
import ui.widget.AccountPopup
import util.PhoneUtils
import util.ViewUtils
import com.valtelio.breakthrough.network.ApiConstants

class LoginActivity : MvpActivity<LoginBinding>(), LoginView {
    enum class LoginMode {
        SMS, PASSWORD
    }

    /**
     * switchLoginMode flips this value before it redraws, so the first tap on the mode text moves
     * to SMS.
     */
    private var loginMode = LoginMode.PASSWORD
    /**
     * The same list instance is handed to AccountPopup and indexed by HistoryListener positions,
     * so it is only changed in place, never replaced.
     */
    private val loginHistory = ArrayList<LoginInfo>()
    /**
     * Time of the last back press that only showed the exit toast; 0 means there has been none
     * yet.
     */
    private var lastBackPressTime: Long = 0

    override val mPresenter: LoginPresenter get() = LoginPresenter(this)

    override fun getViewBing(): LoginBinding = LoginBinding.inflate(getLayoutInflater())

    override fun loadData() {
    }

    override fun isShowTitleBar(): Boolean = false

    override fun initData() {
        // Null entries the stored JSON may hold are dropped here, which lets later code treat
        // every entry as present.
        loginHistory.addAll(this.loginHistoryFrom.filterNotNull())
    }

    override fun initViews() {
        ToolbarHelper.addStatusBarPadding(this, viewBinding.logo)
        viewBinding.termsCheckBox.setChecked(this.isTermsAgreed)


        // With nothing saved, both reads return the "" default, so the fields are filled with
        // empty strings; the null check only guards the platform return type.
        val accountName = myPreferences.getString("login_account", "")
        val accountPassword = myPreferences.getString("login_password", "")
        if (accountName != null && accountPassword != null) {
            fillLoginFields(accountName, accountPassword)
        }

        // The history arrow starts hidden and appears only when history exists; onDismiss hides it
        // again once the list becomes empty.
        if (!loginHistory.isEmpty()) {
            viewBinding.passwordLayout.arrowDown.setVisibility(View.VISIBLE)
        }
    }

    override fun loginSuccess(token: String, hasInit: Boolean) {
        // History is saved only after the base class has handled the token, and it reads the
        // password-mode fields as they are at that moment.
        super<MvpActivity>.loginSuccess(token, hasInit)
        saveLoginInfo()
    }

    override fun addEvents() {
        bindClickListeners()
    }

    override fun onAccountEmpty() {
        ToastUtils.showShort(R.string.hint_enter_account)
    }

    override fun onPasswordEmpty() {
        ToastUtils.showShort(R.string.hint_enter_password)
    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: a first press at 10000 ms only stores the time and shows the toast; a second at
        // 11500 gives 1500 < 3000 and closes every activity; a press at 14000 instead gives 4000
        // and starts the wait again.
        val isFinished = currentTime - lastBackPressTime < EXIT_INTERVAL
        if (!isFinished) {
            lastBackPressTime = currentTime
            ToastUtils.showShort(getString(R.string.press_again_to_exit) + getString(R.string.app_name))
        } else {
            super.onBackPressed()
            ActivityUtils.finishAllActivities();
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtils.i("login", "onPause>>>>>>>>>>>>>>>>>")
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, returning here from register or verification screens
        // also drops any user, car or device info set in the meantime.
        clearAppState() // 清理数据对象
        LogUtils.i("login", "onResume>>>>>>>>>>>>>>>>>")
    }

    override fun onStart() {
        super.onStart()
        LogUtils.i("login", "onStart>>>>>>>>>>>>>>>>>")
    }

    override fun onStop() {
        super.onStop()
        LogUtils.i("login", "onStop>>>>>>>>>>>>>>>>>")
    }

    /**
     * Always returns a new list, which is empty when nothing is stored, when parsing gives null,
     * or when the JSON is malformed (the exception is only printed).
     */
    private val loginHistoryFrom: MutableList<LoginInfo?>
        get() {
            val json: String? = myPreferences.getString("login_info", "")
            val type = object : TypeToken<List<LoginInfo?>?>() {
            }.getType()
            var list: MutableList<LoginInfo?>? = null
            try {
                list = Gson().fromJson<MutableList<LoginInfo?>?>(json, type)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }

            val result: MutableList<LoginInfo?> = ArrayList<LoginInfo?>()
            if (list != null && !list.isEmpty()) {
                result.addAll(list)
            }
            return result
        }

    /**
     * 切换登录模式
     */
    private fun switchLoginMode() {
        // The mode is toggled first, so the branch below describes the new mode; the animations
        // are attached before the visibility changes so that the two layouts slide as they swap.
        this.loginMode = if (loginMode == LoginMode.SMS) LoginMode.PASSWORD else LoginMode.SMS
        when (loginMode) {
            LoginMode.SMS -> {
                viewBinding.loginButton.text = getString(R.string.get_sms_code)
                viewBinding.loginModeText.text = getString(R.string.login_with_password)
                viewBinding.codeLayout.root.setAnimation(
                    AnimationUtils.loadAnimation(
                        this,
                        R.anim.fragment_enter_right
                    )
                )
                viewBinding.passwordLayout.root.setAnimation(
                    AnimationUtils.loadAnimation(
                        this,
                        R.anim.fragment_exit_left
                    )
                )
                viewBinding.passwordLayout.root.setVisibility(View.GONE)
                viewBinding.codeLayout.root.setVisibility(View.VISIBLE)
            }

            LoginMode.PASSWORD -> {
                viewBinding.loginButton.text = getString(R.string.login)
                viewBinding.loginModeText.text = getString(R.string.login_with_code)
                viewBinding.codeLayout.root.setAnimation(
                    AnimationUtils.loadAnimation(
                        this,
                        R.anim.fragment_exit_right
                    )
                )
                viewBinding.passwordLayout.root.setAnimation(
                    AnimationUtils.loadAnimation(
                        this,
                        R.anim.fragment_enter_left
                    )
                )
                viewBinding.codeLayout.root.setVisibility(View.GONE)
                viewBinding.passwordLayout.root.setVisibility(View.VISIBLE)
            }
        }
    }

    private fun clearAppState() {
        BreakthroughApp.setUserInfo(null)
        BreakthroughApp.setCarInfo(null)
        BreakthroughApp.setDeviceInfo(null)
    }

    private val isTermsAgreed: Boolean
        get() = myPreferences.getBoolean("login_terms", false)

    private fun bindClickListeners() {
        // 登录
        ViewUtils.setClickListener(viewBinding.loginButton, View.OnClickListener { v: View? -> this.submitLogin() })

        // 登录模式切换 LoginMode
        ViewUtils.setClickListener(viewBinding.loginModeText, View.OnClickListener { v: View? -> this.switchLoginMode() })

        // 忘记密码
        ViewUtils.setClickListener(
            viewBinding.passwordLayout.forgotPwdText,
            View.OnClickListener { v: View? ->
                startActivity(
                    ResetPasswordActivity::class.java,
                    getString(R.string.reset_password)
                )
            })

        // 注册
        ViewUtils.setClickListener(
            viewBinding.registerText,
            View.OnClickListener { v: View? -> startActivity(RegisterActivity::class.java, getString(R.string.register)) })

        // 用户协议
        ViewUtils.setClickListener(
            viewBinding.termsText,
            View.OnClickListener { v: View? ->
                var bundle = Bundle()
                bundle.putString(
                    "web_url",
                    ApiConstants.host("http://www.company.example/ws/html/protocol/UserTerms.html")
                )
                startActivity(WebActivity::class.java, getString(R.string.use_terms), bundle)
            })

        // 隐私策略
        ViewUtils.setClickListener(
            viewBinding.policyText,
            View.OnClickListener { v: View? ->
                var bundle = Bundle()
                bundle.putString(
                    "web_url",
                    ApiConstants.host("http://www.company.example/ws/html/protocol/Privacy.html")
                )
                startActivity(WebActivity::class.java, getString(R.string.privacy_policy), bundle)
            })

        // 展开/收回 最近历史记录
        ViewUtils.setClickListener(
            viewBinding.passwordLayout.arrowDown,
            View.OnClickListener { view: View? ->
                viewBinding.passwordLayout.arrowDown.setImageResource(R.mipmap.arrow_up_white)
                // A new popup is built on every tap over the live loginHistory list, and
                // HistoryListener maps its positions back into that list.
                val popup = AccountPopup(this, loginHistory, HistoryListener(this))
                popup.show(viewBinding.passwordLayout.accountEdit)
            })


        // 密码展示
        viewBinding.passwordLayout.checkBox.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            changeEditViewType(
                viewBinding.passwordLayout.passwordEdit, isChecked
            )
        }

        // 同意条款
        viewBinding.termsCheckBox.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            val editor = myPreferences.edit()
            // SharedPreferences updates its in-memory values at once even though apply writes to
            // disk later, so the next isTermsAgreed read already sees the change.
            editor.putBoolean("login_terms", isChecked)
            editor.apply()
        }
    }

    private fun submitLogin() {
        // The phone input is used only as the target for hiding the keyboard, in both modes.
        val cardView: View = viewBinding.codeLayout.phoneInput

        // 隐藏键盘
        hideInput(cardView)

        // The terms check comes before the mode switch, so neither login path proceeds without
        // agreement; the shake plays once, for 1000 ms.
        if (!isTermsAgreed) {
            ToastUtils.showShort(R.string.selected_agree_terms)
            YoYo.with(Techniques.Shake)
                .duration(1000)
                .repeat(0)
                .playOn(viewBinding.termsLayout)
            return
        }

        when (this.loginMode) {
            LoginMode.PASSWORD -> {
                val account = viewBinding.passwordLayout.accountEdit.getText().toString()
                val password = viewBinding.passwordLayout.passwordEdit.getText().toString()

                LogUtils.i("login", "loginHandle>>>>>>>>>>>>>>>>>loginMode: " + loginMode.ordinal + "  " + account);
                mPresenter.login(account, password)
            }

            LoginMode.SMS -> {
                // The SMS path never calls the presenter: it validates the number with PhoneUtils
                // and passes it on as "phone_number".
                if (!PhoneUtils.isPhoneValid(viewBinding.codeLayout.phoneInput.getText().toString())) {
                    ToastUtils.showShort(R.string.hint_enter_phone)
                    return
                }

                val bundle = Bundle()
                bundle.putString(
                    "phone_number",
                    viewBinding.codeLayout.phoneInput.getText().toString()
                )
                startActivity(VerifyCodeActivity::class.java, bundle = bundle)
            }
        }
    }

    private fun saveLoginInfo() {
        // 存储登录信息
        val newAccount: String =
            viewBinding.passwordLayout.accountEdit.getText().toString()
        val newPassword: String =
            viewBinding.passwordLayout.passwordEdit.getText().toString()

        // If either field is empty, nothing is stored: no history entry and no prefill keys.
        if (newAccount.isNotEmpty() && newPassword.isNotEmpty()) {
            var isNew: Boolean = true
            val newInfo = LoginInfo(newAccount, newPassword)

            // Entries are matched by account only. Example: with history [a/1], logging in as a/2
            // updates that entry to a/2 and appends nothing, while b/3 would be appended.
            for (info in loginHistory) {
                if (info!!.account == newInfo.account) {
                    if (info.password != newInfo.password) {
                        info.password = newInfo.password
                    }
                    isNew = false
                }
            }

            if (isNew) {
                loginHistory.add(newInfo)
            }

            val json: String = Gson().toJson(loginHistory)

            val editor = myPreferences.edit()
            editor.putString("login_info", json)
            // The last used pair is also stored under separate keys, which initViews reads to
            // prefill the fields.
            editor.putString("login_account", newAccount)
            editor.putString("login_password", newPassword)
            editor.apply()
        }
    }

    /**
     * Rewrites only "login_info" and leaves the last-used account and password keys as they are.
     */
    fun saveHistory() {
        val json: String = Gson().toJson(loginHistory)
        myPreferences.edit().putString("login_info", json).apply()
    }

    fun fillLoginFields(account: String?, password: String?) {
        viewBinding.passwordLayout.accountEdit.setText(account)
        viewBinding.passwordLayout.passwordEdit.setText(password)
    }

    /**
     * Bridges AccountPopup events to the activity; every position is an index into
     * activity.loginHistory, the list the popup was given.
     */
    class HistoryListener(private val activity: LoginActivity) : AccountPopup.AccountPopupListener {
        override fun onAccountSelected(position: Int) {
            activity.fillLoginFields(activity.loginHistory[position]!!.account, activity.loginHistory[position]!!.password)
        }

        override fun onAccountDeleted(position: Int) {
            // Persists whatever loginHistory holds at the moment the popup reports a deletion.
            activity.saveHistory()
        }

        override fun onDismiss() {
            activity.viewBinding.passwordLayout.arrowDown.setImageResource(R.mipmap.arrow_down_white)
            if (activity.loginHistory.isEmpty()) {
                // INVISIBLE rather than GONE, so the arrow keeps its space in the layout.
                activity.viewBinding.passwordLayout.arrowDown.setVisibility(View.INVISIBLE)
            }
        }
    }

    companion object {
        // 点击两次退出
        private val EXIT_INTERVAL = (3 * 1000).toLong()
    }
}
