/*
 * Shows a device's functions as three grids: car, application and tool. initData prunes and
 * extends the menu lists by device model and features, and initMenus binds them to adapters and
 * click handlers. When intentSign is 2, some car items are blocked behind an expiry dialog.
 * Power-mode items open a confirm dialog that sends the device settings through the presenter. The
 * presenter callbacks store the settings, relabel the sleep-mode entry and rebuild the car grid
 * adapter.
 */
package com.valtelio.breakthrough.pages

import android.os.Bundle
import android.view.View
import app.binding.AllFunctionBinding
import app.dialog2.ConfirmDialog
import app.mvp.view.DeviceSettingView
import app.presenter.DevicePresenter
import app.settings2.DeviceModels
import adapter.HomeMenuAdapter
import menu.ApplicationMenuSource
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pages.dvr.m3.activity.DvrMainActivity
import com.valtelio.breakthrough.pages.dvr.m8.activity.M8MainActivity
import com.valtelio.breakthrough.pages.profile.activity.RechargeCenterActivity
import com.valtelio.breakthrough.pojo.AlarmPushConfig
import com.valtelio.breakthrough.pojo.DeviceGps
import com.valtelio.breakthrough.pojo.DeviceSetting
import com.valtelio.breakthrough.pojo.IconMenu
import obriria.HomeFragment

class AllFunctionActivity : MvpActivity<AllFunctionBinding>(), DeviceSettingView {

    /**
     * Read from the "intent_sign" extra, and 0 when the extra is missing; only the value 2
     * triggers the expiry check.
     */
    var intentSign = 0
    /**
     * Keeps its initial value until showDeviceSetting replaces it; toggleSleepMode sends all of
     * its fields back to the presenter.
     */
    var deviceSetting: DeviceSetting = DeviceSetting()
    /**
     * Holds the requested sleep mode between the update request and onDeviceSettingsUpdated, and
     * is null when no request is waiting.
     */
    private var pendingSleepMode: Int? = null


    /**
     * Built once on first access; initData then removes and appends entries, so the grid order is
     * this list after pruning, with the defense entry added at the end.
     */
    private val mainMenus by lazy {
        arrayListOf(
            ApplicationMenuSource.firstCarMenu(),
            ApplicationMenuSource.secondCarMenu(),
            ApplicationMenuSource.thirdCarMenu(),
            ApplicationMenuSource.fourthCarMenu(),
            ApplicationMenuSource.fifthCarMenu(),
            ApplicationMenuSource.sixthCarMenu(),
            ApplicationMenuSource.listedModelCarMenu(),
            ApplicationMenuSource.sharedMenu(),
            ApplicationMenuSource.ninthCarMenu(),
            ApplicationMenuSource.tenthCarMenu(),
        )
    }

    private val applicationMenus by lazy {
        arrayListOf(
            ApplicationMenuSource.sharedMenu(),
            ApplicationMenuSource.listedModelApplicationMenu(),
            ApplicationMenuSource.thirdApplicationMenu(),
            ApplicationMenuSource.fourthApplicationMenu(),
            ApplicationMenuSource.unlistedModelApplicationMenu()
        )
    }

    private val toolMenus by lazy {
        arrayListOf(
            ApplicationMenuSource.firstToolMenu(),
            ApplicationMenuSource.secondToolMenu(),
            ApplicationMenuSource.thirdToolMenu()
        )
    }

    /**
     * Returns the same mutable list, so removals and additions through this getter change what the
     * adapters display.
     */
    val mainMenuList: ArrayList<IconMenu>
        get() = mainMenus

    val applicationMenuList: ArrayList<IconMenu>
        get() = applicationMenus

    val toolMenuList: List<IconMenu>
        get() = toolMenus

    override fun loadData() {
    }

    override fun initData() {
        // Settings are fetched only for fourth-generation devices; for other devices,
        // deviceSetting stays at its default and the sleep-mode labels are never refreshed from
        // the server.
        if (BreakthroughApp.getDeviceFeature()?.fourthGeneration == true) {
            mPresenter.loadDeviceSettings()
        }
        // An unlisted model loses the listed-model car entry and the listed-model application
        // entry; any other model keeps those and drops only the unlisted-model application entry.
        if (DeviceModels.isUnlistedModel(BreakthroughApp.getDeviceInfo()?.type)) {
            mainMenuList.remove(ApplicationMenuSource.listedModelCarMenu())
            applicationMenuList.remove(ApplicationMenuSource.listedModelApplicationMenu())
        } else {
            applicationMenuList.remove(ApplicationMenuSource.unlistedModelApplicationMenu())
        }

        if (BreakthroughApp.getDeviceFeature()?.defense == true) {
            mainMenuList.add(ApplicationMenuSource.defenseMenu())
        }

    }


