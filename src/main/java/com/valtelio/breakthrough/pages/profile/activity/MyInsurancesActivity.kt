/*
 * Lists the user's insurances in a pull-to-refresh RecyclerView and opens the detail page of a
 * tapped row. The presenter delivers rows through showInsuranceList, which refills the list the
 * adapter already holds. A tap stores the row in the companion's selectedInsurance, where other
 * screens such as InsurancePdfActivity read it. It then starts WebActivity with the row's title
 * and its detailUrl as "web_url".
 */
package com.valtelio.breakthrough.pages.profile.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ActivityRefreshListBinding
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pages.WebActivity
import com.valtelio.breakthrough.pojo.MyInsurance
import app.mvp.view.DeviceListLoadView
import app.presenter.InsurancePresenter

/**
 * 保险
 */
class MyInsurancesActivity : MvpActivity<ActivityRefreshListBinding>(), DeviceListLoadView {

    companion object {
        /**
         * Lives in the companion object, so it outlasts this activity; it holds the last tapped
         * row until another tap replaces it.
         */
        private var selectedInsurance: MyInsurance? = null

        fun getSelectedInsurance() = selectedInsurance
    }

    /**
     * Numeric status codes; MyInsurancesAdapter compares item.status against these, and any other
     * value counts as not active.
     */
    enum class InsuranceStatus(val status: Int) {
        IN_EFFECT(1),
        EXPIRED(2)
    }

    private val insuranceList = ArrayList<MyInsurance>()

    private val insuranceAdapter by lazy { MyInsurancesAdapter(this, R.layout.item_my_insurance, insuranceList) }

    override fun initData() {}

    override fun loadData() {
        // The first load passes true, while pull-to-refresh calls loadInsuranceList with no
        // argument.
        mPresenter.loadInsuranceList(true)
    }

    /**
     * This is a getter, so each read of mPresenter builds a new InsurancePresenter.
     */
    override val mPresenter get() = InsurancePresenter(this)

    override fun getViewBing(): ActivityRefreshListBinding {
        return ActivityRefreshListBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        setContainer(viewBinding.contentFrame)
        setupRecyclerView()
    }

    override fun addEvents() {
        viewBinding.refreshLayout.setOnRefreshListener {
            mPresenter.loadInsuranceList()
        }
        insuranceAdapter.setOnItemClickListener { adapter, view, position ->
            selectedInsurance = insuranceList[position]
            val bundle = Bundle()
            bundle.putString("web_url", selectedInsurance?.detailUrl)
            startActivity(
                WebActivity::class.java,
                selectedInsurance?.title,
                bundle
            )
        }
    }

    private fun setupRecyclerView() {
        viewBinding.recyclerView.setHasFixedSize(true)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = insuranceAdapter
        insuranceAdapter.setEmptyView(R.layout.view_empty)
    }

    override fun showInsuranceList(insurances: MutableList<MyInsurance>) {
        viewBinding.refreshLayout.isRefreshing = false
        // Clears and refills the same list instance the adapter was built with, so
        // notifyDataSetChanged picks up the new rows without replacing the adapter.
        insuranceList.clear()
        insuranceList.addAll(insurances)
        insuranceAdapter.notifyDataSetChanged()
    }

    /**
     * Stops the refresh spinner without touching the list.
     */
    override fun finishRefresh() {
        viewBinding.refreshLayout.isRefreshing = false
    }
}
