/*
 * Runs a sign-up screen. When the phone field holds a valid mobile number, the presenter is asked
 * for an arithmetic-challenge image. The phone and the typed answer are sent to request an SMS
 * code, and the register button submits code, phone, password, name, gender index, birthday and
 * device id. The presenter reports back through the ExpressionEditView callbacks: a sent code
 * disables the code button and starts a 60-second ResendCountdownTimer that rewrites the button
 * label each second and re-enables it at the end, while a rejected request clears the answer and
 * reloads the challenge. After registration the stored user info is marked initialized, the token
 * and account list go to preferences, and MainActivity replaces this screen.
 */
package com.valtelio.breakthrough.pages.user

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import app.binding.RegisterBinding
import app.mvp.view.ExpressionEditView
import app.presenter.RegisterPresenter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pages.MainActivity
import com.valtelio.breakthrough.pojo.LoginInfo
import com.valtelio.breakthrough.pojo.MathExpression
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import picker.BirthdayPickerBuilder
import app.settings2.DateUtils
import util.PhoneUtils
import util.ViewUtils

/**
 * 用户注册页面
 * 实现用户注册功能，包括基本信息填写、验证码发送和密码设置
 */
class RegisterActivity : MvpActivity<RegisterBinding>(), ExpressionEditView {
    /**
     * The labels come from string resources, so lazy delays the lookup until the spinner adapter
     * first reads them.
     */
    val genderOptions: Array<String> by lazy {
        arrayOf(getString(R.string.male), getString(R.string.female))
    } // 性别选项数组
    /**
     * Position chosen in the gender spinner, 0 being the first entry; register receives its string
     * form, e.g. "1" for the second option.
     */
    var genderIndex = 0
    /**
     * Holds the running resend timer so onDestroy can cancel it; it stays null until the first
     * code is sent.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Working copy of the stored account list; saveLoginInfo replaces it from preferences before
     * merging the current account.
     */
    private val savedLogins: ArrayList<LoginInfo> = ArrayList() // 保存的登录信息列表
    /**
     * The getter builds a new RegisterPresenter bound to this activity on every access.
     */
    override val mPresenter: RegisterPresenter
        get() = RegisterPresenter(this) // 创建注册Presenter

    override fun getViewBing(): RegisterBinding = RegisterBinding.inflate(layoutInflater) // 绑定布局对象

    override fun initData() {} // 初始化数据，此处无需初始化

    override fun loadData() {} // 加载数据，此处无需加载

    /**
     * 禁用获取验证码按钮，开始倒计时
     */
    override fun onSmsCodeSent() {
        disableGetCodeButton()
        // 60000 ms with a 1000 ms interval gives about one label update per second for a minute
        // before onFinish restores the button.
        startCountdown(60000)
    }

    /**
     * 清空结果输入框；若手机号有效则重新加载数学表达式，否则清空手机号
     */
    override fun onSmsCodeRejected() {
        viewBinding.etResult.text.clear()
        viewBinding.etResult.requestFocus()
        // The challenge is requested per phone number, so a new one is fetched only while the
        // field still holds a valid mobile; otherwise the number itself is cleared for re-entry.
        if (PhoneUtils.isMobile(viewBinding.etAccount.text.toString())) {
            mPresenter.loadMathExpression(viewBinding.etAccount.text.toString())
        } else {
            viewBinding.etAccount.text.clear()
            viewBinding.etAccount.requestFocus()
        }
    }

