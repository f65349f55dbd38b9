/*
 * Factory functions that each build a fresh IconMenu from a title resource, an icon resource and,
 * for most entries, the activity class to open. Private builders define each entry once, and the
 * public functions, named by grid and slot, return them, so an entry such as track appears in
 * several grids with the same content. The nested MenuItemsHolder keeps one further entry apart.
 */
package menu

import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.AllFunctionActivity
import com.valtelio.breakthrough.pages.device.activity.CheckInHistoryListActivity
import com.valtelio.breakthrough.pages.device.activity.CheckInSettingActivity
import com.valtelio.breakthrough.pages.device.activity.DriveBehaviorActivity
import com.valtelio.breakthrough.pages.device.activity.DriveReviewActivity
import com.valtelio.breakthrough.pages.device.activity.ElectricFenceActivity
import com.valtelio.breakthrough.pages.device.activity.MyFootprintsActivity
import com.valtelio.breakthrough.pages.device.activity.TrackReplayActivity
import com.valtelio.breakthrough.pages.device.activity.TrackingActivity
import com.valtelio.breakthrough.pages.dvr.m2.ui.activity.ConnectGuideActivity
import com.valtelio.breakthrough.pages.message.activity.AlarmMenuActivity
import com.valtelio.breakthrough.pages.profile.activity.AfterSaleSupportsActivity
import com.valtelio.breakthrough.pages.profile.activity.AroundSearchActivity
import com.valtelio.breakthrough.pages.profile.activity.BookServiceActivity
import com.valtelio.breakthrough.pages.profile.activity.CallInsurerActivity
import com.valtelio.breakthrough.pages.profile.activity.RechargeCenterActivity
import com.valtelio.breakthrough.pages.profile.activity.ServiceStewardActivity
import com.valtelio.breakthrough.pojo.IconMenu

/**
 * The menu entries of the home grid (HomeFragment), the all-functions screen (car, application and
 * tool grids) and the dash-cams' "more" screens. Each call returns a new IconMenu, so a screen may
 * change its own copy (the camera entry gets its target class on click, the sleep-mode entry its
 * title), and IconMenu equality lets a screen remove an entry by calling the same factory again.
 * The camera and sleep-mode entries have no class here: their screens decide on click.
 */
object ApplicationMenuSource {

    /**
     * A function rather than a val, so every caller gets its own instance to change.
     */
    private fun track() = IconMenu(R.string.menu_track, R.mipmap.ic_menu_track, cls = TrackingActivity::class.java)
    private fun replay() = IconMenu(R.string.menu_replay, R.mipmap.ic_menu_replay, cls = TrackReplayActivity::class.java)
    private fun review() = IconMenu(R.string.menu_review, R.mipmap.ic_menu_review, cls = DriveReviewActivity::class.java)
    private fun behavior() = IconMenu(R.string.menu_behavior, R.mipmap.ic_menu_behavior, cls = DriveBehaviorActivity::class.java)
    private fun camera() = IconMenu(R.string.menu_camera, R.mipmap.ic_menu_camera)
    private fun alarm() = IconMenu(R.string.menu_alarm, R.mipmap.ic_menu_alarm, cls = AlarmMenuActivity::class.java)
    private fun footprints() = IconMenu(R.string.my_footprints_title, R.mipmap.ic_my_footprints, cls = MyFootprintsActivity::class.java)
    private fun recharge() = IconMenu(R.string.menu_recharge, R.mipmap.ic_menu_recharge, cls = RechargeCenterActivity::class.java)
    private fun checkInHistory() = IconMenu(R.string.menu_check_in_history, R.mipmap.ic_check_in_history, cls = CheckInHistoryListActivity::class.java)
    private fun checkInSetting() = IconMenu(R.string.menu_check_in_setting, R.mipmap.ic_check_in_setting, cls = CheckInSettingActivity::class.java)
    private fun steward() = IconMenu(R.string.menu_steward, R.mipmap.ic_menu_steward, cls = ServiceStewardActivity::class.java)
    private fun book() = IconMenu(R.string.menu_book, R.mipmap.ic_menu_book, cls = BookServiceActivity::class.java)
    private fun afterSale() = IconMenu(R.string.menu_after_sale, R.mipmap.ic_menu_after_sale_supports, cls = AfterSaleSupportsActivity::class.java)
    /**
     * Opens AllFunctionActivity; both home grids have it as their tenth entry.
     */
    private fun more() = IconMenu(R.string.more, R.mipmap.ic_menu_more, cls = AllFunctionActivity::class.java)

