/*
 * A fragment that turns keyword input into AMap input tips, shows them or a saved history list,
 * and calculates a route to a tapped entry. initViews sets up the keyboard once, the list adapter,
 * NaviHelper with this fragment as listener, and the stored history. addEvents wires search, the
 * back button and item taps, and it uses the adapter that initViews assigns, so initViews must run
 * first. Typed text goes through onSearchSubmit and requestInputTips to onGetInputtips, which
 * refills searchResults. A tap checks permission and navigation state, then calculateRouteForItem
 * asks for a license and calls calculateRoute, whose result callback hides the loading view and
 * tells the parent.
 */
package com.valtelio.breakthrough.pages.navigation.fragment

import android.Manifest
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.amap.api.navi.MyNaviListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.InnerNaviInfo
import com.amap.api.navi.model.NaviCongestionInfo
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.navi.model.NaviPath
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.baidu.carlife.keyboard.GaldeRaKeyboard
import com.baidu.carlife.keyboard.listener.OnKeyboardEditTouchListener
import com.baidu.carlife.keyboard.listener.OnKeyboardListener
import com.baidu.carlife.keyboard.listener.OnToastListener
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseFragment
import com.valtelio.breakthrough.pages.navigation.activity.NaviGalderaActivity
import com.valtelio.map.AmapLicenseManager
import app.map.ui.SearchTipAdapter
import app.settings2.GalderaNaviBridge
import app.binding.SearchGalderaBinding
import pub.devrel.easypermissions.EasyPermissions
import app.navi.NaviHelper
import utils.JsonUtils
import util.ViewUtils
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils

/**
 * Search page for the GaldeRa screen. It takes keyword input from the GaldeRa keyboard, lists
 * input tips or saved history, and starts route calculation for a chosen tip. Only the
 * route-result callbacks of MyNaviListener do any work here.
 */
class SearchGaldeRaFragment : BaseFragment<SearchGalderaBinding>(), Inputtips.InputtipsListener, MyNaviListener {
    /**
     * Backing list of the adapter, holding either saved history or the latest tips; click
     * positions, the tips callback, the history restore and clearSearchHistory all read or replace
     * this one list.
     */
    private val searchResults = mutableListOf<Tip>()
    /**
     * Assigned in initViews; every later access relies on that having run.
     */
    private lateinit var searchListAdapter: SearchTipAdapter
    private lateinit var naviManager: NaviHelper
    /**
     * Both permissions must be granted or an item tap only flashes the permission hint.
     */
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    companion object {
        // Lives in the companion, so it is shared by every instance. GaldeRaKeyboard.init runs
        // once until onDestroy resets the flag, even if the fragment is recreated.
        private var keyboardInitialized = false // 静态变量，跟踪键盘是否已初始化
        fun newInstance(): SearchGaldeRaFragment = SearchGaldeRaFragment()
    }

    override fun getViewBing() = SearchGalderaBinding.inflate(layoutInflater)

