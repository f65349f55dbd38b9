/*
 * Loads the "web_url" page into an AgentWeb view inside llContainer. It forwards back presses and
 * the pause, resume and destroy events to that view, so the page's history and lifecycle follow
 * the screen.
 */
package com.valtelio.breakthrough.pages

import android.view.ViewGroup
import android.widget.FrameLayout
import app.binding.WebBinding
import com.just.agentweb.AgentWeb
import com.valtelio.breakthrough.base.BaseActivity

/**
 * 网页：打开 "web_url" 指定的页面，标题为 "bar_title"
 */
class WebActivity : BaseActivity<WebBinding>() {

    private var agentWeb: AgentWeb? = null

    override fun getViewBing(): WebBinding = WebBinding.inflate(layoutInflater)

    override fun initViews() {}

    /**
     * Loaded in initData, which BaseActivity runs before initViews and addEvents.
     */
    override fun initData() {
        val url = intent.getStringExtra("web_url")
        // Without a URL the container stays empty.
        if (url.isNullOrEmpty()) return
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(viewBinding.llContainer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator()
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .createAgentWeb()
            .ready()
            .go(url)
    }

    override fun addEvents() {}

    override fun onBackPressed() {
        // Back steps through the page history first.
        if (agentWeb?.back() != true) {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        // Each lifecycle event reaches the web view before the activity's own handling, and is
        // skipped when no page was loaded.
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
}
