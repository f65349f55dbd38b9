/*
 * Drives the app's home tab. It shows the current car's label and device id, the device's last GPS
 * fix on a small map with a reverse-geocoded address, weather for the phone's own location, device
 * status, the service validity period, a grid of function menus and recent drive records.
 * `refreshData` asks the presenter for data, and the results come back through the
 * `DeviceStatusView` callbacks, which write into the views. Most of those callbacks also stop the
 * pull-to-refresh spinner. `showSimPeriod` sets `expireState`, every `onResume` clears it, and
 * menu clicks read it. The map, geocoder and weather fetcher are built in `initViews`, paused and
 * resumed with the fragment, and released in `onDestroyView`.
 */
package obriria

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.recyclerview.widget.GridLayoutManager
import com.amap.api.location.AMapLocation
import com.amap.api.services.core.AMapException
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.RegeocodeResult
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseLoadingFragment
import com.valtelio.breakthrough.pages.AllFunctionActivity
import com.valtelio.breakthrough.pages.MainActivity
import com.valtelio.breakthrough.pages.device.activity.DriveReviewActivity
import com.valtelio.breakthrough.pages.device.activity.SwitchDeviceActivity
import com.valtelio.breakthrough.pages.device.activity.TrackingActivity
import com.valtelio.breakthrough.pages.dvr.m3.activity.DvrMainActivity
import com.valtelio.breakthrough.pages.dvr.m8.activity.M8MainActivity
import com.valtelio.breakthrough.pages.profile.activity.RechargeCenterActivity
import com.valtelio.breakthrough.pojo.AnnouncementInfo
import com.valtelio.breakthrough.pojo.DeviceGps
import com.valtelio.breakthrough.pojo.DeviceStatus
import com.valtelio.breakthrough.pojo.DriveRecord
import com.valtelio.breakthrough.pojo.IconMenu
import com.valtelio.breakthrough.pojo.SimValidPeriod
import com.chad.library.adapter.base.BaseQuickAdapter
import app.binding.FragmentTabCarBinding
import app.dialog2.ConfirmDialog
import app.event.Event
import app.mvp.view.DeviceStatusView
import app.presenter.DeviceDataPresenter
import app.settings2.DeviceModels
import app.settings2.ToolbarHelper
import ui.widget.GridSpacingDecoration
import map.MapController
import map.Regeocoder
import map.WeatherFetcher
import menu.ApplicationMenuSource
import app.settings2.DateUtils
import util.onClick
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class HomeFragment : BaseLoadingFragment<FragmentTabCarBinding>(), DeviceStatusView,
    Regeocoder.GeocodeCallback, MapController.LocationCallback, WeatherFetcher.WeatherListener{
    /**
     * `lastGps` lives in the companion, so it is shared by every instance and survives view
     * recreation. Only this class can write it, in `showDeviceLocation`. The replay menu reads its
     * date, which is null until a fix has arrived.
     */
    companion object{
        fun newHomeFragment(): HomeFragment = HomeFragment()

        var lastGps: DeviceGps? = null
            private set
    }

    /**
     * Menu set for devices that are not M817. `updateMenus` copies these items into
     * `displayMenus`, so the objects here are the ones the grid shows and the click handler
     * changes.
     */
    private val menus = arrayListOf(
        ApplicationMenuSource.firstBasicMenu(),
        ApplicationMenuSource.secondBasicMenu(),
        ApplicationMenuSource.thirdBasicMenu(),
        ApplicationMenuSource.fourthBasicMenu(),
        ApplicationMenuSource.firstSharedMenu(),
        ApplicationMenuSource.sixthBasicMenu(),
        ApplicationMenuSource.secondSharedMenu(),
        ApplicationMenuSource.thirdSharedMenu(),
        ApplicationMenuSource.ninthBasicMenu(),
        ApplicationMenuSource.tenthBasicMenu(),
    )

    /**
     * Menu set for M817 devices. It reuses three of the shared entries, in a different order from
     * the basic set.
     */
    private val m817Menus = arrayListOf(
        ApplicationMenuSource.firstM817Menu(),
        ApplicationMenuSource.secondM817Menu(),
        ApplicationMenuSource.thirdSharedMenu(),
        ApplicationMenuSource.firstSharedMenu(),
        ApplicationMenuSource.fifthM817Menu(),
        ApplicationMenuSource.sixthM817Menu(),
        ApplicationMenuSource.seventhM817Menu(),
        ApplicationMenuSource.secondSharedMenu(),
        ApplicationMenuSource.ninthM817Menu(),
        ApplicationMenuSource.tenthM817Menu(),
    )

    /**
     * Nulled in `onDestroyView`, so every use goes through a safe call and becomes a no-op once
     * the view is gone.
     */
    var mapController: MapController? = null
    private var carGeocoder: Regeocoder? = null
    private var weatherFetcher: WeatherFetcher? = null

    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    private val driveHistory = arrayListOf<DriveRecord>()
    /**
     * Never reset in this class and not cleared in `onDestroyView`, so weather is fetched at most
     * once per fragment instance, even if the view is recreated.
     */
    private var weatherPending = true
    /**
     * Wraps `driveHistory` itself. `showDriveHistory` changes that list in place, so the adapter
     * never needs a new list.
     */
    private val driveHistoryAdapter by lazy { DriveHistoryAdapter(this, R.layout.item_drive_record, driveHistory) }
    /**
     * 0 means fine or unknown, 1 means expiring soon, 2 means expired. `onResume` sets it back to
     * 0, so until the next sim-period result arrives, expired-only menu entries are not blocked.
     */
    private var expireState = 0
    /**
     * The first `onResume` skips `refreshData`; every later resume reloads, so returning to the
     * tab refreshes the data.
     */
    private var firstResume = true

    // 首页当前显示的菜单，初始内容与基础菜单相同
    private val displayMenus by lazy {
        // This is the exact list the menu adapter holds. `updateMenus` must therefore clear and
        // refill it rather than assign a new list, or the grid would keep showing stale items.
        arrayListOf(
            ApplicationMenuSource.firstBasicMenu(),
            ApplicationMenuSource.secondBasicMenu(),
            ApplicationMenuSource.thirdBasicMenu(),
            ApplicationMenuSource.fourthBasicMenu(),
            ApplicationMenuSource.firstSharedMenu(),
            ApplicationMenuSource.sixthBasicMenu(),
            ApplicationMenuSource.secondSharedMenu(),
            ApplicationMenuSource.thirdSharedMenu(),
            ApplicationMenuSource.ninthBasicMenu(),
            ApplicationMenuSource.tenthBasicMenu(),
        )
    }

    /**
     * `initMap` must run before `requestLocationPermission`, because starting location goes
     * through `mapController`.
     */
    override fun initViews() {
        ToolbarHelper.addStatusBarPadding(requireContext(), viewBinding.layoutContent)
        initMap()
        requestLocationPermission()
        initMenu()
        initDriveHistory()
    }

    private fun initMap() {
        mapController = MapController(requireContext(), viewBinding.layoutLocation.mapView, false).also {
            it.setLogoMargin(viewBinding.layoutLocation.mapView)
        }
        // The `MapView` lifecycle begins here with a null saved state. `onPause`, `onResume` and
        // `onDestroyView` forward the rest of its lifecycle through `mapController`.
        viewBinding.layoutLocation.mapView.onCreate(null)
        // With gestures off, the map here cannot be panned or zoomed; tapping `locView` opens
        // `TrackingActivity` instead.
        mapController?.setGesturesEnabled(false)
        carGeocoder = Regeocoder(requireContext(), this)
        weatherFetcher = WeatherFetcher(this)
    }

    private fun initMenu() {
        viewBinding.layoutMenu.menuView.setHasFixedSize(true)
        viewBinding.layoutMenu.menuView.setNestedScrollingEnabled(false)
        // Five columns, so either ten-entry menu set fills two rows.
        val gridLayoutManager = GridLayoutManager(requireContext(), 5)
        viewBinding.layoutMenu.menuView.layoutManager = gridLayoutManager
        val adapter = HomeMenuAdapter(R.layout.item_home_menu, displayMenus)
        viewBinding.layoutMenu.menuView.adapter = adapter
        // Each click goes through three steps in order: the expiry gate for the listed entries,
        // choosing the camera screen for the device model, then building extras and starting the
        // entry's activity.
        adapter.setOnItemClickListener { _, _, position ->
            // 服务已过期时拦截这些功能入口
            if (displayMenus[position].titleId == R.string.menu_track
                || displayMenus[position].titleId == R.string.menu_replay
                || displayMenus[position].titleId == R.string.menu_review
                || displayMenus[position].titleId == R.string.menu_behavior
                || displayMenus[position].titleId == R.string.my_footprints_title) {
                // Blocks only the expired state (2). An entry that is merely expiring soon (1)
                // still opens.
                if (handleExpiredState()) return@setOnItemClickListener
            }
            // The camera target is chosen at click time and written into the menu item itself. M8
            // or M18 devices get `M8MainActivity`; all others get `DvrMainActivity`.
            if (displayMenus[position].titleId == R.string.menu_camera) {
                if (DeviceModels.isM8Device() || DeviceModels.isM18Device()) {
                    displayMenus[position].cls = M8MainActivity::class.java
                } else {
                    displayMenus[position].cls = DvrMainActivity::class.java
                }
            }
            val menu = displayMenus[position]
            val bundle = Bundle()
            if (menu.titleId == R.string.menu_replay) {
                // Puts a null extra if no GPS fix has been received yet.
                bundle.putString("latest_gps_date", lastGps?.date)
            }
            if (menu.titleId == R.string.more) {
                // Passes the current expiry flag (0, 1 or 2) on to the "more" screen.
                bundle.putInt("intent_sign", expireState)
            }
            val cls = menu.cls
            // An entry with no target class does nothing when tapped.
            if (cls != null) {
                startActivity(cls, getString(menu.titleId), bundle)
            }
        }
    }

    private fun initDriveHistory() {
        viewBinding.layoutRecord.recordsView.setHasFixedSize(true)
        viewBinding.layoutRecord.recordsView.setNestedScrollingEnabled(false)
        val layoutManager = GridLayoutManager(requireContext(), 2)
        // Adds 10dp spacing between the two columns of drive-record cards.
        viewBinding.layoutRecord.recordsView.addItemDecoration(GridSpacingDecoration(resources.getDimension(R.dimen.dp_10).toInt()))
        viewBinding.layoutRecord.recordsView.layoutManager = layoutManager
        viewBinding.layoutRecord.recordsView.adapter = driveHistoryAdapter
        // `view_empty` is shown whenever `driveHistory` is empty, including before the first load
        // finishes.
        driveHistoryAdapter.setEmptyView(R.layout.view_empty)
    }

    /**
     * Registered as a field initializer so registration happens while the fragment is constructed.
     * The Activity Result API requires this before the fragment is started.
     */
    private val switchDeviceLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { onSwitchDeviceResult(it) }

    /**
     * Full reload, including announcements. It also runs when event 1001 arrives and when the
     * switch-device screen returns `RESULT_OK`, while pull-to-refresh and later resumes call only
     * `refreshData`.
     */
    override fun loadData() {
        refreshData()
        mPresenter.loadAnnouncements()
    }

    override fun getViewBing(): FragmentTabCarBinding = FragmentTabCarBinding.inflate(layoutInflater)

    override fun addEvents() {
        bindClickListeners()
    }

    /**
     * A getter with a body, so every access builds a new `DeviceDataPresenter`. Each load call in
     * `refreshData` therefore runs on its own presenter instance.
     */
    override val mPresenter: DeviceDataPresenter get() = DeviceDataPresenter(this)

    private fun requestLocationPermission() {
        // Only checks for the permission and never asks for it. Without a granted location
        // permission, location does not start and no weather is shown.
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(requireContext(), *locationPermissions)) {
            requestLocation()
        }
    }

    private fun bindClickListeners() {
        viewBinding.tvCarInfo.onClick { onSwitchDeviceClick(it) }
        viewBinding.layoutMenu.tvAll.onClick { onAllMenuClick(it) }
        viewBinding.layoutRecord.tvMore.onClick { onReviewClick(it) }
        viewBinding.layoutLocation.locView.onClick { onTrackClick(it) }
        viewBinding.layoutDevice.tvPeriod.onClick { onRechargeClick(it) }
        viewBinding.ivCloseAnnouncement.onClick { onAnnouncementCloseClick(it) }
        viewBinding.refreshLayout.setOnRefreshListener { onRefresh() }
    }

    /**
     * Joins brand, series and license from the app state, putting a space after each of the first
     * two when present. With only a brand the text keeps a trailing space. When all three are
     * null, the builder is empty and the default text is shown.
     */
    private fun updateCarInfo() {
        val builder = java.lang.StringBuilder()
        if (BreakthroughApp.appState.carInfo?.carBrandName != null) {
            builder.append(BreakthroughApp.appState.carInfo?.carBrandName)
            builder.append(" ")
        }
        if (BreakthroughApp.appState.carInfo?.carSeriesName != null) {
            builder.append(BreakthroughApp.appState.carInfo?.carSeriesName)
            builder.append(" ")
        }
        if (BreakthroughApp.appState.carInfo?.license != null) {
            builder.append(BreakthroughApp.appState.carInfo?.license)
        }

        viewBinding.tvCarInfo.text = builder.ifEmpty{getString(R.string.default_text)}
    }

    private fun updateDeviceId() {
        val deviceInfo = BreakthroughApp.appState.deviceInfo
        // A null `deviceInfo` or serial number is passed to the format as null.
        val format = String.format(getString(R.string.home_device_id), deviceInfo?.serialNumber)
        viewBinding.layoutDevice.tvId.text = format
    }

    /**
     * Replaces the list contents in place and redraws the whole grid.
     */
    override fun showDriveHistory(historyList: List<DriveRecord>) {
        viewBinding.refreshLayout.isRefreshing = false
        LogUtils.i("updateDriveHistory      historyList size: ${historyList.size}")
        driveHistory.clear()
        driveHistory.addAll(historyList)
        driveHistoryAdapter.notifyDataSetChanged()
    }

    /**
     * Required by `GeocodeCallback`; forward geocoding is not used here, so results are ignored.
     */
    override fun onGeocodeResult(result: GeocodeResult) {}

    override fun onRegeocodeResult(result: RegeocodeResult) {
        viewBinding.layoutLocation.tvAddress.text = result.regeocodeAddress.formatAddress
    }

    /**
     * Saves the fix, shows its date, stores it under "begin_date" in preferences, moves the map
     * and car marker to it, and then asks for its address. The address arrives in
     * `onRegeocodeResult`, or `onSearchFailed` is called instead.
     */
    override fun showDeviceLocation(gps: DeviceGps) {
        viewBinding.refreshLayout.isRefreshing = false
        lastGps = gps
        viewBinding.layoutLocation.tvDate.text = gps.date
        myPreferences.edit().putString("begin_date", gps.date).apply()
        mapController?.animateTo(gps.lat, gps.lon)
        mapController?.showDeviceMarker(gps.lat, gps.lon, R.mipmap.ic_map_car)
        carGeocoder?.regeocode(gps.lat, gps.lon)
    }

    /**
     * An empty list hides the banner. Otherwise each entry's title and content are joined,
     * converted from HTML and appended with no separator. A `StringBuilder` keeps no spans, so
     * only the plain text of each converted entry reaches the view.
     */
    override fun showAnnouncements(announcementInfoList: List<AnnouncementInfo>) {
        if (announcementInfoList.isEmpty()) {
            viewBinding.llAnnouncement.visibility = View.GONE
        } else {
            viewBinding.llAnnouncement.visibility = View.VISIBLE
            val sb = StringBuilder()
            announcementInfoList.onEach {
                sb.append(Html.fromHtml(it.title + it.content))
            }
            viewBinding.tvAnnouncement.text = sb
        }
    }

    override fun showSimPeriod(simValidPeriod: SimValidPeriod) {
        val expirationDate = simValidPeriod.endDate
        // A null end date shows the tip text, and the expiry check below is skipped.
        if (expirationDate != null) {
            viewBinding.layoutDevice.tvPeriod.text = getString(R.string.service_validity_period) + expirationDate
        } else {
            viewBinding.layoutDevice.tvPeriod.text = getString(R.string.service_validity_period_tip)
        }
        var flag = 0
        if (!expirationDate.isNullOrEmpty()) {
            try {
                val current = System.currentTimeMillis()
                // Parsing "yyyy-MM-dd" gives local midnight at the start of the end date. For
                // example, an end date ten days ahead gives `time` of about 864000 seconds, which
                // is flag 1. An end date of today, once that midnight has passed, is negative,
                // which is flag 2.
                val stringLeft: Date? = SimpleDateFormat("yyyy-MM-dd").parse(expirationDate)
                val endTime = stringLeft?.time
                if (endTime != null) {
                    // 30 天内到期时 flag 为 1，已过期时为 2
                    val time = (endTime - current) / 1000
                    if (time < 2592000 && time >= 0) {
                        showExpireDialog(getString(R.string.expire_immediately))
                        flag = 1
                    } else if (time < 0) {
                        showExpireDialog(getString(R.string.expire_tip))
                        flag = 2
                    }
                    // With more than 30 days left, `flag` stays 0. On a `ParseException`, neither
                    // field is updated, and `expireState` keeps the 0 set in `onResume`.
                    expireState = flag
                    // App-wide copy of the same flag, for readers outside this fragment.
                    BreakthroughApp.expiryStatus = flag
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }

    }

    override fun clearStatus() {
        viewBinding.layoutDevice.tvPeriod.text = getString(R.string.service_validity_period_tip)
    }

    /**
     * Shows nothing unless `MainActivity.tabSwitchAllowed` is true, and clears it after showing.
     * Further automatic prompts stay silent until something sets it true again.
     * `showAllowingStateLoss` lets the dialog appear even after the host's state has been saved.
     */
    private fun showExpireDialog(msg: String) {
        if(!MainActivity.tabSwitchAllowed){
            return
        }
        val confirmDialog =
            ConfirmDialog(
                msg,
                object : ConfirmDialog.ConfirmListener {
                    override fun onConfirm() {
                        startActivity(RechargeCenterActivity::class.java, getString(R.string.menu_recharge))
                    }
                })
        confirmDialog.showAllowingStateLoss(childFragmentManager, ConfirmDialog::class.java.simpleName)
        MainActivity.tabSwitchAllowed = false
    }

    /**
     * Sets the gate to true before calling `showExpireDialog`, so a blocked menu tap always shows
     * the expired dialog even if an earlier prompt closed the gate. Returns true only when
     * `expireState` is 2.
     */
    private fun handleExpiredState(): Boolean {
        if (expireState == 2) {
            MainActivity.tabSwitchAllowed = true
            showExpireDialog(getString(R.string.expire_tip))
            return true
        }
        return false
    }

    private fun refreshData() {
        // Loads only when the device reports the gps feature. Otherwise the spinner is just
        // stopped, and the menus stay as last shown, which is the basic set at first.
        if (BreakthroughApp.appState.deviceFeature?.gps == true) {
            mPresenter.loadDeviceGps()
            mPresenter.loadDeviceStatus()
            mPresenter.loadDriveHistory(2, null, null)
            mPresenter.loadSimValidPeriod()

            //根据设备型号设置不同的主页面功能按钮
            updateMenus()
        } else {
            viewBinding.refreshLayout.isRefreshing = false
        }
    }

    /**
     * Both branches refill the same list the adapter holds, then redraw the whole grid.
     */
    private fun updateMenus() {
        if (DeviceModels.isM817Device()) {
            displayMenus.clear()
            displayMenus.addAll(m817Menus)
            viewBinding.layoutMenu.menuView.adapter?.notifyDataSetChanged()
        } else {
            displayMenus.clear()
            displayMenus.addAll(menus)
            viewBinding.layoutMenu.menuView.adapter?.notifyDataSetChanged()
        }
    }

    fun requestLocation() {
        // Phone location updates go to `onLocationUpdated` in this fragment.
        mapController?.enableLocation(this, false)
    }


    fun hideStatusText() {
        // `INVISIBLE` hides the weather line but keeps its space in the layout.
        viewBinding.tvWeatherInfo.visibility = View.INVISIBLE
    }

    private fun showStatusMessage(result: String?) {
        // The weather result can arrive after the fragment is detached. In that case it is dropped
        // instead of touching the views.
        if (!isAdded) return
        viewBinding.tvWeatherInfo.visibility = View.VISIBLE
        viewBinding.tvWeatherInfo.text = result
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: Event) {
        // Event code 1001 triggers a full reload; all other codes are ignored.
        if (event.code == 1001) {
            loadData()
        }
    }

    /**
     * The geocoder and map are released before their references are dropped. After this, every
     * safe call on them does nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        carGeocoder?.release()
        mapController?.destroy()

        weatherFetcher = null
        carGeocoder = null
        mapController = null
    }

    override fun onPause() {
        super.onPause()
        mapController?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag here means the expiry gate stays open until `showSimPeriod` runs
        // again.
        expireState = 0
        mapController?.resume()
        // Car label and device id are re-read from the app state on every resume, so a device
        // switched elsewhere shows up when the tab returns.
        updateCarInfo()
        updateDeviceId()
        if (!firstResume) {
            refreshData()
        } else {
            firstResume = false
        }
    }

    @Throws(AMapException::class)
    override fun onLocationUpdated(location: AMapLocation?) {
        // Weather is fetched only until the first result arrives. After that, onWeatherResult
        // turns weatherPending off and later fixes are ignored.
        if (location != null && weatherPending) {
            weatherFetcher?.requestWeatherForLocation(location)
        }
    }

    override fun onSearchFailed() {
        // Shown when reverse geocoding of the device fix fails.
        viewBinding.layoutLocation.tvAddress.text = getString(R.string.address_error)
    }

    override fun onWeatherResult(result: String?) {
        weatherPending = false
        showStatusMessage(result)
    }

    /**
     * Fills the location, connection and ACC lines from the status flags. M817 devices instead
     * show voltage and battery level and hide the connection and ACC lines.
     */
    override fun showDeviceStatus(status: DeviceStatus) {
        viewBinding.refreshLayout.isRefreshing = false
        viewBinding.layoutDevice.tvLocationStatus.text = getString(if (status.gps) R.string.located else R.string.not_located)
        viewBinding.layoutDevice.tvConnectStatus.text = getString(if (status.gprs) R.string.connected else R.string.disconnected)
        viewBinding.layoutDevice.tvSwitchStatus.text = getString(if (status.acc) R.string.on else R.string.off)

        if (DeviceModels.isM817Device()) {
            viewBinding.layoutDevice.tvVoltageStatus.visibility = View.VISIBLE
            viewBinding.layoutDevice.tvElectricityStatus.visibility = View.VISIBLE
            viewBinding.layoutDevice.tvConnectStatus.visibility = View.GONE
            viewBinding.layoutDevice.tvSwitchStatus.visibility = View.GONE
            // Converted to Float; a voltage of 12.5 shows as "12.5v". A null value leaves the
            // previous text.
            status.batteryVoltage?.toFloat()?.let {
                viewBinding.layoutDevice.tvVoltageStatus.text = "${it}v"
            }
            status.batteryRemainingCapacity?.toFloat()?.let {
                // A fraction scaled to percent; 0.5 shows as "50.0%".
                viewBinding.layoutDevice.tvElectricityStatus.text = "${it * 100}%"
            }
        } else {
            viewBinding.layoutDevice.tvVoltageStatus.visibility = View.GONE
            viewBinding.layoutDevice.tvElectricityStatus.visibility = View.GONE
            viewBinding.layoutDevice.tvConnectStatus.visibility = View.VISIBLE
            viewBinding.layoutDevice.tvSwitchStatus.visibility = View.VISIBLE
        }
    }

    /**
     * A failed request only stops the spinner; the views keep their previous content.
     */
    override fun requestResponseError() {
        viewBinding.refreshLayout.isRefreshing = false
    }

    /**
     * Binds each menu's title and its `selectedIconId` drawable into the grid cell.
     */
    class HomeMenuAdapter(layoutResId: Int, data: MutableList<IconMenu>) :
        BaseQuickAdapter<IconMenu, BaseViewHolder>(layoutResId, data) {

        override fun convert(holder: BaseViewHolder, item: IconMenu) {
            bindMenu(holder, item)
        }

        private fun bindMenu(holder: BaseViewHolder, item: IconMenu) {
            val tvMenu: TextView = holder.getView(R.id.tvMenu)
            val ivIcon: ImageView = holder.getView(R.id.ivIcon)
            tvMenu.text = context.getString(item.titleId)
            ivIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, item.selectedIconId))
        }
    }

    /**
     * Holds the fragment so its strings can be read while binding drive records.
     */
    class DriveHistoryAdapter(
        private val fragment: HomeFragment,
        layoutResId: Int,
        data: MutableList<DriveRecord>
    ) : BaseQuickAdapter<DriveRecord, BaseViewHolder>(layoutResId, data) {

        override fun convert(holder: BaseViewHolder, item: DriveRecord) {
            bindDriveRecord(holder, item)
        }

        private fun bindDriveRecord(holder: BaseViewHolder, item: DriveRecord) {
            val tvDate: TextView = holder.getView(R.id.tvDate)
            val tvMileage: TextView = holder.getView(R.id.tvMileage)
            val tvDuration: TextView = holder.getView(R.id.tvDuration)
            val tvSpeed: TextView = holder.getView(R.id.tvSpeed)
            val beginDate = item.beginDate
            val date: Date? = DateUtils.parse(beginDate)
            // If the begin date does not parse, `tvDate` is not written.
            if (date != null) {
                tvDate.text = DateUtils.format(date, "MM/dd HH:mm")
            }
            val distance = item.distance
            val realDistance = java.lang.String.format(fragment.getString(R.string.km), distance.toString())
            val sb = SpannableString(realDistance)
            // Shrinks to half size the two characters that follow the distance text. For 12.3 the
            // span covers indices 4 to 6. This requires the km format to put the number first and
            // follow it with at least two characters.
            sb.setSpan(
                RelativeSizeSpan(.5f),
                distance.toString().length,
                (distance.toString().length + 2),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            tvMileage.text = sb
            // Treats `takeTime` as seconds; for example, 3725 gives 1 hour, 2 minutes and 5
            // seconds.
            tvDuration.text = java.lang.String.format(
                context.getString(R.string.format_drive_duration),
                item.takeTime / 3600, item.takeTime % 3600 / 60, item.takeTime % 60
            )
            tvSpeed.text = java.lang.String.format(fragment.getString(R.string.km_h), item.averageSpeed)
        }
    }

    /**
     * Opens device switching through `switchDeviceLauncher`. The result comes back in
     * `onSwitchDeviceResult`, and `RESULT_OK` reloads everything.
     */
    private fun onSwitchDeviceClick(view: View) {
        val transmitIntent = Intent(requireContext(), SwitchDeviceActivity::class.java)
        transmitIntent.putExtra("bar_title", getString(R.string.switch_device))
        switchDeviceLauncher.launch(transmitIntent)
    }

    private fun onAllMenuClick(view: View) {
        startActivity(AllFunctionActivity::class.java, getString(R.string.all_menu))
    }

    private fun onReviewClick(view: View) {
        startActivity(DriveReviewActivity::class.java, getString(R.string.menu_review))
    }

    private fun onTrackClick(view: View) {
        startActivity(TrackingActivity::class.java, getString(R.string.menu_track))
    }

    private fun onRechargeClick(view: View) {
        startActivity(RechargeCenterActivity::class.java, getString(R.string.menu_recharge))
    }

    private fun onAnnouncementCloseClick(view: View) {
        // The banner stays hidden until `showAnnouncements` receives a non-empty list.
        viewBinding.llAnnouncement.visibility = View.GONE
    }

    private fun onRefresh() {
        // Pull-to-refresh reloads device data only; announcements are not fetched again.
        refreshData()
    }

    private fun onSwitchDeviceResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            loadData()
        }
    }
}
