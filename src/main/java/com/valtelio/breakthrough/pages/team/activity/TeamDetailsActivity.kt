/*
 * Shows one team on a map: the team id from the launching intent starts TeamService, and
 * TeamPresenter loads the team so showTeamDetails can draw the title, sharing state, destination
 * panel and end-point marker. Team members' positions arrive as TeamProtocolResult events on the
 * default EventBus and are redrawn as markers, while this screen posts its own position as a
 * TeamProtocolReport on the same bus every 30 seconds. onResume reloads details and starts
 * location and reporting, and onPause stops both, so updates run only while the screen is visible.
 * The companion fields hold destination and sharing state that other classes can read.
 */
package com.valtelio.breakthrough.pages.team.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.help.Tip
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.noober.background.view.BLLinearLayout
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.navigation.activity.BaseMapActivity
import com.valtelio.breakthrough.pages.navigation.activity.RoutePlanActivity
import com.valtelio.breakthrough.pages.navigation.activity.SearchMapActivity
import com.valtelio.breakthrough.pages.team.service.TeamService
import com.valtelio.breakthrough.pojo.TeamDestination
import com.valtelio.breakthrough.pojo.TeamDetails
import com.valtelio.breakthrough.pojo.TeamPoliceInfo
import com.valtelio.breakthrough.pojo.TeamProtocolReport
import com.valtelio.breakthrough.pojo.TeamProtocolResult
import com.valtelio.breakthrough.pojo.TeamSettingInfo
import app.binding.TeamDetailsBinding
import app.mvp.view.TeamView
import app.presenter.TeamPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.settings2.DateUtils
import util.ViewUtils
import java.util.concurrent.TimeUnit

/**
 * Implements TeamView so the presenter built by createPresenter can call back here; apart from
 * showTeamDetails, onDestinationRemoved and onTeamRequestSucceeded, the view overrides only
 * forward to their defaults.
 */
class TeamDetailsActivity : BaseMapActivity<TeamDetailsBinding>(), TeamView {
    private var teamServiceIntent: Intent? = null
    /**
     * Latest fix from onLocationSuccess; while it is null, location reports, the distance text and
     * centering on the user are all skipped.
     */
    private var currentLocation: AMapLocation? = null
    /**
     * Holds only the periodic reporting subscription, disposed in onPause and replaced in
     * onResume.
     */
    private var locationDisposable: Disposable? = null
    /**
     * Last team loaded by showTeamDetails; null until the first load succeeds, which blocks
     * navigation and the distance text.
     */
    private var teamDetails: TeamDetails? = null
    /**
     * Gates marker redraws so member updates are ignored while the screen is paused.
     */
    private var isResumed = false
    private var teamId: String? = ""
    /**
     * When true, the next showTeamDetails with an address opens the destination panel and then
     * clears this flag; a new destination or an event sets it back to true.
     */
    private var isFirstLoad = true

    /**
     * Kept on the class rather than the instance, so the values are shared with every instance and
     * outlive a recreated activity in the same process.
     */
    companion object {
        /**
         * Set from the team's coordinates whenever an end-point marker is drawn; the navigation
         * button reads it.
         */
        var destinationLatLng: LatLng? = null
        /**
         * True means location sharing is on, which the server reports as sharedState 0.
         */
        var isShared = false
        var isDestinationOn = false
    }

    /**
     * One report object is reused and overwritten on every tick, so each post carries this same
     * instance.
     */
    private var protocolReport: TeamProtocolReport =
        TeamProtocolReport()

