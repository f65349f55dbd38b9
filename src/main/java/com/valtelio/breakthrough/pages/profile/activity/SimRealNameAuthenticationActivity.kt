/*
 * Asks the presenter for this device's SIM verification page as soon as data loads. onResponse
 * takes regUrl from the result, opens it in WebActivity under "web_url" and closes this screen.
 * Presenter messages appear as short toasts. Until a usable URL comes, the screen shows only its
 * empty layout.
 */
package com.valtelio.breakthrough.pages.profile.activity

import android.os.Bundle
import app.binding.WebBinding
import app.mvp.view.ResponseView
import app.presenter.SimRealNameAuthPresenter
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pages.WebActivity
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.SimRealNameAuthenticationResult

/**
 * SIM 卡实名认证：向服务器查询当前设备的认证页面，并在网页页面中打开
 */
class SimRealNameAuthenticationActivity : MvpActivity<WebBinding>(), ResponseView {

    /**
     * The presenter is built with this activity as its view, so results come back through
     * onResponse and showMessage.
     */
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
        // Data of another type, a null URL or an empty one all return early, and the screen stays
        // open.
        if (regUrl.isNullOrEmpty()) return
        startActivity(WebActivity::class.java, null, Bundle().apply { putString("web_url", regUrl) })
        // Closed after the web page opens, so leaving the page does not come back here.
        finish()
    }

    override fun showMessage(str: String) {
        ToastUtils.showShort(str)
    }
}