    override fun initViews() {
        // getInt returns 0 when the key is absent, which leaves expiry gating off.
        intent?.extras?.let {
            intentSign = it.getInt("intent_sign")
        }

        initMenus()

    }

    fun initMenus() {

        if (DeviceModels.isKnownModel(BreakthroughApp.getDeviceInfo()?.type)) {
            val carMenuAdapter = HomeMenuAdapter(this, mainMenuList)
            viewBinding.gridCar.adapter = carMenuAdapter
            // Through short-circuiting, handleExpireIfNeeded runs only for track, replay, review,
            // behavior and footprints items. For example, a replay tap with intentSign 2 shows the
            // expiry dialog, returns true and blocks navigation; a camera tap always proceeds.
            viewBinding.gridCar.setOnItemClickListener { parent, view, position, id ->
                if (!(mainMenuList[position].titleId == R.string.menu_track
                            || mainMenuList[position].titleId == R.string.menu_replay
                            || mainMenuList[position].titleId == R.string.menu_review
                            || mainMenuList[position].titleId == R.string.menu_behavior
                            || mainMenuList[position].titleId == R.string.my_footprints_title
                    ) || !handleExpireIfNeeded()
                ) {
                    // The camera target is chosen at tap time and written into the menu item: M8
                    // and M18 devices get M8MainActivity, and all others get DvrMainActivity.
                    if (mainMenuList[position].titleId == R.string.menu_camera) {
                        if (DeviceModels.isM8Device() || DeviceModels.isM18Device()) {
                            mainMenuList[position].cls = M8MainActivity::class.java
                        } else {
                            mainMenuList[position].cls = DvrMainActivity::class.java
                        }
                    }
                    val iconMenu: IconMenu = mainMenuList[position]
                    val bundle = Bundle()
                    // Only replay passes the latest GPS date, taken from HomeFragment.lastGps; the
                    // value is null when no position is known.
                    if (iconMenu.titleId == R.string.menu_replay) {
                        val gps: DeviceGps? = HomeFragment.lastGps
                        bundle.putString(
                            "latest_gps_date",
                            gps?.date
                        )
                    }
                    // An item with no target class starts nothing, but the power-mode check below
                    // still runs.
                    iconMenu.cls?.let {
                        startActivity(
                            it,
                            getString(iconMenu.titleId),
                            bundle
                        )
                    }

                    // Both labels refer to the same entry, which refreshSleepModeMenu switches
                    // between them, so a tap opens the dialog whichever state is shown.
                    if (iconMenu.titleId == R.string.monitor_mode || iconMenu.titleId == R.string.low_power_mode) {
                        showPowerSaveDialog()
                    }

                }
            }
        } else {
            // An unknown model hides the whole car section; the application and tool grids are
            // still set up below.
            viewBinding.carLayout.visibility = View.GONE
        }

        val applicationMenuAdapter = HomeMenuAdapter(this, applicationMenuList)
        viewBinding.gridApplication.adapter = applicationMenuAdapter
        // Application and tool items are not gated by expiry and pass no extras.
        viewBinding.gridApplication.setOnItemClickListener { parent, view, position, id ->
            applicationMenuList[position].cls?.let {
                startActivity(
                    it,
                    getString(applicationMenuList[position].titleId)
                )
            }
        }

        val toolMenuAdapter = HomeMenuAdapter(this, toolMenuList)
        viewBinding.gridSteward.adapter = toolMenuAdapter
        viewBinding.gridSteward.setOnItemClickListener { parent, view, position, id ->
            toolMenuList[position].cls?.let {
                startActivity(
                    it,
                    getString(toolMenuList[position].titleId)
                )
            }
        }
    }

    override fun showAlarmPushConfig(config: AlarmPushConfig) {

    }

