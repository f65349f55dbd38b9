/*
 * Shows the installed app version and lets the user check for a newer one through the presenter. A
 * click on the download button sends a version request unless the button already shows the
 * download label. The presenter then calls back with a result or an error. A result is compared
 * with the displayed version text and either shows a toast or replaces the text and relabels the
 * button, which blocks later requests.
 */
package com.valtelio.breakthrough.pages.dvr.m2.ui.activity

import android.util.Log
import android.view.View
import app.binding.AboutBinding
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.AppUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.dvr.m2.base.MvpActivity
import com.valtelio.breakthrough.pojo.AppVersion
import app.view2.AboutView
import app.settings2.PreferenceDelegate
import app.device.presenter.AppVersionPresenter
import java.util.Locale

/**
 * 关于我们页面
 */
class AboutActivity : MvpActivity<AboutBinding>(), AboutView {

    private var spLocale: Locale by PreferenceDelegate<Locale>("locale", Locale.SIMPLIFIED_CHINESE)
    private var spLocaleId: Int by PreferenceDelegate<Int>("localeId", 0)

    // 记录设备是否连接
    var deviceConnected = false

    override fun getViewBing() = AboutBinding.inflate(layoutInflater)

    override fun getTitleBar() = viewBinding.titleBarLayout.titleBar

    /**
     * Reads a string resource id from the "bar_title" extra and falls back to the app name when
     * the extra is missing.
     */
    fun getTitleText() = getString(intent.getIntExtra("bar_title", R.string.app_name))

    override val mPresenter get() = AppVersionPresenter(this)

    override fun initView() {
        getTitleBar().llBack.visibility = View.VISIBLE
        getTitleBar().tvTitle.text = getTitleText()
        viewBinding.versionText.text = getString(R.string.app_version, AppUtils.getAppVersionName())
        viewBinding.downloadButton.setOnClickListener { onVersionCheckClick(it) }
    }

    override fun initData() {
        // Defaults to false when the starting intent carries no "deviceConnectedState" extra.
        deviceConnected = intent.getBooleanExtra("deviceConnectedState", false)
    }

    override fun addEvent() {}

    override fun onVersionResult(appVersion: AppVersion?) {
        Log.d("devlog", "------请求结果: APP版本：${appVersion?.versionName}")
        hideLoading()
        var newVersion:String? = appVersion?.versionName
        // Matches only when the returned name equals the whole displayed text, including whatever
        // the app_version format adds around the version.
        if (newVersion == viewBinding.versionText.text) {
            ToastUtils.showShort(R.string.latest_version_tip)
        }else if (newVersion == null || newVersion == "null" || newVersion == "NULL"){
            ToastUtils.showShort(R.string.not_found_new_app_version)
        }else {
            // After this the button shows the download label, so the check in onVersionCheckClick
            // stops further requests.
            viewBinding.versionText.text = "V "+appVersion?.versionName
            viewBinding.downloadButton.text = getString(R.string.download_latest_version)
        }
    }

    private fun onVersionCheckClick(view: View) {

        Log.d("devlog","------点击版本检测")
        // Skips the request once a newer version has been shown.
        if (viewBinding.downloadButton.text != getString(R.string.download_latest_version)) {
            mPresenter.requestAppVersion(1,null)
        }

    }

    override fun onVersionError() {
        Log.d("devlog", "------发送请求: 获取APP版本失败")
        ToastUtils.showShort(R.string.download_tips)
        hideLoading()
    }
}
