/*
 * Shows the monitoring layout only: the presenter is an EmptyPresenter and every loading, event
 * and init hook is empty, so nothing is fetched or wired up.
 */
package com.valtelio.breakthrough.pages.device.activity

import com.valtelio.breakthrough.base.MvpActivity
import app.binding.MonitoringBinding
import app.mvp.view.AppVersionEmptyView
import app.presenter.EmptyPresenter

class MonitoringActivity : MvpActivity<MonitoringBinding>(), AppVersionEmptyView {
    override val mPresenter: EmptyPresenter
        get() = EmptyPresenter(this)

    override fun getViewBing(): MonitoringBinding {
        return MonitoringBinding.inflate(layoutInflater)
    }

    override fun loadData() {

    }

    override fun addEvents() {
    }

    override fun initData() {

    }

    override fun initViews() {
    }
}