    /**
     * The local copy is changed only after the update succeeds. A value of 1 becomes 0, and any other
     * value becomes 1. All other settings are sent back unchanged.
     */
    fun toggleSleepMode() {
        val settings = deviceSetting
        val current = settings.sleepMode
        val target = if (current == 1) 0 else 1
        // Stored before the request so the success callback can apply exactly the value that was
        // sent.
        pendingSleepMode = target
        mPresenter.updateDeviceSettings(
            settings.accOnSnapshot,
            settings.accOffSnapshot,
            settings.shakeSnapshot,
            settings.impactThreshold,
            settings.shakeThreshold,
            target
        )
    }

    fun refreshSleepModeMenu() {
        // Only a value of 1 counts as enabled. An enabled state turns the low_power_mode entry
        // into monitor_mode with the watch icon, and any other value reverses this. Calling it
        // twice in a row changes nothing more.
        val sleepModeEnabled = (deviceSetting.sleepMode == 1)
        if (sleepModeEnabled) {
            mainMenuList.forEach { menu ->
                if (menu.titleId == R.string.low_power_mode) {
                    menu.titleId = R.string.monitor_mode
                    menu.selectedIconId = R.mipmap.ic_watch
                }
            }
        } else {
            mainMenuList.forEach { menu ->
                if (menu.titleId == R.string.monitor_mode) {
                    menu.titleId = R.string.low_power_mode
                    menu.selectedIconId = R.mipmap.ic_saving
                }
            }
        }
    }

    /**
     * The adapter is rebuilt so the grid picks up the relabelled entry.
     */
    override fun showDeviceSetting(config: DeviceSetting) {
        deviceSetting = config
        refreshSleepModeMenu()
        val carMenuAdapter = HomeMenuAdapter(this, mainMenuList)
        viewBinding.gridCar.adapter = carMenuAdapter
    }

    override fun onDeviceSettingsUpdated(msg: String) {
        // Reached only for an accepted update, so the sent sleep mode is kept whatever the text.
        pendingSleepMode?.let { deviceSetting.sleepMode = it }
        pendingSleepMode = null
        // Menu labels are refreshed only when msg equals this exact text; for any other text,
        // sleepMode is updated but the labels stay as they were until the next refresh.
        if (msg == "操作成功") refreshSleepModeMenu()
        ToastUtils.showShort(msg)
        // The car grid is rebuilt whether or not the labels changed.
        val carMenuAdapter = HomeMenuAdapter(this, mainMenuList)
        viewBinding.gridCar.adapter = carMenuAdapter
    }

    override fun addEvents() {
    }

    override fun getViewBing(): AllFunctionBinding {
        return AllFunctionBinding.inflate(
            layoutInflater
        )
    }

    override val mPresenter: DevicePresenter get() {
        return DevicePresenter(this)
    }

    fun showPowerSaveDialog() {
        // The prompt is chosen from the current sleepMode (1 gives the open tip, anything else the
        // close tip); confirming toggles the mode and cancelling does nothing.
        val sleepModeEnabled = (deviceSetting.sleepMode == 1)
        val msg =
            if (sleepModeEnabled) getString(R.string.tip_open_power_saving_mode) else getString(
                R.string.tip_close_power_saving_mode
            )
        val confirmDialog = ConfirmDialog(msg, object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                toggleSleepMode()
            }

            override fun onCancel() {
            }
        })
        // Using showAllowingStateLoss lets the dialog be shown even after the activity state has
        // been saved.
        confirmDialog.showAllowingStateLoss(
            supportFragmentManager,
            ConfirmDialog::class.java.simpleName
        )
    }

    /**
     * When intentSign is 2, shows the expiry tip with a recharge option and returns true to block navigation.
     */
    fun handleExpireIfNeeded(): Boolean {
        if (intentSign == 2) {
            // Lets the expiry dialog show again, as the home tab does for an expired period,
            // whatever the user picks in the dialog.
            MainActivity.tabSwitchAllowed = true
            val tip = getString(R.string.expire_tip)
            // The dialog offers the recharge center on confirm, and navigation to the tapped item
            // stays blocked either way.
            showRechargeDialog(tip)
            return true
        }
        return false
    }

    fun showRechargeDialog(msg: String) {
        val confirmDialog = ConfirmDialog(msg, object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                startActivity(RechargeCenterActivity::class.java, getString(R.string.menu_recharge))
            }

            override fun onCancel() {
                // Cancelling only runs the listener's default behavior and opens nothing.
                super.onCancel()
            }
        })
        confirmDialog.showAllowingStateLoss(
            supportFragmentManager,
            ConfirmDialog::class.java.simpleName
        )
    }
}
