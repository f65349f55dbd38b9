/*
 * Searches points of interest by keyword and lists them; picking one opens route planning to it.
 * The keyword comes from the key_search extra or from the search box, and each answered search
 * replaces the contents of results, the same list the adapter shows and the click handler indexes.
 * A loading indicator is shown before each asynchronous search and hidden in either callback.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.PoiResultBinding
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.PoiItemV2
import com.amap.api.services.poisearch.PoiResultV2
import com.amap.api.services.poisearch.PoiSearchV2
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import util.setOnClick

class PoiResultActivity: BaseActivity<PoiResultBinding>() {

    private var keyword: String = ""

    /**
     * Shared with resultAdapter, so changes made here are what the list shows after a notify call.
     */
    private val results = arrayListOf<PoiItemV2>()

    private val resultAdapter by lazy {
        PoiResultAdapter(R.layout.view_map_search_item, results)
    }

    override fun getViewBing(): PoiResultBinding {
        return PoiResultBinding.inflate(layoutInflater)
    }

    private fun setupList() {
        results.clear()
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = resultAdapter
        // The empty-history layout shows whenever results is empty, including before the first
        // search answers.
        resultAdapter.setEmptyView(R.layout.empty_search_history)
    }

    private fun searchPois(keyword: String) {
        val query = PoiSearchV2.Query(keyword, "", "")
        // Only the first page of ten items is requested; no further pages are loaded.
        query.pageSize = 10
        query.pageNum = 1
        val poiSearch = PoiSearchV2(this, query)
        showGeneralLoading()
        poiSearch.setOnPoiSearchListener(object : PoiSearchV2.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResultV2?, p1: Int) {
                // A null result or null pois leaves the previous list in place; the loading
                // indicator is hidden either way.
                result?.let {
                    it.pois?.let { pois ->
                        results.clear()
                        results.addAll(pois)
                        resultAdapter.notifyDataSetChanged()
                    }
                }
                hideGeneralLoading()
            }

            override fun onPoiItemSearched(p0: PoiItemV2?, p1: Int) {
                hideGeneralLoading()
            }

        })
        poiSearch.searchPOIAsyn()
    }

    override fun initData() {

    }

    private fun openRoutePlan(poiItemV2: PoiItemV2) {
        // Route planning starts only when BreakthroughApp.location is set. Otherwise a
        // toast is shown and this screen stays open.
        if (BreakthroughApp.location != null) {
            val intent = Intent(this, RoutePlanActivity::class.java)
            intent.putExtra(
                "intent_latlng",
                LatLng(poiItemV2.latLonPoint.latitude, poiItemV2.latLonPoint.longitude)
            )
            intent.putExtra("intent_name", poiItemV2.title)
            intent.putExtra("intent_address", poiItemV2.snippet)
            startActivity(intent)
            finish()
        } else {
            ToastUtils.showShort("定位错误")
        }
    }

    override fun addEvents() {
        // position indexes results directly, which holds because the adapter displays that same
        // list.
        resultAdapter.setOnItemClickListener { adapter, view, position ->
            openRoutePlan(results[position])
        }

        viewBinding.searchResult.setOnClick {
            val key = viewBinding.tvSearch.text.toString()
            // An empty box only shows a toast and starts no search.
            if (key.isEmpty()) {
                ToastUtils.showLong("请输入搜索内容")
            } else {
                searchPois(key)
            }
        }
    }

    override fun initViews() {
        intent?.getStringExtra("key_search")?.let {
            keyword = it
        }

        setupList()

        // With no key_search extra, the screen opens with an empty list and waits for the search
        // button.
        if (keyword.isNotEmpty()) {
            viewBinding.tvSearch.setText(keyword)
            searchPois(keyword)
        }
    }
}
