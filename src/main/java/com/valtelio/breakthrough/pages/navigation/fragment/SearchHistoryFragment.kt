/*
 * Shows the search history screen: a six-column grid of point-of-interest categories, a stored
 * list of past tips, and home and company shortcuts. The history is a JSON list of Tip kept in
 * shared preferences; initViews loads it into searchResults. Picking an entry moves it to the
 * front of that stored list, returns it to the host activity as its result and finishes the
 * activity. On each resume the favorite addresses are fetched from the server, and assignFavorites
 * picks out home and company. Those two buttons plan a route, or open the favorites screen while
 * no address is set.
 */
package com.valtelio.breakthrough.pages.navigation.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.map.ui.PoiAdapter
import app.map.ui.SearchTipAdapter
import app.binding.SearchHistoryBinding
import com.amap.api.maps.model.LatLng
import com.amap.api.services.help.Tip
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseFragment
import com.valtelio.breakthrough.pages.navigation.activity.AroundServiceActivity
import com.valtelio.breakthrough.pages.navigation.activity.FavoritesActivity
import com.valtelio.breakthrough.pages.navigation.activity.RoutePlanActivity
import com.valtelio.breakthrough.pages.navigation.activity.SearchPoiActivity
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.FavoriteLocType
import com.valtelio.breakthrough.pojo.MapPointList
import com.valtelio.breakthrough.pojo.MyFavoriteLoc
import utils.JsonUtils
import util.ViewUtils
import com.valtelio.breakthrough.network.ApiConstants

class SearchHistoryFragment : BaseFragment<SearchHistoryBinding>() {
    /**
     * searchResults is the list handed to the tip adapter; it is changed in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    val searchResults = ArrayList<Tip>()
    private val favoriteList = ArrayList<MyFavoriteLoc>()
    private lateinit var mMapPoiListAdapter: PoiAdapter
    private lateinit var mSearchListAdapter: SearchTipAdapter
    /**
     * An entry with an empty or null name means the address is unset; the click handlers check for
     * this before using lat and lon.
     */
    private var homeLoc: MyFavoriteLoc = MyFavoriteLoc()
    private var companyLoc: MyFavoriteLoc = MyFavoriteLoc()

    /**
     * Each entry pairs an icon, a label and an index from 0 to 5; onPoiTypeClick checks the index,
     * so entry 5 must stay the last one.
     */
    private val defaultPois: ArrayList<MapPointList> by lazy {
        arrayListOf(MapPointList(R.mipmap.map_fine_food, "美食", 0),
            MapPointList(R.mipmap.map_scenic_spot, "景点", 1),
            MapPointList(R.mipmap.map_wineshop, "酒店", 2),
            MapPointList(R.mipmap.map_gas_station, "加油站", 3),
            MapPointList(R.mipmap.map_hospital, "医院", 4),
            MapPointList(R.mipmap.map_more, "更多", 5))
    }

    override fun getViewBing(): SearchHistoryBinding {
        return SearchHistoryBinding.inflate(layoutInflater)
    }

    // Moves the tip to the front of the stored history, dropping older entries of the same POI.
    private fun addToHistory(tip: Tip) {
        val newList = ArrayList<Tip>()
        val list = searchHistory
        if (list != null) {
            val iterator = list.iterator()
            // Example: stored [A, B, C] and tip B gives [B, A, C], because every match on the POI
            // id is removed before the tip is put in front.
            while (iterator.hasNext()) {
                if (iterator.next().getPoiID() == tip.getPoiID()) {
                    iterator.remove()
                }
            }
            newList.add(tip)
            newList.addAll(list)
        } else {
            newList.add(tip)
        }
        // Only the stored copy changes; searchResults is not updated, since the host activity
        // finishes right after.
        myPreferences.edit().putString("search_history", JsonUtils.toJson(newList)).apply()
    }

    private fun openFavorites() {
        val intent = Intent(context, FavoritesActivity::class.java)
        startActivity(intent)
    }

    private fun onFavoritesClick(view: View) {
        openFavorites()
    }

    private fun onClearClick(view: View) {
        clearHistory()
    }

    private fun onHomeClick(view: View) {
        // A set home address sends its coordinates, name and address to route planning; lat and
        // lon are unwrapped with !!, so a named entry without coordinates throws.
        if (homeLoc.name.isNullOrEmpty()) {
            this.openFavorites()
        } else {
            val intent = Intent(this.context, RoutePlanActivity::class.java)
            intent.putExtra("intent_latlng", LatLng(homeLoc.lat!!, homeLoc.lon!!))
            intent.putExtra("intent_name", homeLoc.name)
            intent.putExtra("intent_address", homeLoc.address)
            this.context?.startActivity(intent)
        }
    }

    private fun onCompanyClick(view: View) {
        if (companyLoc.name.isNullOrEmpty()) {
            this.openFavorites()
        } else {
            val intent = Intent(this.context, RoutePlanActivity::class.java)
            intent.putExtra("intent_latlng", LatLng(companyLoc.lat!!, companyLoc.lon!!))
            intent.putExtra("intent_name", companyLoc.name)
            intent.putExtra("intent_address", companyLoc.address)
            this.context?.startActivity(intent)
        }
    }