    /**
     * Handles the place chosen in SearchMapActivity and sends it to the server as the new team
     * destination.
     */
    private val destinationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Proceeds when either the loaded team or the intent's team id is present, and
                // returns only when both are missing.
                if (teamDetails == null && teamId.isNullOrEmpty()) return@registerForActivityResult
                // The chosen place comes back as a Tip parcelable under "intent_bundle"; without
                // one nothing is sent.
                val tip = result.data?.getParcelableExtra<Tip>("intent_bundle")
                tip?.apply {
                    // Reset so the reload after the update reopens the destination panel for the
                    // new place.
                    isFirstLoad = true
                    // Longitude is passed before latitude; a Tip without a point sends 0F for
                    // both.
                    createPresenter().updateTeamAddress(
                        teamDetails?.teamNumber.toString(),
                        name.toString(),
                        point?.longitude?.toFloat() ?: 0F,
                        point?.latitude?.toFloat() ?: 0F
                    )
                }
            }
        }
    /**
     * Every marker this activity adds, kept so member and end-point markers can be removed before
     * they are redrawn.
     */
    private val markers = arrayListOf<Marker>()
    override fun getViewBing(): TeamDetailsBinding {
        return TeamDetailsBinding.inflate(layoutInflater)
    }

    /**
     * Registers for EventBus before anything else, which must be paired with the unregister in
     * onDestroy, then passes the same team id on to TeamService.
     */
    override fun initViews() {
        EventBus.getDefault().register(this)
        intent?.apply {
            teamId = getStringExtra("intent_team_id")
        }
        teamServiceIntent = Intent(this, TeamService::class.java)
        teamServiceIntent?.putExtra("intent_team_id", teamId)
        startService(teamServiceIntent)
    }

    override fun initData() {
    }

    /**
     * Reports the network as always available.
     */
    override fun isNetworkAvailable(): Boolean = true


    override fun createMapView(): MapView {
        return viewBinding.mapView
    }

    override fun addEvents() {
        ViewUtils.setOnClick(viewBinding.mapTeamToolbar.backIcon) {
            finish()
        }
        ViewUtils.setOnClick(viewBinding.mapTeamToolbar.settingIcon) {
            startActivity(Intent(this, TeamSettingActivity::class.java).apply {
                putExtra("intent_team_id", teamId)
            })
        }
        // Flips isShared locally and sends the matching code; the share button and label change
        // only when showTeamDetails next reads sharedState. Example: isShared false becomes true,
        // so 0 is sent to turn sharing on.
        ViewUtils.setOnClick(viewBinding.locationShareLayout) {
            if (teamId.isNullOrEmpty()) return@setOnClick
            isShared = !isShared
            // 0 shares the location, 10 stops sharing
            createPresenter().updateTeamSettingInfo(
                teamId!!,
                if (!isShared) 10 else 0
            )
        }

        // On success the presenter calls onDestinationRemoved, which resets the panel and reloads
        // the team.
        ViewUtils.setOnClick(viewBinding.deleteLayout) {
            if (teamId.isNullOrEmpty()) return@setOnClick
            createPresenter().removeDestination(teamId!!)
        }
        ViewUtils.setOnClick(viewBinding.setDestinationLayout) {
            destinationLauncher.launch(Intent(this, SearchMapActivity::class.java))
        }

        // Closes the destination panel with the same styling as the off branch of the
        // destinationText toggle.
        ViewUtils.setOnClick(viewBinding.closeButton) {
            viewBinding.destinationText.background =
                ContextCompat.getDrawable(this, R.drawable.bg_destination_off)
            viewBinding.destinationText.setTextColor(ContextCompat.getColor(this, R.color.black))
            viewBinding.destinationTool.visibility = View.GONE
            viewBinding.bottomTool.visibility = View.VISIBLE
        }
        // Starts route planning only when the team is loaded and both destination coordinates are
        // non-zero; the team address fills both the name and the address extras.
        viewBinding.naviLayout.setOnClickListener {
            if (teamDetails == null) return@setOnClickListener
            if (destinationLatLng == null || destinationLatLng!!.latitude == 0.0 || destinationLatLng!!.longitude == 0.0) return@setOnClickListener
            Intent(this, RoutePlanActivity::class.java).apply {
                putExtra(
                    "intent_latlng",
                    LatLng(destinationLatLng!!.latitude, destinationLatLng!!.longitude)
                )
                putExtra("intent_name", teamDetails?.address)
                putExtra("intent_address", teamDetails?.address)
                putExtra("intent_team", true)
                putExtra("intent_team_id", teamId)
            }.run { startActivity(this) }
        }
        // Each tap flips isDestinationOn; turning it on shows the panel in place of the bottom
        // toolbar and schedules a distance refresh.
        viewBinding.destinationText.setOnClickListener {
            isDestinationOn = !isDestinationOn
            if (isDestinationOn) {
                viewBinding.destinationText.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_destination_on)
                viewBinding.destinationText.setTextColor(ContextCompat.getColor(this, R.color.white))
                viewBinding.destinationTool.visibility = View.VISIBLE
                viewBinding.bottomTool.visibility = View.GONE
                updateDistanceText()
            } else {
                viewBinding.destinationText.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_destination_off)
                viewBinding.destinationText.setTextColor(ContextCompat.getColor(this, R.color.black))
                viewBinding.destinationTool.visibility = View.GONE
                viewBinding.bottomTool.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Stops location updates and periodic reporting so nothing is posted while the screen is in
     * the background.
     */
    override fun onPause() {
        super.onPause()
        isResumed = false
        stopLocation()
        locationDisposable?.dispose()
    }

    /**
     * Reloads details first, then starts location and reporting; the first report fires 2 seconds
     * later, so a fix may already have arrived by then.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
        refreshTeamDetails()
        startLocation()
        startLocationReporting()
    }

    /**
     * Each access builds a new presenter, so no presenter instance is kept between calls.
     */
    override val mPresenter: TeamPresenter
        get() = createPresenter()

    fun createPresenter(): TeamPresenter {
        return TeamPresenter(this)
    }

    override fun requestResponseError() {
        super.requestResponseError()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A destination change elsewhere forces a reload that reopens the destination panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTeamDestination(teamDestination: TeamDestination) {
        isFirstLoad = true
        refreshTeamDetails()
    }

    /**
     * A police info event is handled the same way: it reloads the team and reopens the destination
     * panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTeamProtocolPolice(teamProtocolPolice: TeamPoliceInfo) {
        isFirstLoad = true
        refreshTeamDetails()
    }

    /**
     * Redraws every member marker plus the end point from the latest member positions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTeamProtocolResult(teamProtocolResult: TeamProtocolResult) {
        LogUtils.i("收到信息$teamProtocolResult")
        if (!isResumed) return
        // Removes all tracked markers, including the end point, which is added again at the end of
        // this method.
        markers.forEach {
            it.remove()
        }
        markers.clear()
        teamProtocolResult.members?.forEach {
            // Members missing either coordinate get no marker.
            it.lat?.toDouble()?.let { lat ->
                it.lon?.toDouble()?.let { lon ->
                    val latlng = LatLng(
                        lat,
                        lon
                    )
                    val view = LayoutInflater.from(this).inflate(
                        R.layout.view_team_riders_item,
                        null
                    )
                    val tvMarkName = view.findViewById<TextView>(R.id.tv_mark_name)
                    val tvTeamRole = view.findViewById<TextView>(R.id.tv_team_role)
                    val llTitle = view.findViewById<BLLinearLayout>(R.id.ll_title)
                    val tvTeamDistance = view.findViewById<TextView>(R.id.tv_team_distance)
                    val tvTeamRemainTime = view.findViewById<TextView>(R.id.tv_team_remain_time)
                    val tvTeamName = view.findViewById<TextView>(R.id.tv_team_name)

                    llTitle.visibility = View.VISIBLE
                    tvTeamDistance.visibility = View.GONE
                    tvTeamRemainTime.visibility = View.GONE
                    tvTeamName.text = it.name
                    // Marker label keeps names of up to four characters and otherwise takes the
                    // last four, e.g. "Alexander" becomes "nder"; the full name still goes to
                    // tvTeamName and the marker title.
                    val teamName = it.name
                        ?.run {
                            if (isNullOrEmpty() || this.length <= 4) {
                                it.name
                            } else {
                                it.name?.takeLast(4)
                            }
                        }.toString()
                    if (it.role.isNullOrEmpty()) {
                        tvTeamRole.visibility = View.GONE
                    } else {
                        tvTeamRole.visibility = View.VISIBLE
                        tvTeamRole.text = it.role
                    }

                    tvMarkName.text = teamName
                    // The icon is a bitmap rendered from the inflated rider view.
                    val markerOptions = MarkerOptions()
                        .position(latlng)
                    markerOptions.icon(
                        BitmapDescriptorFactory.fromView(
                            view
                        )
                    )
                    markerOptions.title(it.name)
                    aMap.addMarker(markerOptions).apply {
                        markers.add(this)
                    }
                }
            }
        }
        // Re-adds the end point from the loaded team, since the clear above removed it, and keeps
        // destinationLatLng in step.
        teamDetails?.apply {
            if (lat != null && lon != null) {
                val latlng = LatLng(
                    lat!!.toDouble(),
                    lon!!.toDouble()
                )
                destinationLatLng = latlng
                val markerOptions = MarkerOptions()
                    .position(latlng)
                markerOptions.icon(
                    BitmapDescriptorFactory.fromView(
                        LayoutInflater.from(this@TeamDetailsActivity).inflate(
                            R.layout.view_team_end_item, null
                        )
                    )
                )
                markerOptions.title(getString(R.string.end_point))
                aMap.addMarker(markerOptions).apply {
                    markers.add(this)
                }
            }
        }
    }

    /**
     * Does nothing without a team id; the result comes back through showTeamDetails.
     */
    fun refreshTeamDetails() {
        if (teamId.isNullOrEmpty()) return
        createPresenter().loadTeamDetails(teamId!!)
    }

    /**
     * After any successful team request, such as a sharing change, reloads so the screen shows the
     * server's state.
     */
    override fun onTeamRequestSucceeded() {
        super.onTeamRequestSucceeded()
        refreshTeamDetails()
    }

    /**
     * Only the newest fix is kept; reporting and distance read it later.
     */
    override fun onLocationSuccess(location: AMapLocation?) {
        currentLocation = location
    }

    /**
     * Resets the panel to its closed state and removes only markers titled as the end point before
     * reloading.
     */
    override fun onDestinationRemoved() {
        super.onDestinationRemoved()
        ToastUtils.showLong("删除目的地成功")
        viewBinding.bottomTool.visibility = View.VISIBLE
        viewBinding.destinationTool.visibility = View.GONE
        viewBinding.destinationText.background =
            ContextCompat.getDrawable(this, R.drawable.bg_destination_off)
        viewBinding.destinationText.setTextColor(ContextCompat.getColor(this, R.color.black))
        markers.forEach {
            if (it.title == getString(R.string.end_point)) {
                it.remove()
            }
        }
        refreshTeamDetails()
    }

    override fun onTeamQuit() {
        super.onTeamQuit()
    }

    /**
     * interval(2, 30) ticks at 2, 32, 62 seconds and so on, observed on the main thread; a tick
     * without a fix posts nothing.
     */
    fun startLocationReporting() {//定时上报自己的位置
        locationDisposable = Observable.interval(2, 30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                currentLocation?.apply {
                    protocolReport.lat = latitude.toFloat()
                    protocolReport.lon = longitude.toFloat()
                    protocolReport.speed = speed
                    // The timestamp is the current time formatted as yyyyMMddHHmmss and parsed
                    // back to millis through DateUtils.
                    protocolReport.time =
                        DateUtils.parseToMillis(DateUtils.formatNow("yyyyMMddHHmmss"))
                    EventBus.getDefault().post(protocolReport)
                }
            }
    }

    /**
     * Stores the team and then updates the title, the sharing controls, the destination panel and
     * the end marker or camera in that order.
     */
    override fun showTeamDetails(team: TeamDetails) {
        super.showTeamDetails(team)
        teamDetails = team
        val teamName = team.teamName
        val members = team.members
        // A null or empty member list counts as 0.
        val teamMemberSize = if (members.isNullOrEmpty()) {
            0
        } else {
            members.size
        }
        val sharedState = team.sharedState
        // isShared changes only when the server sends a state; 0 means shared, matching the codes
        // the toggle sends.
        if (sharedState != null) {
            isShared = sharedState == 0
        }
        val number = team.teamNumber
        // Title reads like "Riders(3)" for a team named Riders with three members.
        viewBinding.mapTeamToolbar.locationText.text =
            teamName?.run {
                "${this}("
            } + "$teamMemberSize)"

        if (sharedState == 0) {
            viewBinding.mapTeamToolbar.shareText.visibility = View.VISIBLE
            viewBinding.shareButton.background =
                ContextCompat.getDrawable(this, R.mipmap.team_button_on)
        } else {
            viewBinding.mapTeamToolbar.shareText.visibility = View.GONE
            viewBinding.shareButton.background =
                ContextCompat.getDrawable(this, R.mipmap.team_button_off)
        }
        viewBinding.mapTeamToolbar.numberText.text = "群号:${number}"
        // Without an address, the destination chip and panel are hidden and the bottom toolbar
        // shows.
        if (team.address.isNullOrEmpty()) {
            viewBinding.destinationText.visibility = View.GONE
            viewBinding.destinationTool.visibility = View.GONE
            viewBinding.bottomTool.visibility = View.VISIBLE
        } else {
            viewBinding.destinationText.visibility = View.VISIBLE
            viewBinding.destinationName.text = team.address
            // The panel opens automatically only on the first load after a change; later refreshes
            // leave the user's open or closed choice alone.
            if (isFirstLoad) {
                isFirstLoad = false
                viewBinding.destinationText.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_destination_on)
                viewBinding.destinationText.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
                viewBinding.destinationTool.visibility = View.VISIBLE
                viewBinding.bottomTool.visibility = View.GONE
                updateDistanceText()
            }
        }

        // With no usable destination, waits one second for a location fix and then centers on the
        // user; existing markers stay on the map.
        if (team.lat == null || team.lon == null || team.lat == 0f || team.lon == 0f) {
            Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    currentLocation?.let {
                        val latLng = LatLng(
                            it.latitude,
                            it.longitude
                        )
                        moveCameraTo(latLng)
                    }
                }
        } else {
            // clear() also removes member markers, which reappear only with the next
            // TeamProtocolResult.
            aMap.clear()
            val latLng = LatLng(
                team.lat!!.toDouble(),
                team.lon!!.toDouble()
            )
            destinationLatLng = latLng
            val markerOptions = MarkerOptions()
                .position(latLng)
            markerOptions.icon(
                BitmapDescriptorFactory.fromView(
                    LayoutInflater.from(this).inflate(
                        R.layout.view_team_end_item, null
                    )
                )
            )
            markerOptions.title(getString(R.string.end_point))
            aMap.addMarker(markerOptions).apply {
                markers.add(this)
            }
            moveCameraTo(destinationLatLng!!)
        }
    }

    /**
     * Waits two seconds so a location fix can arrive, then shows the straight-line distance in
     * kilometres to two decimals, e.g. 12345.6 m becomes "12.35"; a missing coordinate or fix
     * leaves the text unchanged.
     */
    fun updateDistanceText() {
        Observable.timer(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (teamDetails?.lat == null || teamDetails?.lon == null || currentLocation == null) return@subscribe
                val distance = AMapUtils.calculateLineDistance(
                    LatLng(
                        currentLocation!!.latitude,
                        currentLocation!!.longitude
                    ),
                    LatLng(
                        teamDetails!!.lat!!.toDouble(),
                        teamDetails!!.lon!!.toDouble()
                    )
                )
                viewBinding.destinationDistance.text =
                    "距离您的位置" + java.lang.String.format("%.2f", distance / 1000) + "公里"
            }
    }

    /**
     * This and the overrides below only call the default implementations.
     */
    override fun showTeamList(teams: ArrayList<*>) {
        super.showTeamList(teams)
    }

    override fun loginSuccess(token: String, hasInit: Boolean) {
        super.loginSuccess(token, hasInit)
    }

    override fun signOut() {
        super.signOut()
    }

    override fun showTeamSetting(team: TeamSettingInfo) {
        super.showTeamSetting(team)
    }

    override fun showLoading(loadingText: String?, loadingSrcId: Int?) {
        super.showLoading(loadingText, loadingSrcId)
    }

    override fun showLoadingView() {
        super.showLoadingView()
    }

    override fun showNetworkErrorView() {
        super.showNetworkErrorView()
    }

    override fun showUnknownErrorView() {
        super.showUnknownErrorView()
    }

    override fun showLoadingDialog(loadingText: String?, loadingSrcId: Int?) {
        super.showLoadingDialog(loadingText, loadingSrcId)
    }

    override fun hideLoadingDialog() {
        super.hideLoadingDialog()
    }

    override fun hideLoadingView() {
        super.hideLoadingView()
    }

    override fun showToast(messageId: Int, message: String?) {
        super.showToast(messageId, message)
    }

    override fun addSubscribe(disposable: Disposable) {
        super.addSubscribe(disposable)
    }
    override fun unSubscribe() {
        super.unSubscribe()
    }
}
