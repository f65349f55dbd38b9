/*
 * Shows a dash camera's settings and sends changes to it. initViews fills the screen from values
 * cached in CameraConnectManager.instance, the singleton that every handler here reads and some
 * write. addEvents wires each control to build a JSONObject with "f" set to "set" plus one section
 * (generic, dvr, softap or sdcard), and hands its string to HttpClient.getInstance().send. After a
 * Wi-Fi credential change, a save-time change or a format, the cached fields are overwritten
 * locally and the matching text is redrawn; the other actions only send. Every JSON build is
 * wrapped so that a JSONException is only printed.
 */
package com.valtelio.breakthrough.pages.dvr.m3.activity

import android.app.AlertDialog
import android.text.format.Formatter
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.SeekBar
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import app.binding.DvrSettingsBinding2
import dvr.connect.CameraConnectManager
import video.ffmpeg.HttpClient
import org.json.JSONException
import org.json.JSONObject

class DvrSettingsActivity : BaseActivity<DvrSettingsBinding2>() {

    override fun getViewBing(): DvrSettingsBinding2 =
        DvrSettingsBinding2.inflate(layoutInflater)

    override fun initViews() {

        // The label is built from the cached SSID and password. showApConfigDialog rebuilds it in
        // the same way after a successful change.
        viewBinding.apConfig.text = String.format(getString(R.string.wifi_config), CameraConnectManager.instance.softApSsid, CameraConnectManager.instance.softApPassword)
        // The bar runs from 0 to the camera's maxVolume, both at half the device's scale; its
        // position is doubled when it is sent back.
        viewBinding.settingVolume.max = CameraConnectManager.instance.maxVolume
        viewBinding.settingVolume.progress = CameraConnectManager.instance.currentVolume
        // The stored value is either a list index (0-4) or a time in seconds; it is normalized to the index
        viewBinding.savetimeConfig.text = when (CameraConnectManager.instance.saveTime) {
            0 -> {
                CameraConnectManager.instance.saveTime = 0
                getString(R.string.setting_save_time_1min)
            }
            1 -> {
                CameraConnectManager.instance.saveTime = 1
                getString(R.string.setting_save_time_2min)
            }
            2 -> {
                CameraConnectManager.instance.saveTime = 2
                getString(R.string.setting_save_time_3min)
            }
            3 -> {
                CameraConnectManager.instance.saveTime = 3
                getString(R.string.setting_save_time_5min)
            }
            4 -> {
                CameraConnectManager.instance.saveTime = 4
                getString(R.string.setting_save_time_10min)
            }
            // Seconds are rewritten to their index, for example 300 becomes 3, so
            // showSaveTimeDialog later receives an index. A value matching no case keeps its raw
            // stored value and shows the default text.
            60 -> {
                CameraConnectManager.instance.saveTime = 0
                getString(R.string.setting_save_time_1min)
            }
            120 -> {
                CameraConnectManager.instance.saveTime = 1
                getString(R.string.setting_save_time_2min)
            }
            180 -> {
                CameraConnectManager.instance.saveTime = 2
                getString(R.string.setting_save_time_3min)
            }
            300 -> {
                CameraConnectManager.instance.saveTime = 3
                getString(R.string.setting_save_time_5min)
            }
            600 -> {
                CameraConnectManager.instance.saveTime = 4
                getString(R.string.setting_save_time_10min)
            }
            else -> getString(R.string.default_text)
        }
        // Both G-sensor fields are ints where only 1 turns the switch on; any other value leaves
        // it off. Mute and GPS are cached as Booleans.
        viewBinding.switchGsensorWakeup.isChecked = CameraConnectManager.instance.gsensorWakeup == 1
        viewBinding.switchGlock.isChecked = CameraConnectManager.instance.gsensorLock == 1
        viewBinding.switchMute.isChecked = CameraConnectManager.instance.mute
        viewBinding.switchGps.isChecked = CameraConnectManager.instance.gpsEnabled

        // The four sizes are byte counts turned into readable units by Formatter.formatFileSize.
        // showFormatSdcardDialog reuses this same format after clearing the sizes.
        viewBinding.sdcardSize.text = String.format(getString(R.string.sdcard_storage_info),
            Formatter.formatFileSize(this, CameraConnectManager.instance.sdcardTotal),
            Formatter.formatFileSize(this, CameraConnectManager.instance.sdcardLeft),
            Formatter.formatFileSize(this, CameraConnectManager.instance.dvrDirSize),
            Formatter.formatFileSize(this, CameraConnectManager.instance.otherSize))

        viewBinding.versionDetail.text = CameraConnectManager.instance.firmwareVersion
    }

    override fun initData() {

        CameraConnectManager.instance.firmwareVersion
    }

