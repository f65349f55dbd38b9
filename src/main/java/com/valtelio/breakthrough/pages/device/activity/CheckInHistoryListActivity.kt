/*
 * Shows the user's check-in history as a paged list and fills in three addresses per entry (gps,
 * wifi and base station) by reverse geocoding one entry at a time. Pages come from
 * CheckInPresenter.loadDayCheckIn, keyed by page size and the last loaded entry's id, and arrive
 * in showCheckInHistories, which appends them, or replaces the list on a refresh, and then starts
 * geocoding. addressStep counts finished geocode results, so addressStep/3 is the index of the
 * entry being resolved. The parsing flag keeps the three requests for that entry from being sent
 * twice. Pull-to-refresh is only allowed once every loaded entry has all three addresses.
 */
package com.valtelio.breakthrough.pages.device.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CheckInHistoryListBinding
import app.mvp.view.ShareListView
import app.presenter.CheckInPresenter
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.RegeocodeResult
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pages.WebActivity
import com.valtelio.breakthrough.pojo.CheckInHistoryInfo
import com.valtelio.breakthrough.pojo.PageInfo
import map.Regeocoder
import utils.JsonUtils
import com.valtelio.breakthrough.network.ApiConstants

/**
 * 签到历史列表
 */
class CheckInHistoryListActivity :
    MvpActivity<CheckInHistoryListBinding>(),
    ShareListView {

    override fun requestResponseError() {
        // A failed refresh keeps the old list, so geocoding and paging stay where they were.
        if (viewBinding.refreshLayout.isRefreshing && historyList.isNotEmpty()) {
            // This is the same state refresh() found: refresh only runs once all entries are
            // resolved. With 20 entries, addressStep becomes 60, so 60/3 == 20 stops
            // parseNextAddress and lets the refresh listener run again.
            addressStep = historyList.size * 3
            // refresh() had reset pageInfo, so the cursor is put back on the last kept entry and
            // the next load-more continues after it.
            pageInfo.lastItemId = historyList.last().id.toLong()
            adapter.loadMoreModule.isEnableLoadMore = true
        }
        viewBinding.refreshLayout.isRefreshing = false
    }
    override fun initViews() {}
    // Each history entry needs three reverse-geocode results (gps, wifi, station)
    private var addressStep = 0
    /**
     * True from the moment an entry's three geocode requests go out until its third result is
     * saved.
     */
    private var parsing = false
    //gps--------------------------------
    private var gpsGeocoder: Regeocoder? = null
    //wifi--------------------------------
    private var wifiGeocoder: Regeocoder? = null
    //基站--------------------------------
    private var stationGeocoder: Regeocoder? = null
    /**
     * Handed to the adapter at construction and only changed in place (clear, addAll, field
     * writes), so the adapter keeps showing these same entries.
     */
    private var historyList = mutableListOf<CheckInHistoryInfo>()
    private val pageInfo by lazy { PageInfo() }
    private val adapter by lazy { CheckInHistoryAdapter(R.layout.item_sign_in_history,historyList) }

    override fun getViewBing(): CheckInHistoryListBinding = CheckInHistoryListBinding.inflate(layoutInflater)
    /**
     * Each read of mPresenter builds a new CheckInPresenter(this).
     */
    override val mPresenter: CheckInPresenter
        get() = CheckInPresenter(this)
    override fun loadData() {
        requestNextPage()
    }
    /**
     * Sends the page size and the id of the last loaded entry, so the server returns the entries
     * that follow it. The id is 0-based state from PageInfo until a page has arrived.
     */
    private fun requestNextPage(){
        LogUtils.i("xuan","------"+pageInfo.size+"  "+pageInfo.lastItemId)
        mPresenter.loadDayCheckIn(pageInfo.size, pageInfo.lastItemId , true)
    }
    override fun addEvents() {
        initGeocoders()
        viewBinding.refreshLayout.setOnRefreshListener {
            // Refresh only when every entry is geocoded. With 10 entries and addressStep 27, 27/3
            // = 9 ≠ 10, so the spinner is cancelled and the list stays as it is.
            if (addressStep/3==historyList.size){
                refresh()
            }else{
                viewBinding.refreshLayout.isRefreshing = false
            }
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadMore()
        }
    }
    private fun initGeocoders(){
        // The three geocoders differ only in which address field their result fills, passed to
        // saveAddress as "gps", "wifi" or "station".
        gpsGeocoder = Regeocoder(this, object : Regeocoder.GeocodeCallback{
            override fun onGeocodeResult(result: GeocodeResult) {}

            override fun onRegeocodeResult(result: RegeocodeResult) {
                LogUtils.i("address","result: ${result.regeocodeAddress.formatAddress}")
                // Results that arrive while no entry is being parsed are dropped.
                if (parsing)
                    saveAddress(result.regeocodeAddress.formatAddress ?: getString(R.string.address_error),"gps")
            }

            // A failed lookup stores the error text and still counts as one of the entry's three
            // results, so geocoding moves on.
            override fun onSearchFailed() {
                saveAddress(getString(R.string.address_error),"gps")
            }

        })
        wifiGeocoder = Regeocoder(this, object : Regeocoder.GeocodeCallback{
            override fun onGeocodeResult(result: GeocodeResult) {}

            override fun onRegeocodeResult(result: RegeocodeResult) {
                LogUtils.i("address","result: ${result.regeocodeAddress.formatAddress}")
                if (parsing)
                    saveAddress(result.regeocodeAddress.formatAddress ?: getString(R.string.address_error),"wifi")
            }

            override fun onSearchFailed() {
                saveAddress(getString(R.string.address_error),"wifi")
            }

        })
        stationGeocoder = Regeocoder(this, object : Regeocoder.GeocodeCallback{
            override fun onGeocodeResult(result: GeocodeResult) {}

            override fun onRegeocodeResult(result: RegeocodeResult) {
                LogUtils.i("address","result: ${result.regeocodeAddress.formatAddress}")
                if (parsing)
                    saveAddress(result.regeocodeAddress.formatAddress ?: getString(R.string.address_error),"station")
            }

            override fun onSearchFailed() {
                saveAddress(getString(R.string.address_error),"station")
            }

        })
    }
    private fun initRecyclerView(){
        viewBinding.recyclerView.setHasFixedSize(true)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this@CheckInHistoryListActivity)
        viewBinding.recyclerView.adapter = adapter
        adapter.setEmptyView(R.layout.view_empty)
        // Load-more starts off. showCheckInHistories turns it on once the first page has arrived.
        adapter.loadMoreModule.isEnableLoadMore = false
        // Once all pages are loaded, tapping the end footer does not trigger another load.
        adapter.loadMoreModule.enableLoadMoreEndClick = false
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this,CheckInHistoryDetailsActivity::class.java)
            intent.putExtra("bar_title","签到详情")
            // The details screen gets the whole entry as JSON, including any addresses already
            // resolved.
            intent.putExtra("sign_in_history_info",JsonUtils.toJson(historyList[position]))
            startActivity(intent)
        }
    }

    /**
     * Resolves the entry at index addressStep/3 by firing all three lookups at once. The callbacks
     * call saveAddress, which calls this again, so the chain runs by itself until the last entry
     * is done.
     */
    private fun parseNextAddress(){
        if (historyList.isEmpty() || addressStep/3 >= historyList.size)
            return
        LogUtils.i("message","parseAddress parseIndex: ${addressStep/3}")
        // While an entry is in flight, extra calls (for example, from a page arriving) do nothing.
        // The running chain reaches the new entries itself.
        if (!parsing) {
            parsing = true
            gpsGeocoder?.regeocode(
                historyList[addressStep / 3].gpsLat,
                historyList[addressStep / 3].gpsLon
            )
            wifiGeocoder?.regeocode(
                historyList[addressStep / 3].wifiLat,
                historyList[addressStep / 3].wifiLon
            )
            stationGeocoder?.regeocode(
                historyList[addressStep / 3].stationLat,
                historyList[addressStep / 3].stationLon
            )
        }
    }
    /**
     * The result is written to whichever entry is current, whatever order the three lookups finish
     * in. Each call counts one result.
     */
    private fun saveAddress(address:String,type:String){
        if (addressStep/3<historyList.size) {
            when (type) {
                "station" -> historyList[addressStep / 3].stationAddress = address
                "gps" -> historyList[addressStep / 3].gpsAddress = address
                "wifi" -> historyList[addressStep / 3].wifiAddress = address
            }
            adapter.notifyItemChanged(addressStep / 3)
            // Every third result ends the entry. For example, addressStep 5 → 6 at index 1 clears
            // parsing, and parseNextAddress then starts index 2.
            if (++addressStep % 3 == 0) {
                parsing = false
            }
            parseNextAddress()
        }
    }
    /**
     * Binds each entry's times and addresses into item_sign_in_history. LoadMoreModule supplies
     * the paging footer used by the activity.
     */
    private class CheckInHistoryAdapter(layoutResId:Int,data:MutableList<CheckInHistoryInfo>): BaseQuickAdapter<CheckInHistoryInfo,BaseViewHolder>(layoutResId, data), LoadMoreModule{

        override fun convert(holder: BaseViewHolder, item: CheckInHistoryInfo) {
            bindItem(holder,item)
        }
        @SuppressLint("SetTextI18n")
        fun bindItem(holder: BaseViewHolder, item: CheckInHistoryInfo){
            val tvDate = holder.getView<TextView>(R.id.tvItemCheckInHistoryDate)
            val tvSatelliteTime = holder.getView<TextView>(R.id.tvItemCheckInHistorySatelliteTime)
            val tvSatelliteAddress = holder.getView<TextView>(R.id.tvItemCheckInHistorySatelliteAddress)
            val tvBaseStationTime = holder.getView<TextView>(R.id.tvItemCheckInHistoryBaseStationTime)
            val tvBaseStationErrorRange = holder.getView<TextView>(R.id.tvItemCheckInHistoryBaseStationErrorRange)
            val tvBaseStationAddress = holder.getView<TextView>(R.id.tvItemCheckInHistoryBaseStationAddress)
            val tvWiFiTime = holder.getView<TextView>(R.id.tvItemCheckInHistoryWifiTime)
            val tvWiFiAddress = holder.getView<TextView>(R.id.tvItemCheckInHistoryWiFiAddress)
            tvDate.text = item.checkInDate.toString()
            tvSatelliteTime.text = item.gpsDate
            tvBaseStationTime.text = item.stationDate
            tvWiFiTime.text = item.wifiDate
            // The station error range is shown in metres.
            tvBaseStationErrorRange.text = "${item.stationRange}米"
            // A null address means its lookup has not finished yet, so a placeholder is shown
            // until saveAddress fills it and refreshes the row.
            tvSatelliteAddress.text = item.gpsAddress?:"地址解析中..."
            tvWiFiAddress.text = item.wifiAddress?:"地址解析中..."
            tvBaseStationAddress.text = item.stationAddress?:"地址解析中..."
        }
    }
    /**
     * Handles both refresh and load-more pages. The refreshing state of the layout tells them
     * apart.
     */
    override fun showCheckInHistories(list: List<*>) {
        @Suppress("UNCHECKED_CAST") val checkInHistoryInfoList = list as List<CheckInHistoryInfo>
        LogUtils.i("xuan","-----CheckInHistoryInfoList-$checkInHistoryInfoList")
        // On a refresh the list is cleared first.
        if (viewBinding.refreshLayout.isRefreshing){
            historyList.clear()
        }
        historyList.addAll(checkInHistoryInfoList)
        adapter.notifyDataSetChanged()
        viewBinding.refreshLayout.isRefreshing = false
        adapter.loadMoreModule.isEnableLoadMore = true
        // A short page means the server has no more entries, so the footer switches to its end
        // state and stops asking for more.
        if(checkInHistoryInfoList.size<pageInfo.size){
            adapter.loadMoreModule.loadMoreEnd()
        }else{
            adapter.loadMoreModule.loadMoreComplete()
        }
        if (historyList.isNotEmpty())
            // Moves the paging cursor to the newest last entry. An empty result leaves the cursor
            // unchanged.
            pageInfo.lastItemId = historyList.last().id.toLong()
        // After a refresh, addressStep is 0, so geocoding restarts at the first entry. After
        // load-more, it continues at the first new entry if the earlier ones were done.
        parseNextAddress()
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.help, menu)
        return true
    }

    /**
     * Releases each geocoder and nulls it, so later ?. calls in parseNextAddress send nothing.
     */
    override fun onDestroy() {
        gpsGeocoder?.release()
        gpsGeocoder = null
        wifiGeocoder?.release()
        wifiGeocoder = null
        stationGeocoder?.release()
        stationGeocoder = null
        super.onDestroy()
    }

    /**
     * Only the help item opens a page (the help web page with the localized help title). Every
     * item is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.help){
            val bundle = Bundle()
            bundle.putString("web_url",ApiConstants.host("http://checkin-help.example/ws/checkInHelp"))
            startActivity(WebActivity::class.java, getString(R.string.help),bundle)
        }
        return true
    }

    override fun initData() {
        initRecyclerView()
    }

    /**
     * Starts over from the first page. The old entries stay on screen until showCheckInHistories
     * clears them when the new page arrives.
     */
    fun refresh(){
        LogUtils.i("xuan","------刷新")
        pageInfo.reset()
        // Load-more is blocked while the first page is reloaded, and is turned back on in
        // showCheckInHistories.
        adapter.loadMoreModule.isEnableLoadMore = false
        // Geocoding is restarted for the reloaded list. requestResponseError restores this value
        // if the reload fails.
        addressStep = 0
        requestNextPage()
    }

    fun loadMore(){
        LogUtils.i("xuan","------加载更多")
        requestNextPage()
    }
}
