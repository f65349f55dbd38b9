/*
 * Shows a device's GPS track for a date range on a map and replays it point by point. The dates
 * come from the launching intent or from a date picker, and the presenter then delivers the points
 * through showRecords. That method keeps the points with valid coordinates, draws the route,
 * resolves the start and end addresses one after the other, and resets the replay cursor. Playback
 * is a Runnable that reposts itself on a main-thread Handler, walking the list from its last index
 * down to zero. The shared showingLast flag decides which address label each reverse-geocode
 * result fills.
 */
package com.valtelio.breakthrough.pages.device.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import app.binding.ActivityTrackReplayBinding
import app.dialog2.DateTimePickerDialog
import app.mvp.view.RecordListView
import app.presenter.GpsTrackPresenter
import app.settings2.LocationUtils
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.RegeocodeResult
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.DeviceGps
import com.valtelio.breakthrough.pojo.DriveRecord
import map.MapController
import map.Regeocoder
import app.settings2.DateUtils
import util.ViewUtils

class TrackReplayActivity : MvpActivity<ActivityTrackReplayBinding>(), RecordListView,
    Regeocoder.GeocodeCallback, DateTimePickerDialog.DateSelectListener {

    private lateinit var binding: ActivityTrackReplayBinding
    /**
     * Holds only points that passed the coordinate check in showRecords. The last element is
     * treated as the start of the trip and the first as the end.
     */
    private val gpsList = ArrayList<DeviceGps>()
    private var mapController: MapController? = null
    /**
     * Replay cursor. It counts down from gpsList.size - 1, and a value below zero means playback
     * has passed the first element.
     */
    private var currentIndex = 0
    /**
     * Delay in milliseconds between replay steps. While it stays at 0, each step is posted again
     * with no pause until onSpeedSelected sets a value.
     */
    private var replayDelay: Long = 0
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var geocodeHelper: Regeocoder? = null
    private var beginDate: String? = null
    private var endDate: String? = null
    private var firstLat: Double? = null
    private var firstLon: Double? = null
    private var lastLat: Double? = null
    private var lastLon: Double? = null
    /**
     * True while the next reverse-geocode result belongs to the last point (begin labels). False
     * once it belongs to the first point (end labels).
     */
    private var showingLast = true
    private val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Built on first use from the "latest_gps_date" extra, so the same dialog instance is reused
     * for every showDateDialog call.
     */
    private val dateDialog: DateTimePickerDialog by lazy {
        DateTimePickerDialog(intent.getStringExtra("latest_gps_date"), listener = this)
    }

    private fun initMapAndHelpers() {
        // 初始化地图控制器
        mapController = MapController(this, binding.mapView)
        // 初始化逆地理编码助手
        geocodeHelper = Regeocoder(this, this)
    }

    /**
     * A ViewStub can be inflated only once, so the lazy delegate keeps the inflated view and
     * returns it on later reads.
     */
    private val behaviorViews: View? by lazy {
        (binding.root.findViewById<ViewStub>(R.id.behavior))?.inflate()
    }

    private fun updateBehaviorUi(intent: Intent) {
        // Does nothing unless both beginDate and endDate are set.
        if (beginDate == null || endDate == null) return
        val record = intent.getParcelableExtra<DriveRecord>("drive_behavior")
        behaviorViews?.apply {
            // 行车时长
            findViewById<TextView>(R.id.take_time)?.let {
                // A missing record counts as 0 seconds. For example, 3725 s gives hours 1 and
                // minutes 2, which uses the hours format. 125 s gives minutes 2 and seconds 5,
                // which uses the minutes-and-seconds format.
                val totalSeconds = record?.takeTime ?: 0
                val hours = totalSeconds / 3600
                val minutes = (totalSeconds % 3600) / 60
                val secondsRemaining = totalSeconds % 60
                val durationText = if (totalSeconds >= 3600) String.format(getString(R.string.drive_duration), hours.toString(), minutes.toString())
                else String.format(getString(R.string.drive_duration_s), minutes.toString(), secondsRemaining.toString())
                it.text = durationText
            }
            // 行车里程
            findViewById<TextView>(R.id.distance)?.let {
                it.text = "${record?.distance ?: 0}"
            }
            // 平均速度
            findViewById<TextView>(R.id.average_speed)?.let {
                it.text = "${record?.averageSpeed ?: 0}"
            }
            // 最高速度
            findViewById<TextView>(R.id.max_speed)?.let {
                it.text = "${record?.maxSpeed ?: 0}"
            }
            // 超速数量
            findViewById<TextView>(R.id.speed_over)?.let {
                it.text = "${record?.overSpeedCount ?: 0}"
            }
            // 急加速数量
            findViewById<TextView>(R.id.speed_up)?.let {
                it.text = "${record?.fasCount ?: 0}"
            }
            // 急减速数量
            findViewById<TextView>(R.id.speed_down)?.let {
                it.text = "${record?.sloCount ?: 0}"
            }
            // 急转弯数量
            findViewById<TextView>(R.id.sharp_turn)?.let {
                it.text = "${record?.roundCount ?: 0}"
            }
        }
    }

    override fun getViewBing(): ActivityTrackReplayBinding {
        binding = ActivityTrackReplayBinding.inflate(layoutInflater)
        return binding
    }

    /**
     * A new GpsTrackPresenter is constructed on every read of this property.
     */
    override val mPresenter: GpsTrackPresenter
        get() = GpsTrackPresenter(this)

    override fun addEvents() {
        // Toggles between expanded and collapsed. Any other current state, such as hidden, is sent
        // to expanded.
        ViewUtils.setOnClick(binding.bottomSheet.ivExpand) {
            bottomSheetBehavior?.let {
                val targetState =
                    if (it.state == BottomSheetBehavior.STATE_EXPANDED) BottomSheetBehavior.STATE_COLLAPSED
                    else BottomSheetBehavior.STATE_EXPANDED
                it.state = targetState
            }
        }
        ViewUtils.setOnClick(binding.bottomSheet.cbPlayPause) {
            // The checkbox state has already flipped when the click arrives, so checked means the
            // user asked to play.
            if (binding.bottomSheet.cbPlayPause.isChecked) startReplay()
            else stopReplay()
        }
        ViewUtils.setOnClick(binding.mapControl.mapTraffic) {
            mapController?.toggleTraffic()
        }
        ViewUtils.setOnClick(binding.mapControl.mapSatellite) {
            mapController?.toggleMapType()
        }
    }

    override fun initViews() {
        initMapAndHelpers()
        setupBottomSheet()
        updateBehaviorUi(intent)
    }

    override fun initData() {
        beginDate = intent.getStringExtra("begin_date")
        endDate = intent.getStringExtra("end_date")
    }

    override fun loadData() {
        getTrackData()
    }

    private fun setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet.root)
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // Only the expanded and collapsed states change the arrow icon. Intermediate states
            // leave it as it was.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> binding.bottomSheet.ivExpand.setImageResource(R.mipmap.img_collapsed)
                    BottomSheetBehavior.STATE_COLLAPSED -> binding.bottomSheet.ivExpand.setImageResource(
                        R.mipmap.arrow_up
                    )
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    private fun getTrackData() {
        val begin = beginDate
        val end = endDate
        LogUtils.i("track replay>>>>>>>>>>beginDate: $begin  endDate: $end")
        // With no range from the intent, the picker is opened instead. Its onTimeRangeSelected
        // callback sets the dates and calls this method again.
        if (begin == null || end == null)
            showDateDialog()
        else
            mPresenter.loadGpsList(begin, end)
    }

    private val replayRunnable = object : Runnable {
        override fun run() {
            if (gpsList.isEmpty()) {
                stopReplay()
                return
            }
            // Progress is derived from the cursor. With 5 points, index 4 gives 0, index 2 gives
            // 40 and index 0 gives 80.
            binding.bottomSheet.progressView.progress =
                100 * (gpsList.size - 1 - currentIndex) / gpsList.size
            if (currentIndex >= 0) {
                mapController?.showDeviceMarker(
                    gpsList[currentIndex].lat,
                    gpsList[currentIndex].lon,
                    R.mipmap.ic_map_car,
                    0.5f,
                    1f
                )
                mapController?.animateTo(
                    gpsList[currentIndex].lat,
                    gpsList[currentIndex].lon
                )
                mapController?.updateMarkerInfo(gpsList[currentIndex].lat, gpsList[currentIndex].lon, gpsList[currentIndex], this@TrackReplayActivity)
                // Moves toward index 0, which is the end of the trip, and reposts this same
                // Runnable after replayDelay.
                currentIndex--
                mHandler.postDelayed(this, replayDelay)
            } else {
                // Rewinds the cursor so the next press of play starts again from the beginning of
                // the trip.
                currentIndex = gpsList.size - 1
                stopReplay()
                ToastUtils.showShort(R.string.tips_replay_complete)
            }
        }
    }

    private fun resetReplayIndex() {
        // Must run after gpsList is refilled, so the cursor matches the size of the filtered list.
        currentIndex = gpsList.size - 1
        binding.bottomSheet.progressView.progress = 0
    }

    /**
     * First step of the address chain. Its reverse-geocode result goes to updateAddress with
     * showingLast true, which then starts showFirstPoint.
     */
    private fun showLastPoint() {
        showingLast = true
        if (gpsList.isNotEmpty()) {
            val date = DateUtils.toDate(gpsList.last().date)
            binding.bottomSheet.tvBeginDate.text = DateUtils.format(date, "HH:mm")
            lastLat = gpsList.last().lat
            lastLon = gpsList.last().lon
            geocodeHelper?.regeocode(lastLat, lastLon)
        }
    }

    private fun showFirstPoint() {
        showingLast = false
        if (gpsList.isNotEmpty()) {
            val date = DateUtils.toDate(gpsList.first().date)
            binding.bottomSheet.tvEndDate.text = DateUtils.format(date, "HH:mm")
            firstLat = gpsList.first().lat
            firstLon = gpsList.first().lon
            geocodeHelper?.regeocode(firstLat, firstLon)
        }
    }

    private fun drawTrack() {
        val points = mutableListOf<com.amap.api.maps.model.LatLng>()
        // The list is reversed so the route is drawn from the last element (start) to the first
        // (end). A single point gets only a car marker and a camera move.
        for (gps in gpsList.reversed()) {
            val la = com.amap.api.maps.model.LatLng(gps.lat!!, gps.lon!!)
            points.add(la)
        }
        if (points.size > 1) {
            mapController?.showRouteWithPointMarkers(points)
        } else if (points.isNotEmpty()) {
            mapController?.showDeviceMarker(
                points.first().latitude, points.first().longitude,
                R.mipmap.ic_map_car, 0.5f, 1f
            )
            mapController?.animateTo(points.first().latitude, points.first().longitude)
        }
    }

    private fun expandBottomSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun showDateDialog() {
        // The isAdded check keeps a second tap from showing the same dialog fragment twice.
        if (!dateDialog.isAdded) {
            dateDialog.showAllowingStateLoss(supportFragmentManager, DateTimePickerDialog::class.simpleName)
        }
    }

    private fun startReplay() {
        mHandler.post(replayRunnable)
    }

    private fun stopReplay() {
        mHandler.removeCallbacks(replayRunnable)
        // Unchecks the play box so the button matches the stopped state when replay ends or the
        // activity pauses.
        binding.bottomSheet.cbPlayPause.isChecked = false
    }

    override fun onResume() {
        super.onResume()
        mapController?.resume()
    }

    override fun onPause() {
        super.onPause()
        mapController?.pause()
        // Removes pending steps so the Handler does not keep driving the map while the activity is
        // in the background.
        stopReplay()
    }

    override fun onSpeedSelected(speed: Long) {
        replayDelay = speed
    }

    override fun onTimeRangeSelected(startTime: String, endTime: String) {
        // Reloads only when the range actually changed. Picking the same range again triggers no
        // request.
        if (beginDate != startTime || endDate != endTime) {
            beginDate = startTime
            endDate = endTime
            getTrackData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view is given the saved state to create its own state.
        binding.mapView.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The date menu appears only when the intent carried no range.
        if (beginDate == null || endDate == null)
            menuInflater.inflate(R.menu.replay_date, menu)
        else
            return super.onCreateOptionsMenu(menu)
        return true
    }

    /**
     * Every menu item opens the date picker.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        showDateDialog()
        return true
    }

    override fun requestResponseError() {
    }

    override fun finishRefresh() {
        ToastUtils.showShort(R.string.tips_no_gps)
    }

    override fun showRecords(list: List<*>) {
        // The cast is unchecked. Elements are read as DeviceGps only when accessed in the loop
        // below.
        @Suppress("UNCHECKED_CAST") val records = list as List<DeviceGps>
        gpsList.clear()
        for (record in records) {
            // Points that fail LocationUtils.isValidCoordinate are dropped, so drawing and replay
            // see only the kept points.
            if (LocationUtils.isValidCoordinate(record.lat, record.lon))
                gpsList.add(record)
        }
        drawTrack()
        expandBottomSheet()
        showLastPoint()
        resetReplayIndex()
    }

    override fun onDestroy() {
        // Helpers are released and cleared before super.onDestroy.
        geocodeHelper?.release()
        mapController?.destroy()
        geocodeHelper = null
        mapController = null
        super.onDestroy()
    }

    override fun onGeocodeResult(result: GeocodeResult) {
    }

    override fun onRegeocodeResult(result: RegeocodeResult) {
        val address = result.regeocodeAddress.formatAddress
        updateAddress(address)
    }

    override fun onSearchFailed() {
        val errorAddress = getString(R.string.address_error)
        updateAddress(errorAddress)
    }

    private fun updateAddress(address: String) {
        LogUtils.i("updateAddress   地址：$address  ")
        // A single flag routes results, so lookups run in sequence. The begin address is written
        // first, then the first point's lookup is started, and its result fills the end address. A
        // failed lookup writes the error text and still moves the chain forward.
        if (showingLast) {
            binding.bottomSheet.tvBeginAddress.text = address
            showFirstPoint()
        } else {
            binding.bottomSheet.tvEndAddress.text = address
        }
    }

}
