/*
 * First screen of the app. On first launch it shows the terms dialog and stores "terms_agreed"
 * once the user accepts. On every launch after that it skips the dialog and goes straight on. It
 * then opens MainActivity or LoginActivity depending on the stored session token, and closes
 * itself.
 */
package com.valtelio.breakthrough.pages

import android.content.Intent
import app.binding.ActivitySplashBinding
import app.dialog2.UserTermsDialog
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pages.user.LoginActivity

/**
 * 启动页：首次启动先同意用户协议，之后没有登录凭证进入登录页，否则进入首页
 */
class SplashActivity : BaseActivity<ActivitySplashBinding>() {

    override fun getViewBing(): ActivitySplashBinding = ActivitySplashBinding.inflate(layoutInflater)

    override fun isShowTitleBar() = false

    override fun initViews() {}

    override fun initData() {}

    /**
     * Runs from addEvents, the last hook of BaseActivity.onCreate, so the route is picked once per
     * creation.
     */
    override fun addEvents() {
        if (myPreferences.getBoolean("terms_agreed", false)) {
            openNextScreen()
            return
        }
        // 首次启动：同意后记住，取消则退出
        UserTermsDialog(object : UserTermsDialog.AgreementListener {
            override fun onAgree() {
                myPreferences.edit().putBoolean("terms_agreed", true).apply()
                openNextScreen()
            }

            override fun onCancel() {
                // Declining stores nothing, so the terms are asked again on the next launch.
                finish()
            }
        }).showAllowingStateLoss(supportFragmentManager, UserTermsDialog::class.java.simpleName)
    }

    private fun openNextScreen() {
        // Runs only after the terms flag is stored, whichever path led here.
        BreakthroughApp.agreeMapPrivacy(applicationContext)
        // An empty token, as jumpToLogin writes, counts as signed out.
        val signedIn = !myPreferences.getString("session_token", "").isNullOrEmpty()
        startActivity(Intent(this, if (signedIn) MainActivity::class.java else LoginActivity::class.java))
        finish()
    }
}