    /**
     * 添加各种控件的监听器
     */
    fun setupListeners() {
        // 手机号输入变化监听
        viewBinding.etAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(
                editable: Editable?
            ) {
                // Runs after every edit; each time the text forms a valid mobile number, focus
                // moves to the answer field and a new challenge is requested.
                if (editable != null && PhoneUtils.isMobile(editable.toString())) {
                    viewBinding.etResult.requestFocus()
                    mPresenter.loadMathExpression(editable.toString())
                }
            }
        })

        // 获取验证码按钮点击
        ViewUtils.setOnClick(viewBinding.btnCode) {
            val phone = viewBinding.etAccount.text.toString()
            val result  = viewBinding.etResult.text.toString()
            // No local checks here; the raw phone and answer go to the presenter, which replies
            // through onSmsCodeSent or onSmsCodeRejected.
            mPresenter.sendSmsCode(phone,result)
        }

        // 注册按钮点击
        ViewUtils.setOnClick(viewBinding.btConfirm) {
            // Only password length is checked locally; code, name and phone are passed on exactly
            // as typed, even when empty.
            if (validatePassword()) {
                val smsCode = viewBinding.etCode.text.toString()
                val phone = viewBinding.etAccount.text.toString()
                val pwd = viewBinding.password.text.toString()
                val name = viewBinding.name.text.toString()
                val birth = viewBinding.birthday.text.toString()
                val deviceId = DeviceUtils.getUniqueDeviceId()
                // Gender is sent as the spinner position, not the label, so the order of
                // genderOptions decides the value submitted.
                val gender = genderIndex.toString()
                mPresenter.register(smsCode,phone,pwd,name,gender,birth,deviceId)
            }
        }
        //点击日期区域，显示日期选择弹窗
        ViewUtils.setOnClick(viewBinding.birthday){
            showBirthdayPicker()
        }

        // 密码可见性切换
        viewBinding.cbSt.setOnCheckedChangeListener { _, isChecked ->
            changeEditViewType(viewBinding.password, isChecked)
        }

        // 点击图片重新加载数学表达式
        ViewUtils.setOnClick(viewBinding.ivResult) {
            val phone = viewBinding.etAccount.text.toString()
            if (PhoneUtils.isMobile(phone)) {
                mPresenter.loadMathExpression(phone)
            } else {
                ToastUtils.showShort(R.string.input_phone_hint)
            }
        }
    }

    override fun initViews() {
        setupGenderSpinner() // 设置性别选择器
        setDefaultBirthday() // 设置默认生日
    }

    override fun addEvents() {
        setupListeners() // 设置监听器
    }

    /**
     * 显示生日选择弹窗
     */
    fun showBirthdayPicker() {
        // Hides the keyboard that may be open for the password field before the wheel picker
        // appears.
        hideInput(viewBinding.password)
        val today = Calendar.getInstance()
        val earliestDate = Calendar.getInstance()
        // The selectable range runs from 100 years before today up to today, so a future birthday
        // cannot be picked.
        earliestDate.add(Calendar.YEAR, -100)//前100年
        // The callback writes the chosen date as yyyy-MM-dd into the birthday field, the same
        // pattern setDefaultBirthday uses and the text passed to register.
        BirthdayPickerBuilder(this) { date, v ->
            val birth = DateUtils.format(date,"yyyy-MM-dd")
            viewBinding.birthday.setText(birth)
        }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setItemCount(20)
            .setCancelable(false)
            .setContentSize(14)
            .setTitleSize(16)
            .setTitleText(getString(R.string.hint_birthday_config))
            .setCyclic(false)
            .setVisibleItemCount(7)
            .setLineSpacing(2.0f)
            .setDateRange(earliestDate,today)
            .setSelectedDate(today)
            .setDialogMode(false)
            .build()
            .show()
    }

    /**
     * 设置性别选择器
     */
    fun setupGenderSpinner() {
        val genderAdapter = ArrayAdapter(
            this,
            R.layout.item_user_gender,
            genderOptions // 性别选项
        )
        viewBinding.spinner.prompt = "选择性别"
        viewBinding.spinner.adapter = genderAdapter
        viewBinding.spinner.setSelection(0) // 默认选择第一个性别
        viewBinding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Stores the position so the register click reads the current choice without
                // querying the spinner.
                genderIndex = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * 设置默认生日为当前日期
     */
    fun setDefaultBirthday() {
        // Uses the same yyyy-MM-dd pattern as the picker, so the field holds one format whichever
        // way it was filled.
        val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE)
        val date = DateUtils.nowString(currentDate)
        viewBinding.birthday.setText(date)
    }

    /**
     * 校验密码是否有效
     * @return 如果密码有效返回true，否则返回false
     */
    fun validatePassword(): Boolean {
        // Minimum length is 6 characters: a 5-character password stops here and register is never
        // called.
        if (viewBinding.password.text.toString().length < 6) {
            hideInput(viewBinding.password)
            viewBinding.password.requestFocus()
            ToastUtils.showShort(R.string.tips_password_invalid)
            return false
        }
        return true
    }

    /**
     * 显示数学表达式图片
     */
    override fun showExpression(
        mathExpression : MathExpression
    ) {
        Glide.with(this).load(mathExpression.url)
            .error(R.mipmap.img_unknown_error).placeholder(R.mipmap.img_placeholder)
            .into(viewBinding.ivResult)
    }

    /**
     * 保存用户信息、令牌和登录信息后进入主页
     */
    override  fun onRegistered(token: String) {
        // Reads the user info already held in app state; when it is null, only the token and the
        // account list are saved.
        val info = BreakthroughApp.state.getUserInfo()
        if (info!=null){
            info.hasInit = true
            // Saved as JSON under user_info so the hasInit flag persists beyond this activity.
            myPreferences.edit().putString("user_info", Gson().toJson(info)).apply()
            LogUtils.i("login success >>>>>>"+info.level)
        }
        // The token is written whether or not user info was present.
        myPreferences.edit().putString("session_token", token).apply()
        // Reads the account and password fields before finish() ends this activity.
        saveLoginInfo()
        startActivity(MainActivity::class.java)
        finish()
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
        // Restores the normal label, replacing the countdown text written by onTick.
        viewBinding.btnCode.text=getString(R.string.reset_get_code)
    }

    /**
     * 开始验证码倒计时
     */
    fun startCountdown(time: Long) {
        // Only the latest timer is referenced, so cancelCountdown stops just this one.
        countDownTimer = ResendCountdownTimer(time,this)
        countDownTimer?.start()
    }

    fun cancelCountdown(){
        // With no timer started, the cancel is skipped and only the button is reset.
        countDownTimer?.cancel()
        enableGetCodeButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further onTick calls that would write to this activity's views after destruction.
        cancelCountdown()
    }

    /**
     * Merges the current account and password into the JSON array stored under login_info and also
     * records them as login_account and login_password; nothing is written if either field is
     * empty.
     */
    fun saveLoginInfo(){
        val account = viewBinding.etAccount.text.toString()
        val password = viewBinding.password.text.toString()
        if (account.isNotEmpty() && password.isNotEmpty()) {
            var isNewSave = true
            val currentLoginInfo = LoginInfo(account, password)
            val storedJson = myPreferences.getString("login_info", null)
            if (!storedJson.isNullOrEmpty()) {
                // The in-memory list is replaced by the stored one rather than appended to, so
                // repeated calls don't duplicate entries.
                savedLogins.clear()
                Gson().fromJson(storedJson, Array<LoginInfo>::class.java)?.let { savedLogins.addAll(it) }
            }
            for (loginInfo in savedLogins){
                // An existing entry for the same account takes the new password in place, e.g.
                // [a:111111] merged with a:222222 becomes [a:222222]; an unknown account is
                // appended instead.
                if (loginInfo.account == currentLoginInfo.account) {
                    isNewSave = false
                    if (loginInfo.password!=currentLoginInfo.password){
                        loginInfo.password = currentLoginInfo.password
                    }
                }
            }
            if (isNewSave){
                savedLogins.add(currentLoginInfo)
            }
            val json = Gson().toJson(savedLogins)
            val editor = myPreferences.edit()
            editor.putString("login_info", json)
            editor.putString("login_account", account)
            editor.putString("login_password", password)
            editor.apply()
        }
    }

    /**
     * 获取验证码倒计时
     */
    class ResendCountdownTimer(
        time: Long,
        private val activity: RegisterActivity
    ) : CountDownTimer(time, 1000) {

        /**
         * 每秒更新倒计时显示
         */
        override fun onTick(millisUntilFinished: Long) {
            // Shows whole seconds remaining, truncated by integer division: 59999 ms displays 59.
            activity.viewBinding.btnCode.text =
                String.format(activity.getString(R.string.reset_later_get_code), millisUntilFinished / 1000)
        }

        /**
         * 倒计时结束，恢复按钮
         */
        override fun onFinish() {
            activity.enableGetCodeButton() // 倒计时结束后启用获取验证码按钮
        }
    }
}