    // 首页菜单（云端设备）
    fun firstBasicMenu() = track()
    /**
     * The basic grid's numbering skips fifth, seventh and eighth.
     */
    fun secondBasicMenu() = replay()
    fun thirdBasicMenu() = review()
    fun fourthBasicMenu() = behavior()
    fun sixthBasicMenu() = camera()
    /**
     * steward appears in the basic, M817 and tool grids alike.
     */
    fun ninthBasicMenu() = steward()
    fun tenthBasicMenu() = more()

    // 首页与 817 设备共用的菜单
    fun firstSharedMenu() = alarm()
    /**
     * The shared entries alarm, footprints and recharge are also reused by the car and application
     * grids.
     */
    fun secondSharedMenu() = footprints()
    fun thirdSharedMenu() = recharge()

    // 817 设备的首页菜单
    fun firstM817Menu() = track()
    fun secondM817Menu() = replay()
    fun fifthM817Menu() = checkInHistory()
    fun sixthM817Menu() = checkInSetting()
    /**
     * Built inline rather than by a private builder; defenseMenu in the car grid builds an
     * identical entry.
     */
    fun seventhM817Menu() = IconMenu(R.string.menu_fence, R.mipmap.ic_menu_fence, cls = ElectricFenceActivity::class.java)
    fun ninthM817Menu() = steward()
    fun tenthM817Menu() = more()

    // 全部功能：车辆
    fun firstCarMenu() = track()
    /**
     * The car grid reuses the track, replay, review and behavior builders of the basic grid, so
     * its first four slots match.
     */
    fun secondCarMenu() = replay()
    fun thirdCarMenu() = review()
    fun fourthCarMenu() = behavior()
    fun fifthCarMenu() = camera()
    fun sixthCarMenu() = alarm()
    /**
     * Returns the footprints entry, the same one secondSharedMenu gives.
     */
    fun listedModelCarMenu() = footprints()
    fun ninthCarMenu() = IconMenu(R.string.low_power_mode, R.mipmap.ic_saving)
    fun tenthCarMenu() = checkInHistory()
    /**
     * Same title, icon and target as seventhM817Menu.
     */
    fun defenseMenu() = IconMenu(R.string.menu_fence, R.mipmap.ic_menu_fence, cls = ElectricFenceActivity::class.java)

    // 全部功能：车辆与应用共用
    fun sharedMenu() = IconMenu(R.string.menu_around, R.mipmap.ic_menu_around, cls = AroundSearchActivity::class.java)

    // 全部功能：应用
    fun listedModelApplicationMenu() = recharge()
    /**
     * The report and accident entries both open CallInsurerActivity; only their title and icon
     * differ.
     */
    fun thirdApplicationMenu() = IconMenu(R.string.menu_report, R.mipmap.ic_menu_report, cls = CallInsurerActivity::class.java)
    fun fourthApplicationMenu() = IconMenu(R.string.menu_accident, R.mipmap.ic_menu_accident, cls = CallInsurerActivity::class.java)
    fun unlistedModelApplicationMenu() = IconMenu(R.string.connect_wifi_title, R.mipmap.ic_wifi_connect, cls = ConnectGuideActivity::class.java)

    // 全部功能：服务工具（M1S 的“更多”页面也用这三项）
    fun firstToolMenu() = steward()
    fun secondToolMenu() = book()
    fun thirdToolMenu() = afterSale()
    /**
     * firstMenu, secondMenu and thirdMenu are aliases that return the same three entries as the
     * tool grid.
     */
    fun firstMenu() = firstToolMenu()
    fun secondMenu() = secondToolMenu()
    fun thirdMenu() = thirdToolMenu()

    /** M15 “更多”页面：固件升级 */
    object MenuItemsHolder {
        // Built without a target class, like camera and the low-power entry.
        fun moreMenuItem() = IconMenu(R.string.menu_firmware, R.mipmap.ic_menu_firmware)
    }
}
