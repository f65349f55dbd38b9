package com.valtelio.breakthrough.pages.user

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pages.MainActivity
import app.binding.UserInfoConfigBinding
import app.mvp.view.UpdateDoneView
import app.presenter.InitUserInfoPresenter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import picker.BirthdayPickerBuilder
import app.settings2.DateUtils
import util.onClick

/***
 * 初始化用户信息，包括设置密码
 */
class UserInfoConfigActivity : MvpActivity<UserInfoConfigBinding>(),
    UpdateDoneView {

    override fun getMPresenter(): InitUserInfoPresenter {
        return InitUserInfoPresenter(this)
    }

    override fun getViewBing(): UserInfoConfigBinding {
        return UserInfoConfigBinding.inflate(layoutInflater)
    }

    override fun initData() {
    }

    override fun loadData() {

    }

    /**
     * Fills the field with today's date in the same yyyy-MM-dd form that onBirthdaySelected
     * writes, so the submitted birthday has one format whether or not the picker was used.
     */
    fun setDefaultBirthday() {
        val defaultBirthday = DateUtils.getNowString(SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE))
        viewBinding.birthday.setText(defaultBirthday)
    }

    override fun addEvents() {
        viewBinding.btConfirm.onClick { onSubmitClick(it) }
        viewBinding.birthday.onClick { onBirthdayClick(it) }
    }

    /**
     * Spinner position sent as-is to initUserInfo: 0 is the first option (R.string.male), 1 the
     * second (R.string.female).
     */
    var gender = 0

    val genderOptions by lazy { arrayOf(getString(R.string.male), getString(R.string.female)) }

    fun setupGenderSpinner() {
        val adapter = ArrayAdapter(this, R.layout.item_user_gender, this.genderOptions)
        viewBinding.spinner.prompt = "选择性别"
        viewBinding.spinner.adapter = adapter
        // Starting at position 0 keeps the spinner in step with the initial gender value of 0.
        viewBinding.spinner.setSelection(0)

        viewBinding.spinner.onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?,
                                        position: Int, id: Long) {
                gender = position  // 更新性别值
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

    }


    override fun initViews() {
        setupGenderSpinner()
        setDefaultBirthday()
    }

    fun onSubmitClick(view: View) {
        val password: String = viewBinding.password.text.toString()
        // Password is checked before name, so only the first failing field gets a toast. Any text
        // of 6 or more characters passes.
        if (!validatePassword()) return

        val name: String = viewBinding.name.text.toString()
        // Only an empty name is rejected. Whitespace-only text passes.
        if (name.isEmpty()){
            ToastUtils.showShort(R.string.hint_init_name)
            return
        }

        val birthday: String = viewBinding.birthday.text.toString()
        mPresenter.initUserInfo(password, name, gender, birthday)
    }

    fun validatePassword(): Boolean {
        if (viewBinding.password.text.toString().length >= 6) return true

        hideInput(viewBinding.password)
        viewBinding.password.requestFocus()
        ToastUtils.showShort(R.string.tips_password_invalid)
        return false
    }

    fun onBirthdayClick(view: View) {
        // 选择出生日期
        showBirthdayPicker()
    }

    fun showBirthdayPicker(){
        hideInput(viewBinding.password)

        // The range runs from 100 years ago to now, with now as the default, so a future date
        // can't be chosen.
        val selectedData: Calendar = Calendar.getInstance()
        val startData: Calendar = Calendar.getInstance()
        startData.add(Calendar.YEAR, -100)
        BirthdayPickerBuilder(this) { date: Date, v: View ->
            onBirthdaySelected(date, v)
        }
        .setType(booleanArrayOf(true, true, true, false, false, false))
        .setContentTextSize(20)
        .setCyclic(false)
        .setButtonTextSize(14).setTitleSize(16)
        .setTitleText(getString(R.string.hint_birthday_config))
        .setCenterLabel(false)
        .setItemVisibleCount(7)
        .setLineSpacingMultiplier(2f)
        .setRangeDate(startData, selectedData)
        .setDate(selectedData)
        .setDialog(false)
        .build()
        .show()

    }

    fun onBirthdaySelected(date: Date, view: View) {
        val dateStr = DateUtils.dateToString(date, "yyyy-MM-dd")
        viewBinding.birthday.setText(dateStr)
    }

    // 获取所有用户信息（包括出生日期和姓名）后，跳到主页
    override fun onUpdateDone() {
        // With no current user info the stored profile is left unchanged, but the app still moves
        // on to the main page.
        val info = BreakthroughApp.getCurrentUserInfo()
        if (info != null) {
            info.setHasInit(true)
            val json = Gson().toJson(info)
            myPreferences
                    .edit()
                .putString("user_info", json)
                .apply()
            LogUtils.i("login success >>>>>>" + info.getLevel())
        }

        startActivity(MainActivity::class.java)
        // Finishing means Back from the main page doesn't return here.
        finish()
    }

}
