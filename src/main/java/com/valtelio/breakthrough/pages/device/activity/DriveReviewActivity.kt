/*
 * Shows a paged list of drive records grouped by day, then fills in each record's start and end
 * address one reverse-geocode at a time. The presenter delivers each page to showDriveRecords,
 * which inserts day headers, marks each day's last record as a footer, saves the paging cursor
 * from the last entry and starts the address chain. parseNextAddress and applyAddress form a loop:
 * each geocode result or failure writes one address, advances parseIndex and requests the next
 * one, and addressPending keeps a single request in flight. Pull-to-refresh resets the cursor, and
 * a page that arrives while the refresh indicator is showing replaces the list.
 */
package com.valtelio.breakthrough.pages.device.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ActivityRefreshListBinding
import app.mvp.view.ContactListView
import app.presenter.DriveHistoryPresenter
import adapter.RecordSectionAdapter
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.RegeocodeResult
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.DriveRecord
import com.valtelio.breakthrough.pojo.PageInfo
import com.valtelio.breakthrough.pojo.RecordSection
import map.Regeocoder
import app.settings2.DateUtils

class DriveReviewActivity : MvpActivity<ActivityRefreshListBinding>(), ContactListView,
    Regeocoder.GeocodeCallback {

    /**
     * Flat list backing the adapter, with headers and records interleaved; indexes into it are the
     * adapter positions used by the click handler and notifyItemChanged.
     */
    private val records = ArrayList<RecordSection>()
    /**
     * Day (yyyy-MM-dd) of the most recently added entry. It carries over between pages, so a page
     * that continues the same day gets no second header.
     */
    private var lastDate = ""
    private val pageInfo: PageInfo by lazy { PageInfo() }
    private var geocodeHelper: Regeocoder? = null

    // Even values resolve a record's begin address, odd values its end address.
    private var parseIndex = 0
    /**
     * True while an address request is outstanding; parseNextAddress then sends nothing, so only
     * applyAddress moves the chain forward.
     */
    private var addressPending = false
    private val adapter: RecordSectionAdapter by lazy {
        RecordSectionAdapter(R.layout.header_drive_review, R.layout.item_drive_review, records)
    }

    override fun onGeocodeResult(result: GeocodeResult) {
    }

    override fun onRegeocodeResult(result: RegeocodeResult) {
        // A null formatted address falls back to the error text, so the chain still advances.
        applyAddress(result.regeocodeAddress.formatAddress ?: getString(R.string.address_error))
    }

    override val mPresenter: DriveHistoryPresenter
        get() = DriveHistoryPresenter(this)

    override fun initViews() {
        setContainer(viewBinding.contentFrame)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        viewBinding.recyclerView.setHasFixedSize(true)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = adapter
        adapter.setEmptyView(R.layout.view_empty)
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
    }

    override fun getViewBing(): ActivityRefreshListBinding {
        return ActivityRefreshListBinding.inflate(layoutInflater)
    }

    override fun addEvents() {
        geocodeHelper = Regeocoder(this, this)

        viewBinding.refreshLayout.setOnRefreshListener {
            refresh()
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            loadNextPage()
        }

        // Headers open the behavior screen with only begin_date, which for a header is the day
        // string; records open replay with both dates and the record itself.
        adapter.setOnItemClickListener { _, _, position ->
            LogUtils.i("review","item click position: $position")
            val item = records[position]
            val bundle = Bundle()
            bundle.putString("begin_date", item.record.beginDate)
            if (item.isHeader) {
                startActivity(
                    DriveBehaviorActivity::class.java,
                    getString(R.string.menu_behavior),
                    bundle
                )
            } else {
                bundle.putString("end_date", item.record.endDate)
                bundle.putParcelable("drive_behavior", item.record)
                startActivity(
                    TrackReplayActivity::class.java, getString(R.string.record_replay),
                    bundle
                )
            }
        }
    }

    override fun loadData() {
        mPresenter.loadDriveHistory(
            pageInfo.size,
            pageInfo.lastItemDay,
            pageInfo.lastItemId,
            true
        )
    }

    private fun loadNextPage() {
        mPresenter.loadDriveHistory(
            pageInfo.size,
            pageInfo.lastItemDay,
            pageInfo.lastItemId,
            false
        )
    }

    private fun refresh() {
        pageInfo.reset()
        // Load-more stays off until showDriveRecords re-enables it, so a page load can't overlap the
        // refresh.
        adapter.loadMoreModule.isEnableLoadMore = false
        // The page is fetched with the reset cursor; old entries are cleared in showDriveRecords
        // only if the refresh indicator is still showing when it arrives.
        mPresenter.loadDriveHistory(
            pageInfo.size,
            pageInfo.lastItemDay,
            pageInfo.lastItemId,
            false
        )
    }

    override fun finishRefresh() {
        viewBinding.refreshLayout.isRefreshing = false
        // Load-more stays off here until a later page arrives in showDriveRecords.
        adapter.loadMoreModule.isEnableLoadMore = false
    }

    override fun showDriveRecords(list: List<*>) {
        @Suppress("UNCHECKED_CAST") val historyList = list as List<DriveRecord>
        // Only a response that arrives during a refresh replaces the list and restarts address
        // lookup; any other page is appended.
        if (viewBinding.refreshLayout.isRefreshing) {
            parseIndex = 0
            lastDate = ""
            records.clear()
        }
        // Insert a day header whenever the date changes and mark each day's last record as footer.
        val size = historyList.size
        for (i in 0 until size) {
            val currentItemDay = DateUtils.format(
                DateUtils.parse(historyList[i].beginDate), "yyyy-MM-dd"
            )
            if (currentItemDay != lastDate) {
                lastDate = currentItemDay!!
                records.add(
                    RecordSection(
                        DriveRecord(
                            0,
                            beginDate = currentItemDay,
                            isHeader = true
                        )
                    )
                )

            } else if (records.isNotEmpty()) {
                // The day continues from the previous page, so the record that ended that page,
                // which was marked as a footer, is unmarked.
                records.last().record.isFooter = false
            }
            // Example: days A, A, B mark the second A and the B as footers. A page's last record
            // is always marked and is unmarked above if the next page continues its day.
            if (i < historyList.size - 1) {
                val nextItemDay = DateUtils.format(
                    DateUtils.parse(historyList[i + 1].beginDate), "yyyy-MM-dd"
                )
                if (nextItemDay != currentItemDay) {
                    historyList[i].isFooter = true
                }
            } else {
                historyList[i].isFooter = true
            }
            records.add(RecordSection(historyList[i]))
        }

        viewBinding.refreshLayout.isRefreshing = false
        adapter.loadMoreModule.isEnableLoadMore = true
        // A short page means no more data, so load-more ends; a full page lets the next scroll
        // fetch more.
        if (historyList.size < pageInfo.size) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        adapter.notifyDataSetChanged()
        if (records.isNotEmpty()) {
            // Each non-empty page ends with a record, never a header, so the cursor becomes that
            // record's beginDate and id.
            pageInfo.lastItemDay = records.last().record.beginDate
            pageInfo.lastItemId = records.last().record.id
        }
        // If a lookup is already pending this sends nothing, and the running chain continues into
        // the new entries.
        parseNextAddress()
    }

    private fun parseNextAddress() {
        if (records.isEmpty()) {
            return
        }
        // parseIndex takes two steps per entry, so 5 means the end address of entry 2. Past the
        // end the chain stops until more entries arrive.
        if (parseIndex / 2 >= records.size) {
            return
        }
        LogUtils.i("review", "parseAddress parseIndex: $parseIndex")
        val item = records[parseIndex / 2].record
        if (!addressPending) {
            addressPending = true
            if (item.isHeader) {
                // Headers have no coordinates; an empty address passes each of their two slots at
                // once.
                applyAddress("")
            } else {
                val lat = if (parseIndex % 2 == 0) {
                    item.beginLat
                } else {
                    item.endLat
                }
                val lon = if (parseIndex % 2 == 0) {
                    item.beginLon
                } else {
                    item.endLon
                }
                geocodeHelper?.regeocode(lat, lon)
            }
        }
    }

    override fun requestResponseError() {
        viewBinding.refreshLayout.isRefreshing = false
    }

    override fun onSearchFailed() {
        applyAddress(getString(R.string.address_error))
    }

    /**
     * Writes into the slot that parseIndex points at, which is the slot the pending request was
     * issued for.
     */
    private fun applyAddress(address: String) {
        if (parseIndex % 2 == 0) {
            records[parseIndex / 2].record.beginAddress = address
        } else {
            records[parseIndex / 2].record.endAddress = address
        }
        // The index in records is also the adapter position, because the adapter is built over
        // this same list.
        adapter.notifyItemChanged(parseIndex / 2)
        addressPending = false
        parseIndex++
        parseNextAddress()
    }

    override fun initData() {
    }

    override fun onDestroy() {
        // Released before the superclass teardown, so no geocode callback keeps this activity
        // alive.
        geocodeHelper?.release()
        super.onDestroy()
    }
}
