/*
 * Lists recharge history records in a pull-to-refresh RecyclerView. Both the first load and every
 * pull gesture call loadRechargeHistory on the presenter. The view callbacks showRechargeHistories
 * and finishRefresh both stop the refresh spinner, and only the first one also changes the rows.
 * The adapter is built around the same histories list the activity owns, so updates change that
 * list in place and then notify the adapter.
 */
package com.valtelio.breakthrough.pages.profile.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import app.binding.ActivityRefreshListBinding
import app.mvp.view.StoreListLoadView
import app.presenter.RechargeHistoryPresenter
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.RechargeHistory

class RechargeHistoriesActivity: MvpActivity<ActivityRefreshListBinding>(), StoreListLoadView {
    /**
     * Shared with the adapter as its data list, so it must be mutated in place, never reassigned.
     */
    private val histories = mutableListOf<RechargeHistory>()

    /**
     * Created on first access and bound to histories, so it always shows that list's current
     * contents.
     */
    private val adapter by lazy {
        RechargeHistoryAdapter(this, R.layout.item_recharge_history, histories)
    }

    override val mPresenter: RechargeHistoryPresenter
        get() = RechargeHistoryPresenter(this)
    override fun getViewBing(): ActivityRefreshListBinding = ActivityRefreshListBinding.inflate(layoutInflater)

    private fun setupRecyclerView() {
        viewBinding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@RechargeHistoriesActivity)
            // The this@ qualifier is required because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@RechargeHistoriesActivity.adapter
        }
        // Shown whenever histories is empty, including after a refresh that returns no records.
        adapter.setEmptyView(R.layout.view_empty)
    }

    private fun refreshHistories() {
        mPresenter.loadRechargeHistory()
    }

    override fun initViews() {
        setContainer(viewBinding.contentFrame)
        setupRecyclerView()
    }

    override fun loadData() {
        mPresenter.loadRechargeHistory()
    }

    override fun addEvents() {
        viewBinding.refreshLayout.setOnRefreshListener { refreshHistories() }
    }

    override fun initData() {
    }

    /**
     * Clearing and refilling keeps the adapter's list reference valid, and notifyDataSetChanged
     * then redraws every row.
     */
    override fun showRechargeHistories(histories: MutableList<RechargeHistory>) {
        viewBinding.refreshLayout.isRefreshing = false
        this.histories.clear()
        this.histories.addAll(histories)
        adapter.notifyDataSetChanged()
    }

    override fun finishRefresh() {
        viewBinding.refreshLayout.isRefreshing = false
    }

    private class RechargeHistoryAdapter(private val activity: RechargeHistoriesActivity,
                                    layoutResId: Int,
                                    data: MutableList<RechargeHistory>?
    ): BaseQuickAdapter<RechargeHistory, BaseViewHolder>(layoutResId, data) {
        override fun convert(holder: BaseViewHolder, item: RechargeHistory) {
            val tvTitle = holder.getView<TextView>(R.id.tvTitle)
            val tvPrice = holder.getView<TextView>(R.id.tvPrice)
            val tvDate = holder.getView<TextView>(R.id.tvDate)
            val tvStatus = holder.getView<TextView>(R.id.tvStatus)
            tvTitle.text = item.planTitle
            // The price is turned into a string and substituted into the charge_price format
            // resource. The date is substituted into charge_date the same way.
            tvPrice.text = String.format(activity.getString(R.string.charge_price), item.planPrice.toString())
            tvDate.text = String.format(activity.getString(R.string.charge_date), item.payDate)
            // Only the codes 10 and 100 have their own text. Any other value, for example 0, falls
            // through to pay_status_ng.
            when (item.payStatus) {
                10 -> tvStatus.text = activity.getString(R.string.pay_status_ok)
                100 -> tvStatus.text = activity.getString(R.string.pay_status_error)
                else -> tvStatus.text = activity.getString(R.string.pay_status_ng)
            }
        }
    }
}
