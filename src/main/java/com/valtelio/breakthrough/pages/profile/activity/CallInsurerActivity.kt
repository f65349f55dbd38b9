/*
 * Lists fixed phone contacts, chosen by the screen title passed in the intent, and opens the
 * dialer for a tapped entry. initData copies one of two preset lists into items, which the adapter
 * shows directly, and the click handler reads the number from that same list by position.
 */
package com.valtelio.breakthrough.pages.profile.activity

import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import app.binding.ActivityCommonListBinding
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pojo.InsuranceCompany

class CallInsurerActivity : BaseActivity<ActivityCommonListBinding>() {

    private val reportInsurers = arrayListOf(
            InsuranceCompany("平安保险", "95512"),
            InsuranceCompany("人寿保险", "95519")
    )

    private val accidentHotlines = arrayListOf(
            InsuranceCompany("高速公路报警", "12122"),
            InsuranceCompany("交警事故报警", "122"),
            InsuranceCompany("公安报警", "110")
    )

    /**
     * Backs the adapter; it stays empty when the title matches neither menu string, and then the
     * empty view is shown.
     */
    private val items = arrayListOf<InsuranceCompany>()

    private val adapter by lazy {
        InsurerAdapter(R.layout.item_insurer, items)
    }

    override fun getViewBing(): ActivityCommonListBinding {
        return ActivityCommonListBinding.inflate(layoutInflater)
    }

    private fun initRecyclerView() {
        val manager = LinearLayoutManager(this)
        viewBinding.recyclerView.setHasFixedSize(true)
        viewBinding.recyclerView.layoutManager = manager
        viewBinding.recyclerView.adapter = adapter
        adapter.setEmptyView(R.layout.view_empty)
    }

    override fun addEvents() {
        adapter.setOnItemClickListener { adapter, _, position ->
            dialPhone(adapter, position)
        }
    }

    override fun initViews() {
        initRecyclerView()
    }

    override fun initData() {
        // The "bar_title" extra is compared with the report and accident menu strings to pick
        // which preset list to show.
        if (intent.getStringExtra("bar_title") == getString(R.string.menu_report)) {
            items.addAll(reportInsurers)
        } else if (intent.getStringExtra("bar_title") == getString(R.string.menu_accident))
            items.addAll(accidentHotlines)
    }

    private fun dialPhone(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // ACTION_DIAL only fills the number into the dialer, so the user still has to place the
        // call.
        val myIntentDial = Intent("android.intent.action.DIAL", Uri.parse("tel:${items[position].phone}"))
        myIntentDial.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(myIntentDial)
    }
}
