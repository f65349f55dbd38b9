/*
 * Shows the after-sales help page inside an AgentWeb view. loadData asks the presenter to report,
 * and the presenter's onStopped callback starts loading defaultUrl into the container. Until then
 * agentWeb is null, so the forwarded pause, resume and destroy calls do nothing. The web and
 * chrome clients only log requests and defer to their base classes.
 */
package com.valtelio.breakthrough.pages.profile.activity

import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.LinearLayout
import app.binding.AfterSaleSupportsBinding
import com.blankj.utilcode.util.LogUtils
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.R
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebLifeCycle
import com.just.agentweb.WebViewClient
import com.valtelio.breakthrough.base.MvpActivity
import app.mvp.view.StopView
import app.presenter.ErrorPresenter
import com.valtelio.breakthrough.network.ApiConstants

/**
 * 售后支持界面
 */
class AfterSaleSupportsActivity : MvpActivity<AfterSaleSupportsBinding>(), StopView {

    /**
     * Assigned only in loadUrl, hence the null checks in the lifecycle methods.
     */
    private var agentWeb: AgentWeb? = null
    /**
     * Public and mutable; onStopped loads nothing if it is empty.
     */
    var defaultUrl: String = ApiConstants.host("http://www.vendor.example/ws/help/afterSalesSupport.html")

    override fun initData() {
    }

    override fun initViews() {
    }

    override fun addEvents() {
    }

    override fun loadData() {
        mPresenter.showError()
    }

    override val mPresenter: ErrorPresenter get() {
        return ErrorPresenter(this)
    }

    override fun getViewBing(): AfterSaleSupportsBinding {
        return AfterSaleSupportsBinding.inflate(layoutInflater)
    }

    private fun loadUrl(webUrl: String) {
        // The web view fills the container. The page uses the library's default progress
        // indicator, its error page layout for main-frame failures and strict security checking.
        // It asks before opening other pages and intercepts unknown URL schemes.
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                viewBinding.container,
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            .useDefaultIndicator()
            .setWebViewClient(webViewClient)
            .setWebChromeClient(chromeClient)
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .go(webUrl)
    }

    /**
     * These property initializers run when the activity is constructed, so both clients are
     * non-null by the time loadUrl uses them.
     */
    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            LogUtils.i("pay center 22>>>$url")
            return super.shouldInterceptRequest(view, url)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            LogUtils.i("pay center 11>>>${request?.url?.path}")
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    private val chromeClient = object : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
        }
    }


    /**
     * Each call builds a new AgentWeb and replaces the stored reference.
     */
    override fun onStopped() {
        if (defaultUrl.isNotEmpty()) {
            loadUrl(defaultUrl)
        }
    }

    /**
     * The web view lifecycle is forwarded before the superclass call, in each of these three
     * methods.
     */
    override fun onDestroy() {
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }
}
