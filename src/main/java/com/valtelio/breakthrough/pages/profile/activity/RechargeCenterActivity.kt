/*
 * Shows a recharge web page inside this activity. loadData asks the presenter for the page URL,
 * and the presenter replies through showRechargeResult. That callback loads the URL into an
 * AgentWeb view placed in llContainer, but only when the URL is non-empty. The web view's pause,
 * resume and destroy follow the activity lifecycle through agentWeb. The two private clients log
 * navigation and resource URLs and otherwise leave handling to the AgentWeb base classes.
 */
package com.valtelio.breakthrough.pages.profile.activity

import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.LinearLayout
import app.binding.ActivityRechargeCenterBinding
import app.mvp.view.RechargeView
import app.presenter.RechargeCenterPresenter
import com.blankj.utilcode.util.LogUtils
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.RechargeCenterResult

/**
 * Page: Recharge Center
 */
class RechargeCenterActivity: MvpActivity<ActivityRechargeCenterBinding>(), RechargeView {
    private val webClient = RechargeWebClient()
    private val chromeClient = RechargeChromeClient()
    /**
     * Stays null until loadWebUrl runs, and each later call replaces it with a new AgentWeb
     * instance; the lifecycle overrides read it with ?. so they do nothing before a page exists.
     */
    private var agentWeb: AgentWeb?= null

    override val mPresenter: RechargeCenterPresenter
        get() = RechargeCenterPresenter(this)
    override fun getViewBing(): ActivityRechargeCenterBinding = ActivityRechargeCenterBinding.inflate(layoutInflater)

    override fun initViews() {
    }

    override fun loadData() {
        mPresenter.loadRechargeCenterUrl()
    }

    override fun addEvents() {
    }

    override fun initData() {
    }

    /**
     * A null or empty URL is ignored, so the container stays empty and agentWeb keeps its previous
     * value.
     */
    override fun showRechargeResult(pageResult: RechargeCenterResult) {
        if (!pageResult.pageUrl.isNullOrEmpty()) {
            loadWebUrl(pageResult.pageUrl)
        }
    }

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    /**
     * Overrides these callbacks only to log. Main-frame navigations are logged by URL path and
     * resource requests by full URL, and the base class still decides the result.
     */
    private class RechargeWebClient: WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            LogUtils.i("pay center 11>>>${request?.url?.path}")
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            LogUtils.i("pay center 22>>>$url")
            return super.shouldInterceptRequest(view, url)
        }
    }

    private class RechargeChromeClient: WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
        }
    }

    /**
     * Adds a full-size web view to llContainer and loads webUrl. It uses AgentWeb's default
     * progress indicator and its error layout for main-frame failures, strict security checks,
     * asking the user before opening another page or app, and interception of unknown URL schemes.
     */
    private fun loadWebUrl(webUrl: String) {
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(viewBinding.llContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator()
            .setWebViewClient(webClient)
            .setWebChromeClient(chromeClient)
            .setMainFrameErrorView(com.just.agentweb.R.layout.agentweb_error_page, -1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .go(webUrl)
    }
}
