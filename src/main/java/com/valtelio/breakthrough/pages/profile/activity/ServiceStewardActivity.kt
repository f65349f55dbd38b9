/*
 * Shows store contact details and lets the user dial the listed numbers. loadData asks the
 * presenter for store info, and showStoreInfo fills the name, two phone numbers, address and note.
 * Tapping either phone text reads the number currently displayed and opens the dialer with it. A
 * tap before the data arrives therefore uses whatever text that view holds at the time.
 */
package com.valtelio.breakthrough.pages.profile.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import app.binding.ServiceStewardBinding
import app.mvp.view.StoreInfoView
import app.presenter.StoreInfoPresenter
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.StoreInfo
import util.onClick

class ServiceStewardActivity : MvpActivity<ServiceStewardBinding>(), StoreInfoView {
    override val mPresenter: StoreInfoPresenter
        get() = StoreInfoPresenter(this)
    override fun getViewBing(): ServiceStewardBinding = ServiceStewardBinding.inflate(layoutInflater)

    override fun initViews() {
    }

    override fun initData() {
    }

    override fun addEvents() {
        viewBinding.businessTelText.onClick {
            dialServiceTel(it)
        }
        viewBinding.salesTelText.onClick {
            dialHelpTel(it)
        }
    }

    override fun loadData() {
        mPresenter.loadStoreInfo()
    }

    /**
     * ACTION_DIAL with a tel: URI opens the dialer with the number filled in and does not place
     * the call itself. If the text is null, nothing happens.
     */
    private fun dialServiceTel(view: View) {
        viewBinding.businessTelText.text?.let {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            this.startActivity(intent)
        }
    }

    /**
     * Same flow as dialServiceTel, but it reads salesTelText.
     */
    private fun dialHelpTel(view: View) {
        viewBinding.salesTelText.text?.let {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            this.startActivity(intent)
        }
    }

    /**
     * telService goes into businessTelText and telHelp into salesTelText, so these values are what
     * the two click handlers dial.
     */
    override fun showStoreInfo(info: StoreInfo) {
        viewBinding.storeNameText.text = info.name
        viewBinding.businessTelText.text = info.telService
        viewBinding.salesTelText.text = info.telHelp
        viewBinding.addressText.text = info.addr
        viewBinding.introductionText.text = info.note
    }
}
