/*
 * Hosts a screen that inflates the refresh-list layout and builds a new EmptyPresenter on each
 * read of mPresenter; every lifecycle hook here is empty.
 */
package com.valtelio.breakthrough.pages.device.activity

import com.valtelio.breakthrough.base.MvpActivity
import app.binding.ActivityRefreshListBinding
import app.mvp.view.AppVersionEmptyView
import app.presenter.EmptyPresenter

class DriveRecordsActivity : MvpActivity<ActivityRefreshListBinding>(), AppVersionEmptyView {
    override fun loadData() {}
    override fun initData() {}
    override fun initViews() {

    }

    override fun addEvents() {}
    override val mPresenter: EmptyPresenter
        get() = EmptyPresenter(this)
    override fun getViewBing(): ActivityRefreshListBinding = ActivityRefreshListBinding.inflate(layoutInflater)
}