    /**
     * The keyboard is set up only when the host activity is a NaviGalderaActivity; with any other
     * host the flag stays false and no custom keyboard is registered.
     */
    override fun initViews() {
        val activity = this.activity as? NaviGalderaActivity

        // 检查是否需要初始化键盘
        if (!keyboardInitialized && activity != null) {
            // The flag is set before init is called.
            keyboardInitialized = true
            GaldeRaKeyboard.init(activity, true,
                object : OnKeyboardListener {
                    override fun showKeyboard(keyboardParent: FrameLayout) {
                        // The keyboard hands over its own container, which is moved into
                        // dialogHolder.
                        showKeyboardView(keyboardParent)
                    }

                    override fun hideKeyboard(keyboardParent: FrameLayout) {
                        // Empties dialogHolder rather than hiding just the keyboard, so anything
                        // else placed there is removed too.
                        clearKeyboardContainer()
                    }

                    /**
                     * 确定是否使用自定义键盘
                     * @return true：使用自定义键盘，false：使用系统键盘
                     */
                    override fun needCustomKeyboard(): Boolean {
                        return true
                    }
                },
                object : OnToastListener {
                    override fun showToast(message: String) {
                        // Keyboard messages are only logged, never shown to the user.
                        LogUtils.i(message)
                    }
                }
            )
        }

        // The empty layout appears whenever searchResults is empty, for example after the history
        // is cleared or when no tip passes the filter in onGetInputtips.
        searchListAdapter = SearchTipAdapter(R.layout.view_map_search_item, searchResults).apply {
            viewBinding.ryPoiList.adapter = this
            setEmptyView(R.layout.empty_search_history)
        }
        naviManager = NaviHelper.getInstance()
        // An init failure is only logged; naviManager is still assigned and later route requests
        // are still made.
        try {
            naviManager.init(requireContext(), this@SearchGaldeRaFragment)
        } catch (e: Exception) {
            LogUtils.d("init error")
        }


        // 恢复历史搜索记录
        val history = getSearchHistory()
        // A null history leaves searchResults as it is; a non-null one replaces it and refreshes
        // the list.
        if (history != null) {
            searchResults.clear()
            searchResults.addAll(history)
            searchListAdapter.notifyDataSetChanged()
        }
        // Null and empty history both hide the clean button; it shows only when at least one entry
        // exists.
        if (history.isNullOrEmpty()) {
            viewBinding.btnClean.visibility = View.GONE
        } else {
            viewBinding.btnClean.visibility = View.VISIBLE
        }
    }


    override fun addEvents() {
        // Starts with the custom keyboard touch handling; onDestroy switches back to the system
        // keyboard.
        setupInputMode(true)

        ViewUtils.setOnClick(viewBinding.btnClean) {
            clearSearchHistory()
        }
        // Tapping the mask closes the dialog without routing.
        viewBinding.dialogNaviMask.setOnClickListener {
            viewBinding.dialogNavi.root.visibility = View.GONE
            viewBinding.dialogNaviMask.visibility = View.GONE
        }
        // position indexes searchResults as it is at tap time, which may be history or tips.
        searchListAdapter.setOnItemClickListener { _, _, position ->
            if (!EasyPermissions.hasPermissions(requireContext(), *locationPermissions)) {
                        // 显示权限提示
                        viewBinding.tvPermissions.visibility = View.VISIBLE
                
                        // 2秒后隐藏权限提示
                        viewBinding.tvPermissions.postDelayed(
                            {
                                viewBinding.tvPermissions.visibility = View.GONE
                            },
                            2000
                        )
                return@setOnItemClickListener
            }
            // 检查导航状态
            val naviStatus = GalderaNaviBridge.getNaviStatus(requireContext())
            val cruiseStatus = GalderaNaviBridge.getCruiseStatus(requireContext())

            // A value of 1 from either bridge call opens the confirmation dialog; any other pair
            // of values routes at once.
            if (naviStatus == 1 || cruiseStatus == 1) {
                viewBinding.dialogNavi.root.visibility = View.VISIBLE
                viewBinding.dialogNaviMask.visibility = View.VISIBLE
                // Caps the dialog at 80% by 60% of ScreenUtils.getScreenWidth(). If it returns
                // 1000, maxWidth is 800 and maxHeight is 600.
                viewBinding.dialogNavi.root.maxWidth = (ScreenUtils.getScreenWidth() * 0.8).toInt()
                viewBinding.dialogNavi.root.maxHeight = (ScreenUtils.getScreenWidth() * 0.6).toInt()
                viewBinding.dialogNavi.root.background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.other_search_keyword_bg)

                if (cruiseStatus == 1) {
                    // Only the cruise case replaces the dialog's texts; when only naviStatus is 1
                    // the layout's texts are used.
                    viewBinding.dialogNavi.messageText.text = "CarLife正在巡航中，突破者请求发起新的导航，请选择"
                    viewBinding.dialogNavi.cancelButton.text = "GaldeRa"
                }

                // Listeners are set again on every tap, so the buttons act on this tap's position
                // and statuses.
                viewBinding.dialogNavi.cancelButton.setOnClickListener {
                    viewBinding.dialogNavi.root.visibility = View.GONE
                    viewBinding.dialogNaviMask.visibility = View.GONE
                }

                // Ends whichever of navigation or cruise is active before routing; if both are 1,
                // both exit calls are sent.
                viewBinding.dialogNavi.submitButton.setOnClickListener {
                    if (naviStatus == 1) {
                        GalderaNaviBridge.sendExit(requireContext())
                    }
                    if (cruiseStatus == 1) {
                        GalderaNaviBridge.sendExitCruise(requireContext())
                    }
                    calculateRouteForItem(position)
                    viewBinding.dialogNavi.root.visibility = View.GONE
                    viewBinding.dialogNaviMask.visibility = View.GONE
                }

                viewBinding.dialogNavi.closeIcon.setOnClickListener {
                    viewBinding.dialogNavi.root.visibility = View.GONE
                    viewBinding.dialogNaviMask.visibility = View.GONE
                }
            } else {
                calculateRouteForItem(position) // 直接执行
            }
        }

