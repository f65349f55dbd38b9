/*
 * Guides the user to connect by showing a titled page with a button that opens the system Wi-Fi
 * settings screen. The title uses the "bar_title" resource id extra, falling back to the app name.
 */
package com.valtelio.breakthrough.pages.dvr.m2.ui.activity

import android.content.Intent
import android.provider.Settings
import android.view.View
import app.binding.ActivityConnectGuideBinding
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.dvr.m2.base.BaseActivity

/**
 * 连接引导页面
 */
class ConnectGuideActivity : BaseActivity<ActivityConnectGuideBinding>() {

    override fun getViewBing() = ActivityConnectGuideBinding.inflate(layoutInflater)

    override fun getTitleBar() = viewBinding.titleBar.titleBar

    override fun addEvent() {
        viewBinding.btnWifiSettings.setOnClickListener {  onSettingsClick(it) }
    }

    fun getTitleText() = getString(intent.getIntExtra("bar_title", R.string.app_name))

    override fun initView() {
        getTitleBar().tvTitle.text = getTitleText()
        getTitleBar().llBack.visibility = View.VISIBLE
        // INVISIBLE hides the right-hand item but keeps its space in the title bar layout.
        getTitleBar().tvRight.visibility = View.INVISIBLE
    }

    override fun initData() {
    }

    private fun onSettingsClick(view: View) {
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }


}
