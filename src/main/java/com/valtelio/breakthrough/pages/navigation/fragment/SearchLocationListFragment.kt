/*
 * Shows place suggestions for typed text and hands the chosen tip to a Listener instead of
 * finishing the activity. requestTips sends an asynchronous input-tips query, and onGetInputtips
 * refills the tips list that the adapter displays. A tap notifies the listener first, then moves
 * the tip to the front of the "search_history" preference list, which the other search fragments
 * share. The adapter is lateinit and created in initViews, so addEvents and the callback rely on
 * initViews having run first.
 */
package com.valtelio.breakthrough.pages.navigation.fragment

import android.content.Context
import app.binding.SearchListBinding
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.google.gson.Gson
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseFragment
import app.map.ui.SearchTipAdapter
import app.navi.SingletonHost
import utils.JsonUtils

class SearchLocationListFragment : BaseFragment<SearchListBinding>(), Inputtips.InputtipsListener {
    private var presenter: SingletonHost? = null
    private var listener: Listener? = null
    /**
     * Built over tips itself, so that list is changed in place and followed by
     * notifyDataSetChanged.
     */
    private lateinit var mSearchListAdapter: SearchTipAdapter
    private val tips = ArrayList<Tip>()

    override fun getViewBing(): SearchListBinding {
        return SearchListBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        this.presenter = SingletonHost.Companion.getInstance()

        mSearchListAdapter = SearchTipAdapter(R.layout.view_map_search_item, tips)
        viewBinding.poiListView.adapter = mSearchListAdapter
        mSearchListAdapter.setEmptyView(R.layout.empty_search_history)
    }

    fun setListener(onLocationListItemClick: Listener) {
        listener = onLocationListItemClick
    }

    override fun addEvents() {
        mSearchListAdapter.setOnItemClickListener { _, _, position ->
            listener?.onTipSelected(tips[position])
            saveToHistory(tips[position])
        }
    }

    /**
     * Without a known location, the city stays "" and no point is sent. cityLimit is false, so
     * results are not confined to the city.
     */
    fun requestTips(info: String?, context: Context) {
        var currentCity: String? = ""
        var lastKnownLocation = BreakthroughApp.Companion.getCurrentLocation()
        var range: LatLonPoint? = null
        if (lastKnownLocation != null) {
            currentCity = lastKnownLocation.city
            range = LatLonPoint(lastKnownLocation.latitude, lastKnownLocation.longitude)
        }
        val inputQuery = InputtipsQuery(info, currentCity)
        inputQuery.cityLimit = false
        inputQuery.location = range
        val inputTips = Inputtips(context, inputQuery)
        inputTips.setInputtipsListener(this)
        inputTips.requestInputtipsAsyn()
    }

    override fun onGetInputtips(tipList: MutableList<Tip?>?, rCode: Int) {
        tips.clear()
        if (tipList != null) {
            for (tip in tipList) {
                // Entries without a POI ID or a point are dropped, and tips is cleared first, so
                // the last response to arrive replaces the rows.
                if (!tip!!.getPoiID().isNullOrEmpty() && tip.point != null) {
                    tips.add(tip)
                }
            }
        }
        mSearchListAdapter.notifyDataSetChanged()
    }

    fun getSearchHistory(): ArrayList<Tip>? {
        // Same key as the other search fragments, so their history is shared.
        val searchHistory = myPreferences.getString("search_history", "")
        if (null != searchHistory) {
            return Gson().fromJson(searchHistory, SearchLocationListHistoryType().type)
        }
        return null
    }

    /**
     * @param tip 保存到列表
     */
    private fun saveToHistory(tip: Tip) {
        // For example, history [A, B, C] with C chosen becomes [C, A, B]. Matching is by POI ID,
        // and the list is never trimmed.
        val saveList: MutableList<Tip> = ArrayList()
        val previous = getSearchHistory()
        if (previous != null) {
            val iterator = previous.iterator()
            while (iterator.hasNext()) {
                val historyTip = iterator.next()
                if (historyTip.getPoiID() == tip.getPoiID()) {
                    iterator.remove()  // ✅ 正确删除方式
                }
            }
            saveList.add(tip)
            saveList.addAll(previous)
        } else {
            saveList.add(tip)
        }
        myPreferences.edit().putString("search_history", JsonUtils.toJson(saveList)).apply()
    }

    interface Listener {
        fun onTipSelected(tip: Tip)
    }

    companion object {
        fun newInstance(): SearchLocationListFragment {
            return SearchLocationListFragment()
        }
    }
}