    override fun addEvents() {

        viewBinding.settingVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // Only releasing the thumb sends, so a whole drag produces one request. The position
            // is doubled on the way out: progress 5 becomes system_volume 10. When isLinkedServer
            // is false nothing is sent, but the bar keeps its new position.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {

                if (CameraConnectManager.isLinkedServer()) {
                    try {
                        val jsonObject = JSONObject().apply {
                            put("f", "set")
                            put("generic", JSONObject().apply {
                                put("system_volume", (seekBar?.progress ?: 0) * 2)
                            })
                        }
                        HttpClient.getInstance().send(jsonObject.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
        // Opens the credential editor. The values are checked and sent only from that dialog's
        // confirm button.
        viewBinding.modifyPwd.setOnClickListener {

            showApConfigDialog()
        }
        // Sends gsensor_enable as 1 or 0 only when the new state differs from the cached
        // gsensorWakeup. A switch set to the value already cached sends nothing, and the cached
        // field is not updated here.
        viewBinding.switchGsensorWakeup.setOnCheckedChangeListener { _, isChecked ->

            if ((if (isChecked) 1 else 0) != CameraConnectManager.instance.gsensorWakeup)
                try {
                    val jsonObject = JSONObject().apply {
                        put("f", "set")
                        put("generic", JSONObject().apply {
                            put("gsensor_enable", if (isChecked) 1 else 0)
                        })
                    }
                    HttpClient.getInstance().send(jsonObject.toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
        }
        // Follows the same pattern as the wakeup switch, comparing against gsensorLock and sending
        // video_lock_enable as 1 or 0.
        viewBinding.switchGlock.setOnCheckedChangeListener { _, isChecked ->

            if ((if (isChecked) 1 else 0) != CameraConnectManager.instance.gsensorLock)
                try {
                    val jsonObject = JSONObject().apply {
                        put("f", "set")
                        put("generic", JSONObject().apply {
                            put("video_lock_enable", if (isChecked) 1 else 0)
                        })
                    }
                    HttpClient.getInstance().send(jsonObject.toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
        }
        // Mute goes under the dvr section as a JSON Boolean, not as 1/0. It is compared with the
        // cached Boolean mute before sending.
        viewBinding.switchMute.setOnCheckedChangeListener { _, isChecked ->

            if (isChecked != CameraConnectManager.instance.mute)
                try {
                    val jsonObject = JSONObject().apply {
                        put("f", "set")
                        put("dvr", JSONObject().apply {
                            put("mute_record", isChecked)
                        })
                    }
                    HttpClient.getInstance().send(jsonObject.toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
        }
        // Passes the cached saveTime, which initViews has already turned into an index when it
        // matched one of the known values.
        viewBinding.savetimeLayout.setOnClickListener {

            showSaveTimeDialog(CameraConnectManager.instance.saveTime)
        }
        // Unlike the other switches, this handler has no comparison with gpsEnabled. Each toggle
        // sends gps_watermark with the new state.
        viewBinding.switchGps.setOnCheckedChangeListener { _, isChecked ->

            try {
                val jsonObject = JSONObject().apply {
                    put("f", "set")
                    put("dvr", JSONObject().apply {
                        put("gps_watermark", isChecked)
                    })
                }
                HttpClient.getInstance().send(jsonObject.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // A cached sdcardTotal of 0 bytes is treated as no card. The user gets a toast instead of
        // the format confirmation.
        viewBinding.sdcardExist.setOnClickListener {

            if (CameraConnectManager.instance.sdcardTotal == 0L)
                ToastUtils.showShort(R.string.nosdcard)
            else
                showFormatSdcardDialog()
        }
        viewBinding.restartLayout.setOnClickListener {

            showRestartDialog()
        }
    }

    /**
     * Edits the camera's soft-AP SSID and password in a dialog prefilled from the cache. The
     * password field takes focus with its text selected, so typing replaces it.
     */
    fun showApConfigDialog() {

        val view = LayoutInflater.from(this).inflate(R.layout.dialog_ap_config, null)
        val editSsid = view.findViewById<EditText>(R.id.edit_username)
        val editPassword = view.findViewById<EditText>(R.id.edit_password)

        editSsid.setText(CameraConnectManager.instance.softApSsid)
        editPassword.setText(CameraConnectManager.instance.softApPassword)
        editPassword.setSelectAllOnFocus(true)
        editPassword.requestFocus()

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.wifi_config_title))
            .setView(view)
            .setPositiveButton(R.string.confirm) { _, _ ->

                val ssid = editSsid.text.toString()
                val password = editPassword.text.toString()

                // The SSID must be 1 to 32 characters and the password 8 to 16. For example, a
                // 7-character password shows the prompt and sends nothing. The AlertDialog still
                // closes, since returning from the listener does not stop the dismissal.
                if (ssid.isEmpty() || ssid.length > 32 || password.length < 8 || password.length > 16) {
                    ToastUtils.showShort(R.string.softap_prompt)
                    return@setPositiveButton
                }

                try {
                    val jsonObject = JSONObject().apply {
                        put("f", "set")
                        put("softap", JSONObject().apply {
                            put("ssid", ssid)
                            put("pwd", password)
                        })
                    }
                    HttpClient.getInstance().send(jsonObject.toString())
                    // The cache and label are updated only after send returns without a
                    // JSONException, so the screen keeps showing the credentials just sent.
                    CameraConnectManager.instance.softApSsid = ssid
                    CameraConnectManager.instance.softApPassword = password
                    viewBinding.apConfig.text = String.format(getString(R.string.wifi_config), ssid, password)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
            .show()
    }

    /**
     * Lets the user pick one of five save durations. time starts as selectedIndex and is replaced
     * by whichever item is tapped. The confirm handler turns it into seconds, caches the resulting
     * index and redraws the label.
     */
    fun showSaveTimeDialog(selectedIndex: Int) {

        var time = selectedIndex
        val items =
            arrayListOf(
                getString(R.string.setting_save_time_1min),
                getString(R.string.setting_save_time_2min),
                getString(R.string.setting_save_time_3min),
                getString(R.string.setting_save_time_5min),
                getString(R.string.setting_save_time_10min)
            )
        // Tapping an item only changes time; nothing is sent until confirm. Cancel leaves the
        // cached saveTime and the label as they were.
        androidx.appcompat.app.AlertDialog.Builder(this).setTitle(R.string.save_time_title)
            .setPositiveButton(R.string.confirm) { _, _ ->
                try {
                    val jsonObject = JSONObject().apply {
                        put("f", "set")
                        put("dvr", JSONObject().apply {
                            // Index to seconds, e.g. 3 → 300 s (5 min). Values already in seconds
                            // are sent as they are and become their index; anything else sends 120 s.
                            when (time) {
                                0 -> put("autosave_time", 60)
                                1 -> put("autosave_time", 120)
                                2 -> put("autosave_time", 180)
                                3 -> put("autosave_time", 300)
                                4 -> put("autosave_time", 600)
                                60 -> { time = 0; put("autosave_time", 60) }
                                120 -> { time = 1; put("autosave_time", 120) }
                                180 -> { time = 2; put("autosave_time", 180) }
                                300 -> { time = 3; put("autosave_time", 300) }
                                600 -> { time = 4; put("autosave_time", 600) }
                                else -> {
                                    time = 1
                                    put("autosave_time", 120)
                                }
                            }
                        })
                    }
                    HttpClient.getInstance().send(jsonObject.toString())
                    CameraConnectManager.instance.saveTime = time
                    // Every branch of the when above leaves time between 0 and 4, so items[time]
                    // is always in range here.
                    viewBinding.savetimeConfig.text = items[time]
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }.setNegativeButton(R.string.cancel) { _, _ ->

            }.setSingleChoiceItems(items.toTypedArray(), selectedIndex) { _, which -> time = which }
            .create().show()
    }

    /**
     * Asks for confirmation, then sends sdcard format true. It assumes the card is emptied and
     * redraws the storage text without waiting for a reply.
     */
    fun showFormatSdcardDialog() {
        AlertDialog.Builder(this).setTitle(R.string.format_sdcard)
            .setPositiveButton(R.string.confirm) { _, _ ->
                try {
                    val jsonObject = JSONObject().apply {
                        put("f", "set")
                        put("sdcard", JSONObject().apply {
                            put("format", true)
                        })
                    }
                    HttpClient.getInstance().send(jsonObject.toString())
                    // After formatting, free space is set equal to total and both used figures to
                    // zero. For example, a 32 GB card with 5 GB free is then shown as 32 GB free,
                    // with the recording folder and other data at 0 B.
                    CameraConnectManager.instance.sdcardLeft = CameraConnectManager.instance.sdcardTotal
                    CameraConnectManager.instance.dvrDirSize = 0
                    CameraConnectManager.instance.otherSize = 0
                    viewBinding.sdcardSize.text = String.format(getString(R.string.sdcard_storage_info),
                        Formatter.formatFileSize(this, CameraConnectManager.instance.sdcardTotal),
                        Formatter.formatFileSize(this, CameraConnectManager.instance.sdcardLeft),
                        Formatter.formatFileSize(this, CameraConnectManager.instance.dvrDirSize),
                        Formatter.formatFileSize(this, CameraConnectManager.instance.otherSize))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }.setNegativeButton(R.string.cancel, null)
            .create().show()
    }

    /**
     * Sends dvr restart true after confirmation. No cached field or view is changed, and cancel
     * does nothing.
     */
    fun showRestartDialog() {
        AlertDialog.Builder(this).setTitle(R.string.dvr_restart)
            .setPositiveButton(R.string.confirm) { _, _ ->

                try {
                    val jsonObject = JSONObject().apply {
                        put("f", "set")
                        put("dvr", JSONObject().apply {
                            put("restart", true)
                        })
                    }
                    HttpClient.getInstance().send(jsonObject.toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }.setNegativeButton(R.string.cancel, null)
            .create().show()
    }
}
