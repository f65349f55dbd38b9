/*
 * Shows and edits the settings of a connected device. initData asks the presenter for the settings
 * and the system version, and the answers come back through onSettingsResponse and
 * onSystemVersionResponse, which fill the switches and labels. Switch clicks and dialog
 * confirmations send changes through the presenter using numeric setting codes. Results come back
 * via onSetSuccess, onRequestFailed and onFormatSuccess. The three private fields are written by
 * the settings response and read by the dialogs and the format guard, so a dialog only preselects
 * correctly after a response has arrived.
 */
package com.valtelio.breakthrough.pages.dvr.m8.activity

import android.app.AlertDialog
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pojo.m8.M8BaseResponse
import com.valtelio.breakthrough.pojo.m8.M8DeviceInfo
import app.binding.DvrSettingsBinding
import app.mvp.M8View
import app.settings3.SettingsPresenter

class M8SettingsActivity : BaseActivity<DvrSettingsBinding>(), M8View,
    View.OnClickListener {

    override fun getViewBing(): DvrSettingsBinding = DvrSettingsBinding.inflate(layoutInflater)

    /**
     * Position in the save-time option list, where 0, 1 and 2 stand for the 1, 3 and 5 minute
     * entries; it is set by onSettingsResponse and by confirming showSaveTimeDialog, and is used
     * as the dialog's preselected item.
     */
    private var saveTimeIndex = 0 // 默认索引
    /**
     * Position in the resolution option list: 0 for the n entry, 1 for the h entry.
     */
    private var resolutionIndex = 0
    /**
     * Total SD size from the last settings response, kept as text; "-1" means no response yet, and
     * formatting is offered only when the value is neither "0" nor "-1".
     */
    private var sdCardTotalSize: String="-1"

    // A new presenter is created on every access
    val presenter: SettingsPresenter
        get() = SettingsPresenter(this)
    override val mPresenter get() = presenter

    override fun onSettingsResponse(response: M8BaseResponse<*>) {
        //获取设置相关信息
        val data = response.data as String
        val settings = Gson().fromJson(data, M8DeviceInfo::class.java)
        Log.d("xuan", "------获取设置信息成功$settings")
        viewBinding.apply {
            // The switch is checked only when sound_recording is exactly the text "true".
            muteSwitch.isChecked = settings?.sound_recording == "true"

            Log.d("xuan", "-----录像时长: ${settings?.loop_recording_status}")
            // Maps the device value to a label and a dialog index; for example, "3" gives index 1
            // and the 3-minute label. Any other value shows the default text and resets the index
            // to 0, so the dialog then preselects the first option.
            autoSaveTime.text = when (settings.loop_recording_status) {
                "1" -> {
                    saveTimeIndex = 0
                    getString(R.string.setting_save_time_1min)
                }

                "3" -> {
                    saveTimeIndex = 1
                    getString(R.string.setting_save_time_3min)
                }

                "5" -> {
                    saveTimeIndex = 2
                    getString(R.string.setting_save_time_5min)
                }

                else -> {
                    saveTimeIndex = 0
                    getString(R.string.default_text)
                }
            }
                    //录像分辨率 "0"-n  "1"-h
            recordResolution.text = when (settings.record_resolution) {
                "0" -> {
                    resolutionIndex = 0
                    getString(R.string.record_resolution_n)
                }

                "1" -> {
                    resolutionIndex = 1
                    getString(R.string.record_resolution_h)
                }

                else -> {
                    resolutionIndex = 0
                    getString(R.string.default_text)
                }
            }

            directionSwitch.isChecked = settings.direction
            dipAngleSwitch.isChecked = settings.dip_angle
            altitudeSwitch.isChecked = settings.altitude
            locationSwitch.isChecked = settings.longitude_latitude
            timeSwitch.isChecked = settings.time

            mirrorFrontSwitch.isChecked = settings.front_camera_image
            mirrorFreedomSwitch.isChecked = settings.free_camera_image
            mirrorRearSwitch.isChecked = settings.rear_camera_image
            // The format string receives the total, other and available sizes, in that order.
            sdcardSize.text = String.format(
                getString(R.string.sdcard_storage_info_m8),
                settings.SD_card_total_size, settings.SD_other_size,settings.SD_available_size
            )
            sdCardTotalSize="${settings.SD_card_total_size}"
        }
    }

    override fun onSystemVersionResponse(response: M8BaseResponse<*>) {
        viewBinding.versionTitle.text = response.data as CharSequence?
    }

    override fun addEvents() {

        viewBinding.apply {

            muteSwitch.setOnClickListener {
                // Code 1003 carries the mute state. The switch has already toggled when its click
                // listener runs, so isChecked is the new state: 1 when checked, 0 otherwise.
                presenter.updateSettings(1003, if (muteSwitch.isChecked) 1 else 0)
            }

            autoSaveTimeLayout.setOnClickListener {
                showSaveTimeDialog(saveTimeIndex)
            }

            recordResolutionLayout.setOnClickListener {
                showResolutionDialog(resolutionIndex)
            }

            formatSdcardLayout.setOnClickListener {
                // A total of "0" or no response yet blocks formatting and shows the no-SD-card
                // toast instead.
                if (sdCardTotalSize!="0"&&sdCardTotalSize!="-1"){
                    showFormatDialog()
                }else{
                    ToastUtils.showShort(R.string.nosdcard)
                }
            }

            // All five watermark switches share onClick, which sends their combined state.
            directionSwitch.setOnClickListener(this@M8SettingsActivity)
            timeSwitch.setOnClickListener(this@M8SettingsActivity)
            locationSwitch.setOnClickListener(this@M8SettingsActivity)
            dipAngleSwitch.setOnClickListener(this@M8SettingsActivity)
            altitudeSwitch.setOnClickListener(this@M8SettingsActivity)

            mirrorFrontSwitch.setOnClickListener {
                // The first setMirror argument is 1 when checked and 0 otherwise. The second picks
                // the camera: these handlers use 1 for front, 2 for freedom and 0 for rear.
                if (mirrorFrontSwitch.isChecked) presenter.setMirror(1, 1) else presenter.setMirror(
                    0,
                    1
                )
            }
            mirrorFreedomSwitch.setOnClickListener {
                if (mirrorFreedomSwitch.isChecked) presenter.setMirror(1, 2) else presenter.setMirror(
                    0,
                    2
                )
            }
            mirrorRearSwitch.setOnClickListener {
                if (mirrorRearSwitch.isChecked) presenter.setMirror(1, 0) else presenter.setMirror(
                    0,
                    0
                )
            }
        }
    }

    /**
     * Both requests start together, and their results arrive separately through the response
     * callbacks.
     */
    override fun initData() {
        presenter.getSettings()
        presenter.getSystemVersion()
    }

    override fun initViews() {

    }

    private fun showResolutionDialog(selectedIndex: Int) {
        val options = arrayListOf(getString(R.string.record_resolution_n), getString(R.string.record_resolution_h))
        // tempIndex holds the radio choice until confirm. Cancelling leaves resolutionIndex, the
        // label and the device unchanged.
        var tempIndex = selectedIndex
        AlertDialog.Builder(this)
            .setTitle(R.string.record_resolution)
            .setPositiveButton(R.string.confirm) { _, _ ->
                Log.d("xuan", "------${tempIndex}")
                resolutionIndex = tempIndex
                viewBinding.recordResolution.text = options[tempIndex]
                // Code 1001 sends the list index, 0 or 1, not the label text.
                presenter.updateSettings(1001, resolutionIndex)
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setSingleChoiceItems(options.toTypedArray(), selectedIndex) { _, which ->
                tempIndex = which // 更新临时保存的选项索引
            }
            .create()
            .show()
    }


    private fun showFormatDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.format_sdcard)
            .setPositiveButton(R.string.confirm) { _, _ ->
                presenter.formatSdCard()
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
            .show()
    }

    private fun showSaveTimeDialog(selectedIndex: Int) {
        val options = arrayListOf(
            getString(R.string.setting_save_time_1min),
            getString(R.string.setting_save_time_3min),
            getString(R.string.setting_save_time_5min)
        )
        Log.d("xuan", "------selectedIndex:$selectedIndex")
        // Like the resolution dialog, the choice is applied only on confirm.
        var tempIndex = selectedIndex
        AlertDialog.Builder(this@M8SettingsActivity)
            .setTitle(R.string.save_time_title)
            .setPositiveButton(R.string.confirm) { _, _ ->
                Log.d("xuan", "------${tempIndex}")
                saveTimeIndex = tempIndex
                viewBinding.autoSaveTime.text = options[tempIndex]
                // Code 1002 sends the index 0 to 2, not minutes; choosing the 5-minute entry sends
                // 2.
                presenter.updateSettings(1002, saveTimeIndex)
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setSingleChoiceItems(options.toTypedArray(), selectedIndex) { _, which ->
                tempIndex = which // 更新临时保存的选项索引
            }
            .create()
            .show()
    }

    override fun onSetSuccess() {
        showToast2(R.string.set_success)
        Log.d("xuan", "------设置成功")
    }

    override fun onRequestFailed() {
        // A failure is only logged, so the switches keep whatever state the user toggled.
        Log.d("xuan", "------请求失败")
    }

    override fun onFormatSuccess() {
        Log.d("xuan", "-----------------" + getString(R.string.format_success))
        showToast2(R.string.format_success)
        // Reading the settings again after formatting refreshes the size text and sdCardTotalSize.
        presenter.getSettings()
    }

    override fun onClick(view: View?) {
        // Joins the switch states in a fixed order: time, location, direction, dip angle,
        // altitude. For example, true, false, true, false, false gives "truefalsetruefalsefalse",
        // and the replacements turn it into "10100".
        val result = "" +  viewBinding.timeSwitch.isChecked+viewBinding.locationSwitch.isChecked+
                viewBinding.directionSwitch.isChecked+viewBinding.dipAngleSwitch.isChecked+
                viewBinding.altitudeSwitch.isChecked
        val data=result.replace("true","1").replace("false","0")
        Log.d("xuan","------设置水印（时间、经纬度、航向、倾角、海拔）："+data)
        // All five flags are sent on every click, whichever switch was clicked, so the clicked
        // view is not used.
        presenter.setWatermark(data)
    }
}
