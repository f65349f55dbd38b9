package com.valtelio.breakthrough.pages.profile.activity

import android.widget.FrameLayout
import app.binding.WebBinding
import app.mvp.view.ResponseView
import app.presenter.SimRealNameAuthPresenter
import com.blankj.utilcode.util.ToastUtils
import com.just.agentweb.AgentWeb
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.SimRealNameAuthenticationResult

/**
 * SIM 卡实名认证：向服务器查询当前设备的认证页面，并在网页中打开
 */
class SimRealNameAuthenticationActivity : MvpActivity<WebBinding>(), ResponseView {

    private var agentWeb: AgentWeb? = null

    override val mPresenter: SimRealNameAuthPresenter = SimRealNameAuthPresenter(this)

    override fun getViewBing(): WebBinding = WebBinding.inflate(layoutInflater)

    override fun initViews() {}

    override fun initData() {}

    override fun addEvents() {}

    override fun loadData() {
        mPresenter.checkSimRealNameAuthentication()
    }

    override fun onResponse(baseResponse: BaseResponse<*>) {
        val regUrl = (baseResponse.data as? SimRealNameAuthenticationResult)?.regUrl
        if (regUrl.isNullOrEmpty()) return
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(viewBinding.llContainer, FrameLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .createAgentWeb()
            .ready()
            .go(regUrl)
    }

    override fun showMessage(str: String) {
        ToastUtils.showShort(str)
    }

    override fun onBackPressed() {
        if (agentWeb?.back() != true) {
            super.onBackPressed()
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
}