    companion object Factory {
        /**
         * The showSearch flag is stored under "intent_show", and initViews uses it to show or hide
         * the frame and tab views. SetAddressActivity passes false.
         */
        fun newInstance(showSearch: Boolean): SearchHistoryFragment {
            val args = Bundle()
            args.putBoolean("intent_show", showSearch)
            val fragment = SearchHistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun addEvents() {
        ViewUtils.setOnClick(viewBinding.btnClean) { view -> onClearClick(view) }
        ViewUtils.setOnClick(viewBinding.tvHome) { view -> onHomeClick(view) }
        ViewUtils.setOnClick(viewBinding.tvCompany) { view -> onCompanyClick(view) }
        ViewUtils.setOnClick(viewBinding.tvFavorites) { view -> onFavoritesClick(view) }
        // Both adapters are created in initViews, so addEvents must run after it or the lateinit
        // access throws.
        mSearchListAdapter.setOnItemClickListener { _, _, position ->
            onHistoryItemClick(position)
        }
        mMapPoiListAdapter.setOnItemClickListener { _, _, position ->
            onPoiTypeClick(position)
        }
    }

    private fun clearHistory() {
        // This empties the list shown now and the stored key, so the next initViews finds no
        // history.
        searchResults.clear()
        mSearchListAdapter.notifyDataSetChanged()
        viewBinding.btnClean.visibility = View.GONE
        myPreferences.edit().remove("search_history").apply()
    }

    override fun initViews() {
        val bundle = arguments
        // Without arguments, the frame and tab keep the visibility set in the layout.
        if (bundle != null) {
            if (bundle.getBoolean("intent_show")) {
                viewBinding.cvFrame.visibility = View.VISIBLE
                viewBinding.llTab.visibility = View.VISIBLE
            } else {
                viewBinding.cvFrame.visibility = View.GONE
                viewBinding.llTab.visibility = View.GONE
            }
        }
        mMapPoiListAdapter = PoiAdapter(R.layout.view_map_poi_list, defaultPois)
        // Six columns match the six default categories, so they fill a single row.
        val gridLayoutManager = GridLayoutManager(context, 6)
        viewBinding.ryPoint.layoutManager = gridLayoutManager
        viewBinding.ryPoint.adapter = mMapPoiListAdapter
        mSearchListAdapter = SearchTipAdapter(R.layout.view_map_search_item, searchResults)
        viewBinding.ryHistoryList.adapter = mSearchListAdapter
        mSearchListAdapter.setEmptyView(R.layout.empty_search_history)
        val history = searchHistory
        if (history != null) {
            this.searchResults.clear()
            this.searchResults.addAll(history)
            mSearchListAdapter.notifyDataSetChanged()
        }
        // The clear button is shown only when at least one stored tip exists.
        if (history == null || history.isEmpty()) {
            viewBinding.btnClean.visibility = View.GONE
        } else {
            viewBinding.btnClean.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Favorites are fetched again on every resume, so changes made on the favorites screen
        // show up on return.
        loadFavorites()
    }

    private fun onHistoryItemClick(position: Int) {
        val tip = searchResults[position]
        // The tip is stored before the result is set, so it is at the front of the history the
        // next time this screen opens.
        addToHistory(tip)
        val intent = Intent()
        intent.putExtra("intent_bundle", tip)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    private fun onPoiTypeClick(position: Int) {
        val tip = defaultPois[position]
        // The last entry ("more") opens the full service list.
        if (position == 5) {
            val intent = Intent(context, AroundServiceActivity::class.java)
            startActivity(intent)
            return
        }
        // All other categories pass their label as the title of the search screen.
        val intent = Intent(context, SearchPoiActivity::class.java)
        intent.putExtra("intent_title", tip.name)
        startActivity(intent)
    }

    private val searchHistory: ArrayList<Tip>?
        get() {
            val preference = myPreferences.getString("search_history", "")
            return if (preference != null) {
                val listType = object : TypeToken<ArrayList<Tip>>() {}.type
                Gson().fromJson(preference, listType)
            } else {
                null
            }
        }

    private fun loadFavorites() {
        val token = BreakthroughApp.getInstance()
            .getSharedPreferences("breakthrough_", Context.MODE_PRIVATE)
            .getString("session_token", "")
        OkGo.get<String>(ApiConstants.host("https://www.api.example/ws/app/map/getFavoriteAddressList"))
            .params("token", token)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // A missing body returns early, so the favorites and home and company values
                    // from the last success stay in place.
                    val result = response?.body() ?: return
                    try {
                        val favoritesListType = object : TypeToken<BaseResponse<List<MyFavoriteLoc>>>() {}.type
                        // Parsing happens before favoriteList is cleared, so a JsonSyntaxException
                        // keeps the previous favorites instead of emptying them.
                        val baseResp: BaseResponse<List<MyFavoriteLoc>> =
                            Gson().fromJson(result, favoritesListType)

                        // If data is null the list ends up empty. assignFavorites then resets
                        // homeLoc and companyLoc to unset entries.
                        favoriteList.clear()
                        baseResp.data?.let {
                            favoriteList.addAll(it)
                        }

                        assignFavorites()
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    // Type 1 is the home address, type 2 the company address.
    private fun assignFavorites() {
        // Both values are reset first, so a favorite deleted on the server no longer shows as home
        // or company.
        this.homeLoc = MyFavoriteLoc()
        this.companyLoc = MyFavoriteLoc()
        // If several entries share a type, the last one in the list wins; entries of any other
        // type leave both values unchanged.
        for (loc in favoriteList) {
            when (loc.type) {
                FavoriteLocType.HOME -> this.homeLoc = loc
                FavoriteLocType.COMPANY -> this.companyLoc = loc
            }
        }
    }
}
