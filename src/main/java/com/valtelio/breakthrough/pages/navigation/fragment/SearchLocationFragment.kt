/*
 * Entry screen for choosing a destination. It offers stored search history, home and company
 * shortcuts, a favorites page, map picking and the current location, and hands each choice to the
 * Listener set by the host. History is loaded from the "search_history" preference in initViews.
 * Favorites are fetched from the server on every onResume, and assignHomeAndCompany then picks
 * home and company out of them. A location picked on the map comes back through mapPickerLauncher
 * as a MyFavoriteLoc under "intent_bundle".
 */
package com.valtelio.breakthrough.pages.navigation.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.SearchLocationBinding2
import com.amap.api.services.help.Tip
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseFragment
import com.valtelio.breakthrough.pages.navigation.activity.FavoritesActivity
import com.valtelio.breakthrough.pages.navigation.activity.MapGetPointActivity
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.FavoriteLocType
import com.valtelio.breakthrough.pojo.MyFavoriteLoc
import app.map.ui.SearchTipAdapter
import utils.JsonUtils
import util.ViewUtils
import com.valtelio.breakthrough.network.ApiConstants

class SearchLocationFragment : BaseFragment<SearchLocationBinding2>() {
    /**
     * Set through setListener. While it is null, every selection is dropped without effect.
     */
    private var listener: Listener? = null
    private lateinit var mSearchListAdapter: SearchTipAdapter
    /**
     * The adapter shows this list directly, so it is changed in place.
     */
    private val historyTips = ArrayList<Tip>()
    private val favorites = ArrayList<MyFavoriteLoc>()
    /**
     * Replaced by assignHomeAndCompany after each favorites fetch. The click handlers treat an
     * empty name as meaning no entry is set.
     */
    private var home = MyFavoriteLoc()
    private var company = MyFavoriteLoc()

    /**
     * Registered as a property initializer because registerForActivityResult has to be called
     * before the fragment is created. A result other than OK, or one without a location, is
     * ignored.
     */
    private val mapPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            val loc = intent?.getParcelableExtra<MyFavoriteLoc>("intent_bundle")
            if (loc != null) {
                listener?.onFavoriteSelected(loc)
            }
        }
    }

    private fun onCompanyClick(view: View?) {
        // With no company saved, the favorites page opens so one can be set. Otherwise the saved
        // entry goes to the listener.
        if (company.name.isNullOrEmpty()) {
            openFavorites()
        } else {
            listener?.onCompanySelected(company)
        }
    }

    private fun onHomeClick(view: View?) {
        if (home.name.isNullOrEmpty()) {
            openFavorites()
        } else {
            listener?.onHomeSelected(home)
        }
    }

    private fun onLocateClick(view: View?) {
        listener?.onMyLocationSelected()
    }

    private fun onFavoritesClick(view: View?) {
        openFavorites()
    }

    private fun onMapPickClick(view: View?) {
        mapPickerLauncher.launch(Intent(context, MapGetPointActivity::class.java))
    }

    override fun getViewBing(): SearchLocationBinding2 {
        return SearchLocationBinding2.inflate(layoutInflater)
    }

    override fun initViews() {
        mSearchListAdapter = SearchTipAdapter(R.layout.view_map_search_item, historyTips)
        viewBinding.historyListView.adapter = mSearchListAdapter
        mSearchListAdapter.setEmptyView(R.layout.empty_search_history)
        // Runs once per view setup. A missing or unreadable history leaves the list empty, and the
        // adapter then shows its empty view.
        val history = getSearchHistory()
        if (history != null) {
            historyTips.clear()
            historyTips.addAll(history)
            mSearchListAdapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetching on each resume picks up changes made in FavoritesActivity once the user
        // returns.
        fetchFavorites()
    }

    override fun addEvents() {
        ViewUtils.setClickListener(viewBinding.myLocationText) { onLocateClick(it) }
        ViewUtils.setClickListener(viewBinding.homeText) { onHomeClick(it) }
        ViewUtils.setClickListener(viewBinding.companyText) { onCompanyClick(it) }
        ViewUtils.setClickListener(viewBinding.favoritesText) { onFavoritesClick(it) }
        ViewUtils.setClickListener(viewBinding.pointText) { onMapPickClick(it) }
        mSearchListAdapter.setOnItemClickListener { _, _, position ->
            saveToHistory(historyTips[position])
            listener?.onTipSelected(historyTips[position])
        }
    }

    fun setListener(onLocationItemClick: Listener) {
        listener = onLocationItemClick
    }

    /**
     * @param tip 保存到列表
     */
    private fun saveToHistory(tip: Tip) {
        // Same move-to-front by POI ID as the other search fragments, under the same preference
        // key.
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

    fun getSearchHistory(): ArrayList<Tip>? {
        val searchHistory = myPreferences.getString("search_history", "")
        if (null != searchHistory) {
            // Returns null when the stored text parses to no list.
            return Gson().fromJson(searchHistory, SearchLocationHistoryType().type)
        }
        return null
    }

    private fun openFavorites() {
        startActivity(Intent(context, FavoritesActivity::class.java))
    }


    /**
     * The session token is read from the "breakthrough_" preferences and sent as the "token" query
     * parameter.
     */
    private fun fetchFavorites() {
        val token =
            BreakthroughApp.Companion.getContext().getSharedPreferences("breakthrough_", Context.MODE_PRIVATE)
                .getString("session_token", "")
        OkGo.get<String>(ApiConstants.host("https://api.favorites.example/ws/app/map/getFavoriteAddressList"))
            .params("token", token).execute(object : StringCallback() {
                override fun onSuccess(response: Response<String?>?) {
                    response?.body()
                        ?.let {
                            try {
                                val result: BaseResponse<List<MyFavoriteLoc>> =
                                    Gson().fromJson(it, SearchLocationFavoritesType().type)
                                // Favorites are cleared only after parsing succeeds. Malformed
                                // JSON leaves the previous favorites, home and company untouched,
                                // while a response with no data empties favorites and resets both
                                // shortcuts.
                                favorites.clear()
                                result.data?.let { data -> favorites.addAll(data) }
                                assignHomeAndCompany()
                            } catch (error: JsonSyntaxException) {
                                error.printStackTrace()
                            }
                        }
                }

            })
    }

    /**
     * Starts from fresh objects so that an entry gone from the server is not kept. Types other
     * than HOME and COMPANY are skipped.
     */
    private fun assignHomeAndCompany() {
        // Later entries win, so with two type 1 items the last one becomes home. A type missing
        // from the response leaves home or company unset.
        home = MyFavoriteLoc()
        company = MyFavoriteLoc()
        for (item in favorites) {
            when (item.type) {
                FavoriteLocType.HOME -> {
                    home = item
                }

                FavoriteLocType.COMPANY -> {
                    company = item
                }
            }
        }
    }

    /**
     * Implemented by the host. Each method matches one source: a history tip, home, a map-picked
     * point, company, or the current location.
     */
    interface Listener {
        fun onTipSelected(tip: Tip)

        fun onHomeSelected(favorite: MyFavoriteLoc)

        fun onFavoriteSelected(favorite: MyFavoriteLoc)

        fun onCompanySelected(favorite: MyFavoriteLoc)

        fun onMyLocationSelected()
    }

    companion object {
        fun newInstance(): SearchLocationFragment {
            return SearchLocationFragment()
        }
    }
}
