/*
 * Shows a bundled HTML terms or privacy page inside an AgentWeb view. initView calls getTitleText,
 * which picks the page from the "bar_title" extra and sets url, so it must run before addEvent
 * loads that url. The lifecycle overrides forward pause, resume and destroy to AgentWeb, and back
 * presses go through its page history first.
 */
package com.valtelio.breakthrough.pages.dvr.m2.ui.activity

import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.dvr.m2.base.BaseActivity
import app.binding.WebViewBinding
import logging.Logger

class WebViewActivity : BaseActivity<WebViewBinding>() {

    private val chromeClient = TitleChromeClient()

    override fun initView() {

        getTitleBar().run {

            tvTitle.text = getTitleText()
            llBack.visibility = View.VISIBLE
            tvRight.visibility = View.INVISIBLE
        }
    }

    override fun getTitleBar() = viewBinding.titleBar.titleBar

    override fun initData() {
    }

    override fun getViewBing() = WebViewBinding.inflate(layoutInflater)

    override fun addEvent() {

        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(viewBinding.container, LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator(Color.parseColor("#1E90FF"))  //进度条
            .setWebChromeClient(chromeClient)  //这里可以自定义newClientChrome去接收标题
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .createAgentWeb().ready().go(url)
    }



    /**
     * Only logs each received page title; the title bar keeps the text chosen from the intent.
     */
    class TitleChromeClient : WebChromeClient(){
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)

            Logger.info("title : " + title)
        }
    }


    private lateinit var url: String
    private lateinit var language: String
    /**
     * "bar_title" holds a string resource id and defaults to app_name. The user_terms id selects
     * the terms page, and any other id selects the privacy page; both come from the fixed language
     * folder under the assets.
     */
    fun getTitleText(): String {


        val title = intent.getIntExtra("bar_title", R.string.app_name)
        language = "zh-rCN"
        if(title == R.string.user_terms) {

            url = "file:///android_asset/user_terms/$language/user_terms.html"
        } else {

            url = "file:///android_asset/privacy_policy/$language/privacy_policy.html";
        }
        return getString(title)
    }

    /**
     * ========================================================
     *
     *
     * 使用 AgenWeb 注入WebView后需要在相应的生命周期对web做出相应的反应
     *
     *
     * ========================================================
     */

    lateinit var agentWeb: AgentWeb

    /**
     * The activity closes only when AgentWeb does not handle the back press itself.
     */
    override fun onBackPressed() {
        if (!agentWeb.back()) {
            super.onBackPressed()
        }
    }

    /**
     * Clears the web cache before AgentWeb destroys its web view.
     */
    override fun onDestroy() {
        agentWeb.clearWebCache()
        agentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        agentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb.webLifeCycle.onResume()
        super.onResume()
    }
}
