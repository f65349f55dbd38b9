/*
 * Shows a paged list of one kind of alarm message, where the kind is chosen by the title string
 * passed in the intent, and fills in each row's address by reverse geocoding one message at a
 * time. fetchMessages asks the presenter for a page, using the page size plus the date and id of
 * the last loaded item as the cursor. The presenter hands the page to showItems, which appends it,
 * updates the paging state and starts the address chain. parseIndex points at the message being
 * resolved and parsing stops lookups from overlapping; refresh resets both, clears the list and
 * then fetches again.
 */
package com.valtelio.breakthrough.pages.message.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ActivityRefreshListBinding
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.RegeocodeResult
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.AlarmMessage
import com.valtelio.breakthrough.pojo.PageInfo
import map.Regeocoder
import app.presenter.EventListPresenter
import app.mvp.view.ListView

class AlarmMessageListActivity : MvpActivity<ActivityRefreshListBinding>(), ListView, Regeocoder.GeocodeCallback {

    class AlarmMessageAdapter internal constructor(
        private val activity: AlarmMessageListActivity,
        layoutResId: Int,
        data: MutableList<AlarmMessage>
    ) : BaseQuickAdapter<AlarmMessage, BaseViewHolder>(layoutResId, data), LoadMoreModule {

        /**
         * Until applyAddress stores a result, address is null, so the row shows a placeholder.
         */
        override fun convert(holder: BaseViewHolder, item: AlarmMessage) {
            val speedTextView = holder.getView<TextView>(R.id.tvSpeed)
            val dateTextView = holder.getView<TextView>(R.id.tvDate)
            val addressTextView = holder.getView<TextView>(R.id.tvAddress)
            dateTextView.text = String.format(activity.getString(R.string.alarm_date), item.alarmDate)
            addressTextView.text = String.format(activity.getString(R.string.alarm_address), item.address ?: "地址解析中...")

            // 只有超速显示速度
            speedTextView.visibility = if (activity.barTitle == activity.getString(R.string.alarm_speed_over)) View.VISIBLE else View.GONE

            // The speed text is set on every row, even where the line above hides it.
            speedTextView.text = String.format(activity.getString(R.string.alarm_speed), item.speed.toString())
        }

    }

    override fun initData() {
        // The title picks the fetch branch and also decides whether speed is shown; a title that
        // matches no alarm string means nothing is fetched.
        barTitle = intent.getStringExtra("bar_title")
    }

    /**
     * Holds the paging cursor (size, lastItemDay, lastItemId) that every fetch sends.
     */
    private val pageInfo by lazy { PageInfo() }

    private val messages: MutableList<AlarmMessage> = mutableListOf()
    /**
     * messages is the adapter's data list; the activity changes messages and then notifies the
     * adapter.
     */
    private val adapter: AlarmMessageAdapter by lazy { AlarmMessageAdapter(this, R.layout.item_alarm_message, messages) }
    private var geocoder: Regeocoder? = null // 逆地址解析辅助类
    private var parsing: Boolean = false // 数据项是否正在进行地址解析
    private var parseIndex: Int = 0 // 地址解析索引

    override fun initViews() {
        setContainer(viewBinding.contentFrame)

        initRecyclerView()
    }

