/*
 * Shows a settings screen for a camera device and reads and writes its parameters over HTTP. The
 * layout is a flat list of rows: fixed device-state rows, record rows built from values the device
 * reports, and two action rows. Every network call runs on a plain background thread, and its
 * result is applied on the UI thread through runOnUiThread. Changes are made by mutating the
 * shared items list and calling notifyDataSetChanged. A load first draws placeholder rows, then
 * replaces them with device state, and on the first load only, with values and option lists for
 * each parameter.
 */
package com.valtelio.breakthrough.pages.dvr.m1s.ui.activity

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.M1sSettingBinding
import app.camera.CameraHttpClient
import app.camera.HisnetCgi
import com.blankj.utilcode.util.ToastUtils
import com.kyleduo.switchbutton.SwitchButton
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import java.util.Locale
import kotlin.concurrent.thread

class M1SSettingActivity : BaseActivity<M1sSettingBinding>() {

    /**
     * The same list instance is handed to the adapter, so clearing and refilling it on the UI
     * thread, then notifying, is how every screen update happens.
     */
    private val items = mutableListOf<SettingItem>()
    private lateinit var adapter: SettingAdapter
    /**
     * wifiSsid and wifiKey are filled from the device's wifi reply and sent back together by
     * saveWifiSettings, so editing one still resends the other's last value.
     */
    private var wifiSsid = ""
    private var wifiKey = ""
    /**
     * deviceInfo and sdStatus are written on the loader thread and read by buildItems when the
     * rows are rebuilt.
     */
    private var deviceInfo = ""
    private var workMode = ""
    private var running = ""
    /**
     * Raw SD status reply from the device. It stays null until the first load returns, and
     * formatSdStatus then shows an empty value.
     */
    private var sdStatus: String? = null
    /**
     * Set on the first call to loadCapabilitiesOnce, so parameter values and option lists are
     * fetched only once per activity instance.
     */
    private var capabilitiesRequested = false
    /**
     * Marked volatile because it is set from the UI thread and from worker threads.
     */
    @Volatile private var busy = false
    
    companion object {
        // Fallback options when the device reports no parking sensitivity capability
        private val levelOptions = listOf("OFF", "LOW", "MIDDLE", "HIGH")
    }

    /**
     * Each row kind decides its layout, which widgets are shown and which handler runs in
     * initViews when it is tapped.
     */
    enum class ItemType { OPTION, SWITCH, INPUT, ACTION, INFO, HEADER }

    /**
     * One list row. rawValue holds the device's value and valueText its display label. rawOptions
     * holds the device's allowed values, and command is the parameter name used in requests and in
     * formatValue.
     */
    data class SettingItem(
        val title: String,
        val type: ItemType,
        var valueText: String = "",
        var rawValue: String = "",
        var checked: Boolean = false,
        val rawOptions: List<String> = emptyList(),
        val command: String = ""
    )

