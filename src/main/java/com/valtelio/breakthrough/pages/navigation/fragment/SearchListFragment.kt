/*
 * Lists place suggestions for typed text and returns the chosen one to the hosting activity as its
 * result. requestTips sends an asynchronous input-tips query, and onGetInputtips refills the tips
 * list that the adapter displays. Tapping a row puts that Tip in a result intent under
 * "intent_bundle", sets RESULT_OK, finishes the activity, then moves the tip to the front of the
 * "search_history" preference list. The adapter is lateinit and created in initViews, so addEvents
 * and the tips callback rely on initViews having run first.
 */
package com.valtelio.breakthrough.pages.navigation.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import utils.JsonUtils

class SearchListFragment : BaseFragment<SearchListBinding>(), Inputtips.InputtipsListener {
    /**
     * Built over the tips list itself, so tips must be changed in place and followed by
     * notifyDataSetChanged for the rows to update.
     */
    private lateinit var mSearchListAdapter: SearchTipAdapter
    private val tips = ArrayList<Tip>()

    override fun getViewBing(): SearchListBinding {
        return SearchListBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        mSearchListAdapter = SearchTipAdapter(R.layout.view_map_search_item, tips)
        viewBinding.poiListView.adapter = mSearchListAdapter
        mSearchListAdapter.setEmptyView(R.layout.empty_search_history)
    }

    override fun addEvents() {
        // The position indexes tips, which matches the rows because the adapter was given that
        // same list.
        mSearchListAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent()
            intent.putExtra("intent_bundle", tips[position])
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
            saveToHistory(tips[position])
        }
    }

    /**
     * Without a known location, the city stays "" and no point is sent. cityLimit is false, so
     * results are not confined to the city passed in.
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
        // Results come back through onGetInputtips on this fragment. Each callback clears tips, so
        // whichever response arrives last is the one shown.
        inputTips.setInputtipsListener(this)
        inputTips.requestInputtipsAsyn()
    }

    override fun onGetInputtips(tipList: MutableList<Tip?>?, rCode: Int) {
        tips.clear()
        if (tipList != null) {
            for (tip in tipList) {
                // Entries without a POI ID or a point are dropped, so every row kept can be
                // returned or stored as a located place.
                if (!tip!!.getPoiID().isNullOrEmpty() && tip.point != null) {
                    tips.add(tip)
                }
            }
        }
        mSearchListAdapter.notifyDataSetChanged()
    }

    /**
     * @param tip 保存到列表
     */
    private fun saveToHistory(tip: Tip) {
        // Moves the tip to the front without duplicates, matched by POI ID. For example, history
        // [A, B, C] with B chosen becomes [B, A, C], and a new D gives [D, A, B, C]. Nothing trims
        // the list.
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

    /**
     * Reads the same "search_history" key that the other search fragments write, so all three
     * share one history.
     */
    fun getSearchHistory(): ArrayList<Tip>? {
        val searchHistory = myPreferences.getString("search_history", "")
        if (null != searchHistory) {
            return Gson().fromJson(searchHistory, SearchListHistoryType().type)
        }
        return null
    }

    companion object {
        fun newInstance(): SearchListFragment {
            return SearchListFragment()
        }
    }
}