    private fun initRecyclerView() {
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = adapter

        // 加载没有数据时显示的空白View
        adapter.setEmptyView(R.layout.view_empty)
        // 启用上拉加载
        adapter.loadMoreModule.isAutoLoadMore = true
        // 上拉加载有可能闪烁重复加载两次
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    override fun addEvents() {
        // This activity receives the geocoder's callbacks; onDestroy releases it.
        geocoder = Regeocoder(this, this)
        viewBinding.refreshLayout.setOnRefreshListener {
            // A lookup is in flight, so a refresh now would reset parseIndex under that pending
            // result.
            if(parsing) // 正在解析地址，则取消刷新
                viewBinding.refreshLayout.isRefreshing = false
            else
                refresh()
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val message: AlarmMessage = messages[position]
            val bundle = Bundle()
            bundle.putParcelable("alarm_message", message) // 当前这个事件
            // The detail screen gets the same title and the clicked message as a parcelable.
            startActivity(AlarmMessageDetailsActivity::class.java, intent.getStringExtra("bar_title"), bundle)
        }

        adapter.loadMoreModule.setOnLoadMoreListener { loadNextPage() }
    }

    override fun onSearchFailed() {
        // A failed lookup still stores a placeholder and advances, so one bad coordinate does not
        // stall the rest.
        applyAddress(getString(R.string.address_error))
    }

    /**
     * Left empty because only regeocode is called here.
     */
    override fun onGeocodeResult(result: GeocodeResult) {
    }

    override fun onRegeocodeResult(result: RegeocodeResult) {
        // Results that arrive after refresh has cleared parsing are dropped.
        if (parsing) {
            applyAddress(result.regeocodeAddress.formatAddress ?: getString(R.string.address_error))
        }
    }

    private fun loadNextPage() {
        // Uses whatever cursor showItems last stored, without a progress bar.
        fetchMessages(false)
    }

    fun refresh() {
        // 上拉刷新后, 清空数据
        pageInfo.reset()

        parseIndex = 0
        parsing = false

        // 上拉刷新后, 清空数据
        messages.clear()
        adapter.notifyDataSetChanged()
        // Load-more stays off until showItems runs, so a scroll cannot fetch with the reset
        // cursor.
        adapter.loadMoreModule.isEnableLoadMore = false

        // 重新发起请求
        fetchMessages(false)
    }

    override fun getViewBing(): ActivityRefreshListBinding {
        return ActivityRefreshListBinding.inflate(layoutInflater)
    }

    override fun loadData() {
        // The first load is the only fetch that shows the progress bar.
        fetchMessages(true)
    }

    private fun fetchMessages(showProgressBar: Boolean) {
        // Branches compare against localized strings; each one passes the same paging arguments to
        // a different presenter method.
        when (barTitle) {
            getString(R.string.alarm_remove) -> mPresenter.fetchRemoveList(pageInfo.size, pageInfo.lastItemDay, pageInfo.lastItemId, showProgressBar)
            getString(R.string.alarm_voltage) -> mPresenter.fetchVoltageList(pageInfo.size, pageInfo.lastItemDay, pageInfo.lastItemId, showProgressBar)
            getString(R.string.alarm_impact) -> mPresenter.fetchImpactList(pageInfo.size, pageInfo.lastItemDay, pageInfo.lastItemId, showProgressBar)
            getString(R.string.alarm_roll) -> mPresenter.fetchRolloverList(pageInfo.size, pageInfo.lastItemDay, pageInfo.lastItemId, showProgressBar)
            getString(R.string.alarm_shake) -> mPresenter.fetchShakeList(pageInfo.size, pageInfo.lastItemDay, pageInfo.lastItemId, showProgressBar)
            getString(R.string.alarm_tow) -> mPresenter.fetchTowList(pageInfo.size, pageInfo.lastItemDay, pageInfo.lastItemId, showProgressBar)
            getString(R.string.alarm_speed_over) -> mPresenter.fetchSpeedOverList(pageInfo.size, pageInfo.lastItemDay, pageInfo.lastItemId, showProgressBar)
            getString(R.string.alarm_start) -> mPresenter.fetchAccOnList(pageInfo.size, pageInfo.lastItemDay, pageInfo.lastItemId, showProgressBar)
            getString(R.string.alarm_stop) -> mPresenter.fetchAccOffList(pageInfo.size, pageInfo.lastItemDay, pageInfo.lastItemId, showProgressBar)
            getString(R.string.alarm_speed_up) -> mPresenter.fetchSpeedUpList(pageInfo.size, pageInfo.lastItemDay, pageInfo.lastItemId, showProgressBar)
            getString(R.string.alarm_speed_down) -> mPresenter.fetchSpeedDownList(pageInfo.size, pageInfo.lastItemDay, pageInfo.lastItemId, showProgressBar)
            getString(R.string.alarm_sharp_turn) -> mPresenter.fetchSharpTurnList(pageInfo.size, pageInfo.lastItemDay, pageInfo.lastItemId, showProgressBar)
            getString(R.string.alarm_fence) -> mPresenter.fetchFenceList(pageInfo.size, pageInfo.lastItemDay, pageInfo.lastItemId, showProgressBar)
        }
    }

    // 添加第一页或下一页数据
    override fun showItems(list: List<*>) {
        @Suppress("UNCHECKED_CAST") val t = list as List<AlarmMessage>
        messages.addAll(t)

        // 已经没有更多数据了
        if(t.size < pageInfo.size) {
            adapter.loadMoreModule.loadMoreEnd()
        }
        else {
            adapter.loadMoreModule.loadMoreComplete()
        }

        // The cursor always comes from the last item of the whole list, not only this page.
        if(messages.isNotEmpty()) {
            pageInfo.lastItemDay = messages.last().alarmDate
            pageInfo.lastItemId = messages.last().id
        }

        // 获取地址
        parseNextAddress()

        // 刷新时需要关闭刷新状态
        viewBinding.refreshLayout.isRefreshing = false
        // 恢复上拉加载
        adapter.loadMoreModule.isEnableLoadMore = true
    }

    private fun parseNextAddress() {
        // If a lookup is already running this does nothing; that chain reaches the new items when
        // applyAddress advances parseIndex.
        if(messages.isNotEmpty() && parseIndex < messages.size) {
            LogUtils.i("message", "parseAddress parseIndex: $parseIndex")

            if(!parsing) {
                parsing = true

                val lat = messages[parseIndex].lat
                val lon = messages[parseIndex].lon

                geocoder?.regeocode(lat, lon)
            }
        }
    }

    private fun applyAddress(address: String) {
        // Stores the address on the current message, then moves on to the next one, so lookups run
        // strictly in list order.
        if(parseIndex < messages.size) {
            messages[parseIndex].address = address
            adapter.notifyItemChanged(parseIndex)

            parsing = false
            parseIndex++
            parseNextAddress()
        }
    }

    override fun onDestroy() {
        // Released before super so that no callback reaches a destroyed activity.
        geocoder?.release()
        super.onDestroy()
    }

    /**
     * Each read of mPresenter builds a new EventListPresenter bound to this view.
     */
    override val mPresenter: EventListPresenter
        get() = EventListPresenter(this)

}