    /**
     * Binds the shared items list. Taps are passed back through onItemClick so the activity
     * decides what each row does.
     */
    class SettingAdapter(
        private val items: List<SettingItem>,
        private val onItemClick: (SettingItem) -> Unit
    ) : RecyclerView.Adapter<SettingAdapter.ViewHolder>() {

        // Header and regular rows use different layouts, so any of these views may be absent
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleTv: TextView? = itemView.findViewById(R.id.tv_title)
            val contentTv: TextView? = itemView.findViewById(R.id.tv_content)
            val switchButton: SwitchButton? = itemView.findViewById(R.id.cb_switch)
            val headerTv: TextView? = itemView.findViewById(R.id.tv_header)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // getItemViewType returns the enum ordinal, so comparing with the HEADER ordinal picks
            // the header layout, and every other type uses the regular row layout.
            val layout = if (viewType == ItemType.HEADER.ordinal) R.layout.item_m1s_setting_header else R.layout.item_m1s_setting
            val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            if (item.type == ItemType.HEADER) {
                holder.headerTv?.text = item.title
                // Recycled views may still carry a click listener from an earlier row, so it is
                // cleared here.
                holder.itemView.setOnClickListener(null)
                return
            }
            holder.titleTv?.text = item.title
            when (item.type) {
                ItemType.OPTION, ItemType.INPUT, ItemType.ACTION -> {
                    holder.titleTv?.visibility = View.VISIBLE
                    holder.contentTv?.visibility = View.VISIBLE
                    holder.switchButton?.visibility = View.GONE
                    holder.contentTv?.text = item.valueText
                    // Option, input and action values are kept to one line, while info rows in the
                    // INFO branch may wrap, for example device info joined with newlines.
                    holder.contentTv?.isSingleLine = true
                    holder.itemView.setOnClickListener { onItemClick(item) }
                }
                ItemType.SWITCH -> {
                    holder.contentTv?.visibility = View.GONE
                    holder.switchButton?.visibility = View.VISIBLE
                    // The old listener is removed before isChecked is set, so binding a row does
                    // not fire onItemClick and send a request to the device.
                    holder.switchButton?.setOnCheckedChangeListener(null)
                    holder.switchButton?.isChecked = item.checked
                    holder.switchButton?.setOnCheckedChangeListener { _, _ -> onItemClick(item) }
                    // Tapping anywhere on the row toggles the switch. That fires the
                    // checked-change listener, which reaches toggleSwitch through onItemClick.
                    holder.itemView.setOnClickListener { holder.switchButton?.toggle() }
                }
                ItemType.INFO -> {
                    holder.contentTv?.visibility = View.VISIBLE
                    holder.switchButton?.visibility = View.GONE
                    holder.contentTv?.text = item.valueText
                    holder.contentTv?.isSingleLine = false
                    holder.itemView.setOnClickListener(null)
                }
                ItemType.HEADER -> Unit
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * The enum ordinal is the view type, for example HEADER gives 5 and OPTION gives 0.
         */
        override fun getItemViewType(position: Int): Int = items[position].type.ordinal
    }

    override fun initViews() {
        viewBinding.titleBar.tvTitle.text = getString(R.string.m1s_setting_title)
        // Routes taps by row type. ACTION rows all go to showFactoryResetDialog, which then tells
        // format and reset apart by title.
        adapter = SettingAdapter(items) { item ->
            when (item.type) {
                ItemType.OPTION -> showOptionDialog(item)
                ItemType.SWITCH -> toggleSwitch(item)
                ItemType.INPUT -> showInputDialog(item)
                ItemType.ACTION -> showFactoryResetDialog(item)
                else -> Unit
            }
        }
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = adapter
        viewBinding.recyclerView.isNestedScrollingEnabled = true
        // The adapter must be assigned before loadSettings, because loadSettings calls
        // adapter.notifyDataSetChanged right away.
        loadSettings()
    }

    override fun addEvents() = Unit

    override fun initData() = Unit

    override fun getViewBing(): M1sSettingBinding {
        return M1sSettingBinding.inflate(layoutInflater)
    }

    private fun createHeader(titleRes: Int) = SettingItem(getString(titleRes), ItemType.HEADER)

    private fun markBusy() {
        // The flag is only toggled, so repeated marks or clears leave it in the same state.
        if (busy) return
        busy = true
    }

    private fun clearBusy() {
        if (!busy) return
        busy = false
    }

    // These commands are written as camera parameters, all others as common parameters
    private fun isNumericCommand(command: String): Boolean {
        return command == "MEDIAMODE" || command == "ENC_PAYLOAD_TYPE" || command == "Rec_Split_Time" || command == "ANTIFLICKER"
    }

    private fun loadCapabilitiesOnce() {
        // On later calls nothing is fetched and only the busy flag is cleared, which ends the busy
        // period that loadSettings began.
        if (capabilitiesRequested) {
            runOnUiThread { clearBusy() }
            return
        }
        // The flag is set on the calling thread, which is the loadSettings worker thread, before
        // the fetch thread starts.
        capabilitiesRequested = true
        thread {
            // All fifteen requests run one after another on this thread. A value that cannot be
            // parsed becomes an empty string, so its row shows an empty label rather than failing.
            val mediaModeCapability = HisnetCgi.parseCapabilityList(CameraHttpClient.fetchText(HisnetCgi.buildGetCamParamCapability("MEDIAMODE")))
            val recSplitCapability = HisnetCgi.parseCapabilityList(CameraHttpClient.fetchText(HisnetCgi.buildGetCamParamCapability("Rec_Split_Time")))
            val audioValue = HisnetCgi.parseValue(CameraHttpClient.fetchText(HisnetCgi.buildGetCommParam("AUDIO"))) ?: ""
            val gsrSensitivityCapability = HisnetCgi.parseCapabilityList(CameraHttpClient.fetchText(HisnetCgi.buildGetCommParamCapability("GSR_SENSITIVITY")))
            val gsrParkingCapability = HisnetCgi.parseCapabilityList(CameraHttpClient.fetchText(HisnetCgi.buildGetCommParamCapability("GSR_PARKING")))
            // When the device reports no parking options, the list falls back to the four levels
            // in levelOptions, and a blank value falls back to their first entry, "OFF". The
            // parking row therefore always appears after this fetch.
            val effectiveGsrParkingCapability = gsrParkingCapability.ifEmpty { levelOptions }
            val volumeCapability = HisnetCgi.parseCapabilityList(CameraHttpClient.fetchText(HisnetCgi.buildGetCommParamCapability("VOLUME")))
            val lowFpsCapability = HisnetCgi.parseCapabilityList(CameraHttpClient.fetchText(HisnetCgi.buildGetCommParamCapability("LOW_FPS_REC")))
            val resolutionRaw = CameraHttpClient.fetchText(HisnetCgi.buildGetCamParam("MEDIAMODE"))
            val resolutionValue = HisnetCgi.parseValue(resolutionRaw) ?: ""
            val recSplitValue = HisnetCgi.parseValue(CameraHttpClient.fetchText(HisnetCgi.buildGetCamParam("Rec_Split_Time"))) ?: ""
            val gsrSensitivityValue = HisnetCgi.parseValue(CameraHttpClient.fetchText(HisnetCgi.buildGetCommParam("GSR_SENSITIVITY"))) ?: ""
            val gsrParkingValue = HisnetCgi.parseValue(CameraHttpClient.fetchText(HisnetCgi.buildGetCommParam("GSR_PARKING"))) ?: ""
            val effectiveGsrParkingValue = gsrParkingValue.ifBlank { levelOptions.first() }
            val volumeValue = HisnetCgi.parseValue(CameraHttpClient.fetchText(HisnetCgi.buildGetCommParam("VOLUME"))) ?: ""
            val lowFpsValue = HisnetCgi.parseValue(CameraHttpClient.fetchText(HisnetCgi.buildGetCommParam("LOW_FPS_REC"))) ?: ""
            runOnUiThread {
                // The activity may have closed during the slow fetch. In that case the result is
                // dropped, but busy is still cleared.
                if (isFinishing || isDestroyed) {
                    clearBusy()
                    return@runOnUiThread
                }
                val otherItems = buildSettingItems(
                    audioValue,
                    resolutionValue,
                    recSplitValue,
                    gsrSensitivityValue,
                    effectiveGsrParkingValue,
                    volumeValue,
                    lowFpsValue,
                    mediaModeCapability,
                    recSplitCapability,
                    gsrSensitivityCapability,
                    effectiveGsrParkingCapability,
                    volumeCapability,
                    lowFpsCapability
                )
                items.clear()
                // The device-state rows are rebuilt here too, using the deviceInfo and sdStatus
                // that loadSettings stored before this call.
                items.addAll(buildItems(otherItems))
                adapter.notifyDataSetChanged()
                clearBusy()
            }
        }
    }

    /**
     * Shows placeholder rows at once, then reads state on a worker thread and replaces them. The
     * busy flag set here is cleared by loadCapabilitiesOnce or by the error path.
     */
    fun loadSettings() {
        markBusy()
        items.clear()
        // With all defaults, the audio switch is off, the four optional rows are left out, and
        // resolution and record length have no options, so tapping them shows the failure toast.
        items.addAll(buildItems(buildSettingItems()))
        adapter.notifyDataSetChanged()
        thread {
            try {
                // A stop work-mode command is sent first, and its reply is ignored. The state, SD,
                // device and wifi reads that follow run in this order.
                CameraHttpClient.fetchText(HisnetCgi.buildWorkModeCmd("stop"))
                val stateXml = CameraHttpClient.fetchText(HisnetCgi.buildGetWorkState())
                val sdStatus = CameraHttpClient.fetchText(HisnetCgi.buildGetSdStatus())
                val deviceAttr = CameraHttpClient.fetchText(HisnetCgi.buildGetDeviceAttr())
                val wifi = CameraHttpClient.fetchText(HisnetCgi.buildGetWifi())
                wifiSsid = HisnetCgi.extractAttr(wifi, "wifissid") ?: ""
                wifiKey = HisnetCgi.extractAttr(wifi, "wifikey") ?: ""
                workMode = HisnetCgi.extractAttr(stateXml, "workmode") ?: ""
                running = HisnetCgi.extractAttr(stateXml, "running") ?: ""
                this.sdStatus = sdStatus
                deviceInfo = formatDeviceInfo(deviceAttr)
                // The rows are built on the worker thread from the fields just set, and only the
                // list swap happens on the UI thread.
                val newItems = buildItems(buildSettingItems())
                runOnUiThread {
                    if (isFinishing || isDestroyed) {
                        clearBusy()
                        return@runOnUiThread
                    }
                    items.clear()
                    items.addAll(newItems)
                    adapter.notifyDataSetChanged()
                }
                // This runs right after posting the UI update and does not wait for it to finish.
                // Its own UI update is posted later, so it replaces these rows.
                loadCapabilitiesOnce()
            } catch (e: Exception) {
                runOnUiThread {
                    clearBusy()
                    ToastUtils.showShort(getString(R.string.m1s_setting_failed))
                }
            }
        }
    }

    private fun formatDeviceInfo(deviceAttr: String?): String {
        // Null or blank input gives an empty string. Otherwise each attribute that is present goes
        // on its own line. For example, model "A" with a blank soft version and board "B" gives
        // "A\nB".
        if (deviceAttr.isNullOrBlank()) return ""
        val model = HisnetCgi.extractAttr(deviceAttr, "model") ?: ""
        val softVersion = HisnetCgi.extractAttr(deviceAttr, "softversion") ?: ""
        val boardVersion = HisnetCgi.extractAttr(deviceAttr, "boardversion") ?: ""
        return listOf(
            model,
            softVersion,
            boardVersion
        ).filter { it.isNotBlank() }.joinToString("\n")
    }

    /**
     * The fixed order is: device header, device info, SD info, record header, the given record
     * rows, other header, format action, then reset action.
     */
    private fun buildItems(recordItems: List<SettingItem>): List<SettingItem> {
        val result = mutableListOf<SettingItem>()
        result.add(createHeader(R.string.m1s_group_device_state))
        result.add(SettingItem(getString(R.string.m1s_device_title), ItemType.INFO, deviceInfo))
        result.add(SettingItem(getString(R.string.m1s_sd_state), ItemType.INFO, formatSdStatus(sdStatus)))
        result.add(createHeader(R.string.m1s_group_record))
        result.addAll(recordItems)
        result.add(createHeader(R.string.m1s_group_other))
        result.add(SettingItem(getString(R.string.m1s_format_tf), ItemType.ACTION, ""))
        result.add(SettingItem(getString(R.string.m1s_factory_reset), ItemType.ACTION, ""))
        return result
    }

    private fun formatSdStatus(sdStatus: String?): String {
        // A status of "1" shows free and total space in MB from the reply's attributes. Any other
        // status, including a missing one, shows the not-inserted text.
        if (sdStatus.isNullOrBlank()) return ""
        val positionStatus = HisnetCgi.extractAttr(sdStatus, "sdstatus") ?: ""
        val free = HisnetCgi.extractAttr(sdStatus, "sdfreespace") ?: ""
        val total = HisnetCgi.extractAttr(sdStatus, "sdtotalspace") ?: ""
        return if (positionStatus == "1") {
            "已插卡 $free MB / $total MB"
        } else {
            "未插卡"
        }
    }

    /**
     * Defaults give the placeholder rows. Resolution, record length and audio are always added,
     * and each of the other four is added only when its capability list is non-empty.
     */
    private fun buildSettingItems(
        audioValue: String = "0",
        resolutionValue: String = "",
        splitValue: String = "",
        gsrSensitivityValue: String = "",
        gsrParkingValue: String = "",
        volumeValue: String = "",
        lowFpsValue: String = "",
        mediaModeCapability: List<String> = emptyList(),
        splitCapability: List<String> = emptyList(),
        gsrSensitivityCapability: List<String> = emptyList(),
        gsrParkingCapability: List<String> = emptyList(),
        volumeCapability: List<String> = emptyList(),
        lowFpsCapability: List<String> = emptyList()
    ): List<SettingItem> {
        return mutableListOf<SettingItem>().apply {
            // The resolution and record-length rows always appear, but with an empty capability
            // list showOptionDialog refuses to open them.
            add(SettingItem(getString(R.string.m1s_resolution), ItemType.OPTION, displayOptionValue("MEDIAMODE", resolutionValue), resolutionValue, rawOptions = mediaModeCapability, command = "MEDIAMODE"))
            add(SettingItem(getString(R.string.m1s_record_length), ItemType.OPTION, displayOptionValue("Rec_Split_Time", splitValue), splitValue, rawOptions = splitCapability, command = "Rec_Split_Time"))
            // The switch is on only when the raw value is exactly "1"; the default "0" leaves it
            // off.
            add(SettingItem(getString(R.string.m1s_audio), ItemType.SWITCH, displaySwitchValue("AUDIO", audioValue), audioValue, checked = audioValue == "1", command = "AUDIO"))
            if (gsrSensitivityCapability.isNotEmpty()) {
                add(SettingItem(getString(R.string.m1s_sensitivity), ItemType.OPTION, displaySwitchValue("GSR_SENSITIVITY", gsrSensitivityValue), gsrSensitivityValue, rawOptions = gsrSensitivityCapability, command = "GSR_SENSITIVITY"))
            }
            if (gsrParkingCapability.isNotEmpty()) {
                add(SettingItem(getString(R.string.m1s_parking_sensitivity), ItemType.OPTION, displaySwitchValue("GSR_PARKING", gsrParkingValue), gsrParkingValue, rawOptions = gsrParkingCapability, command = "GSR_PARKING"))
            }
            if (volumeCapability.isNotEmpty()) {
                add(SettingItem(getString(R.string.m1s_volume), ItemType.OPTION, displaySwitchValue("VOLUME", volumeValue), volumeValue, rawOptions = volumeCapability, command = "VOLUME"))
            }
            if (lowFpsCapability.isNotEmpty()) {
                add(SettingItem(getString(R.string.m1s_low_fps), ItemType.OPTION, displaySwitchValue("LOW_FPS_REC", lowFpsValue), lowFpsValue, rawOptions = lowFpsCapability, command = "LOW_FPS_REC"))
            }
        }
    }

    private fun displayOptionValue(command: String, value: String): String {
        return formatValue(command, value)
    }

    /**
     * Matching is done on the upper-cased value, so "3min" maps like "3MIN". Unknown commands or
     * values return the value unchanged.
     */
    private fun formatValue(command: String, value: String): String {
        val rawValue = value
        val v = value.uppercase(Locale.getDefault())
        return when (command) {
            "Rec_Split_Time" -> when (v) {
                "1MIN" -> "一分钟"
                "3MIN" -> "三分钟"
                "5MIN" -> "五分钟"
                else -> rawValue
            }
            "LOW_FPS_REC" -> when (v) {
                "OFF" -> "关闭"
                "15MIN" -> "15分钟"
                "12H" -> "12小时"
                "24H" -> "24小时"
                "48H" -> "48小时"
                else -> rawValue
            }
            "VOLUME" -> when (v) {
                "MUTE" -> "静音"
                "LOW" -> "低"
                "MIDDLE" -> "中"
                "HIGH" -> "高"
                else -> rawValue
            }
            "AUDIO", "SPEECH", "DRIVING_ALERT" -> if (value == "1") "开" else "关"
            "GSR_SENSITIVITY", "GSR_PARKING" -> when (v) {
                "OFF" -> "关闭"
                "LOW" -> "低"
                "MIDDLE" -> "中"
                "HIGH" -> "高"
                else -> rawValue
            }
            "FLIP", "MIRROR" -> if (v == "ON" || value == "1") "开" else "关"
            "ANTIFLICKER" -> when (v) {
                "50" -> "50Hz"
                "60" -> "60Hz"
                "NONE" -> "自动"
                else -> rawValue
            }
            else -> rawValue
        }
    }

    /**
     * The message and the action are chosen by comparing the row title with the format string. Any
     * other ACTION row gets the reset text and runs factoryReset.
     */
    private fun showFactoryResetDialog(item: SettingItem) {
        val msg = when (item.title) {
            getString(R.string.m1s_format_tf) -> getString(R.string.m1s_format_confirm)
            else -> getString(R.string.m1s_factory_reset_confirm)
        }
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.tips))
            .setMessage(msg)
            .setPositiveButton(R.string.confirm) { dialog, _ ->
                dialog.dismiss()
                if (item.title == getString(R.string.m1s_format_tf)) startFormat() else factoryReset()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun startFormat() {
        markBusy()
        thread {
            val resultText = CameraHttpClient.fetchText(HisnetCgi.buildSdFormat())
            // A reply that isSuccess accepts counts as success, and so does any reply containing
            // "sdstatus" in any letter case. A null reply fails both checks.
            val formatSuccess = HisnetCgi.isSuccess(resultText) || resultText?.contains("sdstatus", true) == true
            runOnUiThread {
                clearBusy()
                ToastUtils.showShort(
                    if (formatSuccess) {
                        getString(R.string.m1s_format_success)
                    } else {
                        getString(R.string.m1s_format_failed)
                    }
                )
            }
        }
    }

    private fun factoryReset() {
        markBusy()
        thread {
            val resultText = CameraHttpClient.fetchText(HisnetCgi.buildReset())
            // A missing response, or one that `isSvrFuncResult` accepts, is reported as a failed
            // reset. Anything else is reported as success.
            val resetFailed = resultText == null || HisnetCgi.isSvrFuncResult(resultText)
            runOnUiThread {
                clearBusy()
                ToastUtils.showShort(
                    if (resetFailed) {
                        getString(R.string.m1s_reset_failed)
                    } else {
                        getString(R.string.m1s_reset_success)
                    }
                )
            }
        }
    }

    /**
     * The value sent is the opposite of the current checked state. For example, checked AUDIO
     * sends "0", while unchecked FLIP sends "ON" as a camera parameter instead of a common one.
     */
    private fun toggleSwitch(item: SettingItem) {
        val newValue = if (item.checked) "0" else "1"
        markBusy()
        thread {
            val resultText = CameraHttpClient.fetchText(
                if (item.command == "FLIP" || item.command == "MIRROR") {
                    HisnetCgi.buildSetCamParam(item.command, if (newValue == "1") "ON" else "OFF")
                } else {
                    HisnetCgi.buildSetCommParam(item.command, newValue)
                }
            )
            val success = HisnetCgi.isSuccess(resultText)
            // The row's stored state changes only on success. On failure the item keeps its old
            // checked value, and only a toast is shown.
            runOnUiThread {
                clearBusy()
                if (success) {
                    val storedValue = if (item.command == "FLIP" || item.command == "MIRROR") {
                        if (newValue == "1") "ON" else "OFF"
                    } else {
                        newValue
                    }
                    // FLIP and MIRROR are stored as ON or OFF, and others as "0" or "1", so
                    // formatValue and later toggles read the form they expect.
                    item.rawValue = storedValue
                    item.checked = newValue == "1"
                    item.valueText = formatValue(item.command, storedValue)
                    adapter.notifyDataSetChanged()
                    ToastUtils.showShort(getString(R.string.m1s_setting_success))
                } else {
                    ToastUtils.showShort(getString(R.string.m1s_setting_failed))
                }
            }
        }
    }

    private fun showInputDialog(item: SettingItem) {
        // The field starts with the shown label, valueText, not rawValue.
        val input = EditText(this).apply {
            setText(item.valueText)
            hint = item.title
            inputType = android.text.InputType.TYPE_CLASS_TEXT
        }
        AlertDialog.Builder(this)
            .setTitle(item.title)
            .setView(input)
            .setPositiveButton(R.string.confirm) { dialog, _ ->
                dialog.dismiss()
                val value = input.text?.toString() ?: ""
                // Only the field named by the command is updated. Both wifi values are then always
                // sent together.
                when (item.command) {
                    "WIFI_SSID" -> wifiSsid = value
                    "WIFI_KEY" -> wifiKey = value
                }
                saveWifiSettings()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun saveWifiSettings() {
        markBusy()
        thread {
            val success = HisnetCgi.isSuccess(CameraHttpClient.fetchText(HisnetCgi.buildSetWifi(wifiSsid, wifiKey)))
            runOnUiThread {
                clearBusy()
                ToastUtils.showShort(if (success) getString(R.string.m1s_setting_success) else getString(R.string.m1s_setting_failed))
            }
        }
    }

    private fun showOptionDialog(item: SettingItem) {
        // With no device options there is nothing to pick, so only the failure toast is shown.
        if (item.rawOptions.isEmpty()) {
            ToastUtils.showShort(getString(R.string.m1s_setting_failed))
            return
        }
        val labels = item.rawOptions.map { formatValue(item.command, it) }.toTypedArray()
        // A current value missing from the options, such as "" on rawOptions ["1MIN","3MIN"],
        // gives index -1, which becomes 0 and preselects the first entry.
        val checked = item.rawOptions.indexOf(item.rawValue).coerceAtLeast(0)
        AlertDialog.Builder(this)
            .setTitle(item.title)
            .setSingleChoiceItems(labels, checked) { dialog, which ->
                dialog.dismiss()
                // which indexes labels, and labels were mapped from rawOptions in the same order,
                // so it gives the raw value to send.
                val selectedValue = item.rawOptions[which]
                sendValue(item, selectedValue)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Commands in isNumericCommand are sent as camera parameters and the rest as common ones. On
     * success rawValue changes, so the next dialog preselects the new value.
     */
    private fun sendValue(item: SettingItem, value: String) {
        markBusy()
        thread {
            val resultText = CameraHttpClient.fetchText(
                if (isNumericCommand(item.command)) {
                    HisnetCgi.buildSetCamParam(item.command, value)
                } else {
                    HisnetCgi.buildSetCommParam(item.command, value)
                }
            )
            val success = HisnetCgi.isSuccess(resultText)
            runOnUiThread {
                clearBusy()
                if (success) {
                    item.rawValue = value
                    item.valueText = formatValue(item.command, value)
                    adapter.notifyDataSetChanged()
                    ToastUtils.showShort(getString(R.string.m1s_setting_success))
                } else {
                    ToastUtils.showShort(getString(R.string.m1s_setting_failed))
                }
            }
        }
    }

    /**
     * Gives the same result as displayOptionValue: both just forward to formatValue.
     */
    private fun displaySwitchValue(command: String, value: String): String {
        return formatValue(command, value)
    }
}