        viewBinding.ivBack.setOnClickListener {
            (parentFragment as? NaviMapFragment)?.hideSearch()
        }
    }

    /**
     * rCode is not checked; searchResults is always replaced, so tips push out the history list. A
     * tip is kept only if it has a non-empty poiID and a point: of 5 tips where 2 lack a point, 3
     * are listed.
     */
    override fun onGetInputtips(tips: MutableList<Tip>?, rCode: Int) {
        searchResults.clear()
        tips?.forEach { tip ->
            if (tip.poiID?.isNotEmpty() == true && tip.point != null) {
                searchResults.add(tip)
            }
        }
        searchListAdapter.notifyDataSetChanged()
    }

    /**
     * The tapped tip is written to history before routing starts, so it is saved even if the
     * license or route step fails.
     */
    private fun calculateRouteForItem(pos: Int) {
        saveSearchHistoryItem(searchResults[pos])
        val selectedTip = searchResults[pos]
        val start = NaviLatLng()
        val end = NaviLatLng()

        // With no current location, start keeps the coordinates a fresh NaviLatLng has.
        BreakthroughApp.getLocation()?.let {
            start.latitude = it.latitude
            start.longitude = it.longitude
        }
        // A tip without a point leaves end at its default too, though onGetInputtips only lets
        // tips with points through.
        selectedTip.point?.apply {
            end.latitude = latitude
            end.longitude = longitude
        }

        // -1 when no device was stored; it is passed to the license call as is.
        val deviceId = myPreferences.getInt("selected_device_id", -1)
        // Stays visible until the license fails or a route callback hides it.
        viewBinding.tvLoading.visibility = View.VISIBLE
        // 执行算路逻辑
        AmapLicenseManager.instance.grantGaldeRaLicense(requireContext(), deviceId, object : AmapLicenseManager.LicenseResultListener {
            override fun onSuccess() {
                // Goes through getInstance() rather than naviManager; the result comes back
                // through this fragment's onCalculateRoute callbacks.
                NaviHelper.getInstance().calculateRoute(start, end, null)
            }

            override fun onFailed() {
                ToastUtils.showShort(com.valtelio.breakthrough.R.string.error_connect_timeout)
                viewBinding.tvLoading.visibility = View.GONE
            }
        })
    }

    /**
     * Undoes the custom keyboard wiring done by addEvents.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 恢复系统键盘输入
        setupInputMode(false)
        // Lets the next instance run GaldeRaKeyboard.init again.
        keyboardInitialized = false
    }

    /**
     * Because searchResults is shared, this also clears any tips on screen, not only history.
     */
    private fun clearSearchHistory() {
        // 清空历史记录列表并刷新Adapter
        searchResults.clear()
        searchListAdapter.notifyDataSetChanged()

        // 隐藏清空按钮
        viewBinding.btnClean.visibility = View.GONE

        // 从SharedPreferences中移除历史记录
        myPreferences.edit().remove("search_history").apply()
    }

    /**
     * Called when the keyboard asks to hide.
     */
    private fun clearKeyboardContainer() {
        viewBinding.dialogHolder.removeAllViews()
        viewBinding.dialogHolder.visibility = View.GONE
    }

    private fun onSearchSubmit() {
        // Surrounding whitespace is trimmed, so blank input sends no request.
        val keywordString = viewBinding.tvSearch.text.toString().trim()
        LogUtils.i(keywordString)
        if (keywordString.isNotEmpty()) {
            requestInputTips(keywordString,requireContext())
        }
    }

    /**
     * Without a location fix, city stays an empty string and location stays null;
     * setCityLimit(false) lets results come from outside the city either way.
     */
    private fun requestInputTips(keywordString: String, context: Context) {
        var city = ""
        var location: LatLonPoint? = null
        BreakthroughApp.getLocation()?.let {
            city = it.city
            location = LatLonPoint(it.latitude, it.longitude)
        }
        InputtipsQuery(keywordString, city).apply {
            setCityLimit(false)
            setLocation(location)
            Inputtips(context, this).apply {
                setInputtipsListener(this@SearchGaldeRaFragment)
                // The request is asynchronous; results arrive in onGetInputtips on this fragment.
                requestInputtipsAsyn()
            }
        }
    }

    /**
     * Keeps one entry per poiID with the newest first and no size cap. With stored [A, B, C] and B
     * tapped, the saved list becomes [B, A, C].
     */
    private fun saveSearchHistoryItem(tip: Tip) {
        val history = mutableListOf<Tip>()
        val existingHistory = getSearchHistory()

        // 先处理历史记录
        existingHistory?.let { list ->
            list.removeAll { it.poiID == tip.poiID } // 移除相同ID的旧记录
            history.add(tip) // 新元素放在最前面
            history.addAll(list) // 将历史记录追加到后面
        } ?: run {
            history.add(tip) // 如果没有历史记录，直接添加
        }

        // 存储历史记录
        myPreferences.edit().putString("search_history", JsonUtils.toJson(history)).apply()
    }

    /**
     * Reads the JSON list written by saveSearchHistoryItem; Gson builds Tip objects from it
     * through the TypeToken, and with no stored history the result can be null.
     */
    private fun getSearchHistory(): ArrayList<Tip>? {
        return myPreferences.getString("search_history", "")?.let {
            val type = object : TypeToken<ArrayList<Tip>>() {}.type
            Gson().fromJson(it, type)
        }
    }

    /**
     * true routes search through the custom keyboard's touch listener; false restores the soft
     * keyboard and triggers search from its search action.
     */
    private fun setupInputMode(isGaldeRaConnected: Boolean) {
        if (isGaldeRaConnected) {
            // 连接CarLife时：清除系统键盘处理，启用自定义键盘监听
            viewBinding.tvSearch.setOnEditorActionListener(null)
            // The touch listener takes over the field and calls onSearchSubmit on the search
            // action.
            viewBinding.tvSearch.setOnTouchListener(
                OnKeyboardEditTouchListener(viewBinding.tvSearch, EditorInfo.IME_ACTION_SEARCH) {
                    onSearchSubmit() // 触发搜索逻辑
                }
            )
        } else {
            // 未连接CarLife时：使用系统键盘，移除自定义键盘监听
            viewBinding.tvSearch.showSoftInputOnFocus=true
            // Each branch clears the other's listener, so only one search path is active at a
            // time.
            viewBinding.tvSearch.setOnTouchListener(null)
            viewBinding.tvSearch.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchSubmit() // 系统键盘回车触发搜索
                }
                // Returning true consumes every editor action, including ones that are not a
                // search.
                true
            }
        }
    }

    /**
     * Places the keyboard container at the bottom centre of dialogHolder and makes the holder
     * visible.
     */
    private fun showKeyboardView(keyboardParent: FrameLayout) {

        val params = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }

        // A view can have only one parent, so the container is detached from any earlier one
        // before addView.
        if (keyboardParent.parent != null) {
            (keyboardParent.parent as ViewGroup).removeView(keyboardParent)
        }

        viewBinding.dialogHolder.addView(keyboardParent, params)
        viewBinding.dialogHolder.visibility = View.VISIBLE
    }

    /**
     * Lane, cross, camera, guidance and other navigation callbacks below are left empty; this
     * screen reacts only to route calculation.
     */
    override fun showLaneInfo(p0: AMapLaneInfo?) {
    }

    override fun showLaneInfo(p0: Array<out AMapLaneInfo>?, p1: ByteArray?, p2: ByteArray?) {
    }

    /**
     * If the parent is not a NaviMapFragment, only the loading view is hidden.
     */
    override fun onCalculateRouteSuccess(p0: AMapCalcRouteResult?) {
        viewBinding.tvLoading.visibility = View.GONE
        LogUtils.i("算路成功")
        // The parent closes search and enters navigation after a successful calculation.
        val fragment = parentFragment as? NaviMapFragment
        fragment?.apply {
            hideSearch() // 隐藏当前搜索界面
            enterNavigation()
        }
    }

    /**
     * A failed calculation only hides the loading view; no message is shown and the list stays as
     * it was.
     */
    override fun onCalculateRouteFailure(p0: AMapCalcRouteResult?) {
        viewBinding.tvLoading.visibility = View.GONE
    }

    /**
     * The Int and IntArray route overloads do nothing; only the AMapCalcRouteResult versions are
     * handled.
     */
    override fun onCalculateRouteFailure(p0: Int) {
    }

    override fun onCalculateRouteSuccess(p0: IntArray?) {
    }

    override fun notifyParallelRoad(p0: Int) {
    }

    override fun OnUpdateTrafficFacility(p0: AMapNaviTrafficFacilityInfo?) {
    }

    override fun OnUpdateTrafficFacility(p0: Array<out AMapNaviTrafficFacilityInfo>?) {
    }

    override fun updateAimlessModeStatistics(p0: AimLessModeStat?) {
    }

    override fun updateAimlessModeCongestionInfo(p0: AimLessModeCongestionInfo?) {
    }

    override fun onPlayRing(p0: Int) {
    }

    override fun onNaviRouteNotify(p0: AMapNaviRouteNotifyData?) {
    }

    override fun onGpsSignalWeak(p0: Boolean) {
    }

    override fun onInitNaviSuccess() {
    }

    override fun onStartNavi(p0: Int) {
    }

    override fun onTrafficStatusUpdate() {
    }

    override fun onLocationChange(p0: AMapNaviLocation?) {
    }

    override fun onGetNavigationText(p0: Int, p1: String?) {
    }

    override fun onGetNavigationText(p0: String?) {
    }

    override fun onEndEmulatorNavi() {
    }

    override fun onArriveDestination() {
    }

    override fun showCross(p0: AMapNaviCross?) {
    }

    override fun hideCross() {
    }

    override fun showModeCross(p0: AMapModelCross?) {
    }

    override fun hideModeCross() {
    }

    override fun onReCalculateRouteForYaw() {
    }

    override fun onReCalculateRouteForTrafficJam() {
    }

    override fun onArrivedWayPoint(p0: Int) {
    }

    override fun onGpsOpenStatus(p0: Boolean) {
    }

    override fun onNaviInfoUpdate(p0: NaviInfo?) {
    }

    override fun onUpdateTmcStatus(p0: NaviCongestionInfo?) {
    }

    override fun updateCameraInfo(p0: Array<out AMapNaviCameraInfo>?) {
    }

    override fun updateIntervalCameraInfo(
        p0: AMapNaviCameraInfo?,
        p1: AMapNaviCameraInfo?,
        p2: Int
    ) {
    }

    override fun onServiceAreaUpdate(p0: Array<out AMapServiceAreaInfo>?) {
    }

    override fun onUpdateGpsSignalStrength(p0: Int) {
    }

    override fun onInnerNaviInfoUpdate(p0: InnerNaviInfo?) {
    }

    override fun onInnerNaviInfoUpdate(p0: Array<out InnerNaviInfo>?) {
    }

    override fun onSelectRouteId(p0: Int) {
    }

    /**
     * Empty like onInitNaviSuccess, so the fragment keeps no record of whether NaviHelper init
     * finished.
     */
    override fun onInitNaviFailure() {
    }

    override fun onUpdateNaviPath() {
    }

    override fun updateBackupPath(p0: Array<out NaviPath>?) {
    }

    override fun hideLaneInfo() {
    }

    override fun onSuggestChangePath(p0: Long, p1: Long, p2: Int, p3: String?) {
    }

    override fun onStopNavi() {
    }

}
