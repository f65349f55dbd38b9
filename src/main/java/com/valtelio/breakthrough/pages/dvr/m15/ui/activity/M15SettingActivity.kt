/*
 * Shows and edits the settings of the current camera as a list. onCreate sets up the toolbar and a
 * RecyclerView whose adapter shares the activity's settingList, then loadSettings checks the link
 * on a worker thread, builds one row per reported property and swaps the rows into that list on
 * the main thread. Row clicks and switch toggles call back into the activity, which opens a choice
 * or confirm dialog, writes the value on a new thread, reads it back, and updates the same row
 * object before notifying the adapter. formatIntDisplayValue turns raw integers into text for both
 * rows and dialog labels.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.activity

import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.dvr.m15.camera.CameraManager
import com.valtelio.breakthrough.pages.dvr.m15.sdk.CameraFixedInfo
import com.valtelio.breakthrough.pages.dvr.m15.sdk.CameraProperties
import com.valtelio.breakthrough.pages.dvr.m15.utils.M15ConnectionHelper
import statusbar.StatusBarHelper
import app.settings2.ToolbarHelper

/**
 * Activity that owns the row list, the camera calls and the dialogs, while the nested adapter and
 * divider only draw rows.
 */
class M15SettingActivity : AppCompatActivity() {

    /**
     * Set in initList, which runs before loadSettings starts its thread, so the block that
     * loadSettings posts back can always reach it.
     */
    private lateinit var adapter: M15SettingAdapter
    /**
     * The adapter keeps this same list object, so every change is made in place on the main thread
     * and then followed by a notify call; replacing the field would leave the adapter showing the
     * old list.
     */
    private val settingList = ArrayList<M15SettingItem>()

    /**
     * One row of the list. Which fields matter depends on type: OPTION_INT uses currentIntValue
     * and intOptions, OPTION_STRING uses stringOptions with valueText, SWITCH uses checked, and
     * INFO and ACTION_FORMAT use only the title and text. The var fields are changed in place
     * after a write, so the adapter sees the new state on its next bind.
     */
    data class M15SettingItem(
        @StringRes val titleRes: Int,
        val type: M15SettingItemType,
        var valueText: String = "",
        val propertyId: Int? = null,
        var currentIntValue: Int? = null,
        var checked: Boolean = false,
        val intOptions: List<Int> = emptyList(),
        val stringOptions: List<String> = emptyList()
    )

    /**
     * Picks how a row is bound and what a click does: the three option and action types open
     * dialogs, SWITCH shows a checkbox, and INFO rows are shown but not clickable.
     */
    enum class M15SettingItemType {
        OPTION_INT,
        OPTION_STRING,
        SWITCH,
        ACTION_FORMAT,
        INFO;
    }

    /**
     * Order matters: the list and adapter must exist before loadSettings posts its rows back to
     * the main thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_m15_setting_v2)

        initTitleBar()
        initList()
        loadSettings()
    }

    /**
     * Makes the status bar transparent, pads the toolbar under it, and shows the title in the
     * layout's own TextView instead of the action bar title.
     */
    private fun initTitleBar() {
        val mToolbar: Toolbar = findViewById(R.id.title_bar)

        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setLightStatus(this, false)
        ToolbarHelper.addStatusBarPadding(this, mToolbar)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.m15_setting_title)

        // The back arrow only closes the screen, and settings already written stay on the camera.
        mToolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * Wires the shared list into the adapter and routes clicks by row type. SWITCH rows fall into
     * the empty branch because their changes arrive through onSwitchChanged, and INFO rows have no
     * click listener at all.
     */
    private fun initList() {
        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = M15SettingAdapter(
            settingList,
            onItemClick = { item ->
                when (item.type) {
                    M15SettingItemType.OPTION_INT -> showIntOptionDialog(item)
                    M15SettingItemType.OPTION_STRING -> showStringOptionDialog(item)
                    M15SettingItemType.ACTION_FORMAT -> showFormatDialog(item)
                    else -> Unit
                }
            },
            onSwitchChanged = { item, checked -> updateSwitchProperty(item, checked) }
        )
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(M15SettingDivider(this))
    }

    private fun loadSettings() {
        // Checks run from the coarsest to the finest: link, current camera, command session,
        // property set. Any failure shows a toast and closes the screen before the list is built.
        // Camera calls block, so the checks and reads run on a plain background thread. All view
        // and list changes are posted back with runOnUiThread.
        Thread {
        if (!M15ConnectionHelper.ensureCameraConnected(this)) {
            runOnUiThread {
                Toast.makeText(this, getString(R.string.m15_device_not_connected), Toast.LENGTH_SHORT).show()
                finish()
            }
            return@Thread
        }
        // The camera object is read again after the link check because the manager may hold no
        // current camera, or one that has since dropped.
        val myCamera = CameraManager.getInstance().curCamera
        if (myCamera == null || !myCamera.isConnected) {
            runOnUiThread {
                Toast.makeText(this, getString(R.string.m15_device_not_connected), Toast.LENGTH_SHORT).show()
                finish()
            }
            return@Thread
        }
        // A camera can be connected while its command session is not ready, and property reads
        // below need that session.
        if (!myCamera.ensureCommandSessionReady()) {
            runOnUiThread {
                Toast.makeText(this, getString(R.string.m15_device_not_connected), Toast.LENGTH_SHORT).show()
                finish()
            }
            return@Thread
        }
        val myCameraProperties: CameraProperties? = myCamera.cameraProperties
        if (myCameraProperties == null) {
            runOnUiThread {
                Toast.makeText(this, getString(R.string.m15_load_setting_failed), Toast.LENGTH_SHORT).show()
                finish()
            }
            return@Thread
        }

        // Rows are built in a local list off the main thread. The adapter's list is cleared and
        // refilled on the main thread at the end, so a second load cannot duplicate rows.
        val settingList = ArrayList<M15SettingItem>()
        // Each camera property row is added only when the camera reports that function. The format
        // and app version rows are always present, and the firmware row appears only when the
        // firmware version is reported.
        if (myCameraProperties.hasFuction(CameraProperties.PROPERTY_VIDEO_SIZE)) {
            settingList.add(
                M15SettingItem(
                    titleRes = R.string.m15_setting_video_size,
                    type = M15SettingItemType.OPTION_STRING,
                    valueText = myCameraProperties.currentVideoSize ?: "",
                    propertyId = CameraProperties.PROPERTY_VIDEO_SIZE,
                    stringOptions = myCameraProperties.supportedVideoSizes ?: emptyList()
                )
            )
        }
        if (myCameraProperties.hasFuction(CameraProperties.PROPERTY_IMAGE_SIZE)) {
            settingList.add(
                M15SettingItem(
                    titleRes = R.string.m15_setting_image_size,
                    type = M15SettingItemType.OPTION_STRING,
                    valueText = myCameraProperties.currentImageSize ?: "",
                    propertyId = CameraProperties.PROPERTY_IMAGE_SIZE,
                    stringOptions = myCameraProperties.supportedImageSizes ?: emptyList()
                )
            )
        }
        if (myCameraProperties.hasFuction(CameraProperties.PROPERTY_WHITE_BALANCE)) {
            val wb = myCameraProperties.currentWhiteBalance
            settingList.add(
                M15SettingItem(
                    titleRes = R.string.m15_setting_white_balance,
                    type = M15SettingItemType.OPTION_INT,
                    valueText = formatIntDisplayValue(CameraProperties.PROPERTY_WHITE_BALANCE, wb),
                    propertyId = CameraProperties.PROPERTY_WHITE_BALANCE,
                    currentIntValue = wb,
                    intOptions = myCameraProperties.supportedWhiteBalances ?: emptyList()
                )
            )
        }
        if (myCameraProperties.hasFuction(CameraProperties.PROPERTY_LIGHT_FREQUENCY)) {
            val frequency = myCameraProperties.currentLightFrequency
            settingList.add(
                M15SettingItem(
                    titleRes = R.string.m15_setting_power_supply,
                    type = M15SettingItemType.OPTION_INT,
                    valueText = formatIntDisplayValue(CameraProperties.PROPERTY_LIGHT_FREQUENCY, frequency),
                    propertyId = CameraProperties.PROPERTY_LIGHT_FREQUENCY,
                    currentIntValue = frequency,
                    intOptions = myCameraProperties.supportedLightFrequencys ?: emptyList()
                )
            )
        }
        if (myCameraProperties.hasFuction(CameraProperties.PROPERTY_DATE_STAMP)) {
            val dateStamp = myCameraProperties.currentDateStamp
            settingList.add(
                M15SettingItem(
                    titleRes = R.string.m15_setting_datestamp,
                    type = M15SettingItemType.OPTION_INT,
                    valueText = formatIntDisplayValue(CameraProperties.PROPERTY_DATE_STAMP, dateStamp),
                    propertyId = CameraProperties.PROPERTY_DATE_STAMP,
                    currentIntValue = dateStamp,
                    intOptions = myCameraProperties.getsupportedDateStamps() ?: emptyList()
                )
            )
        }
        // The rows for numeric ids 55076, 55079 and 55074 are switches: any nonzero current value
        // shows as checked, and updateSwitchProperty later writes 1 or 0.
        if (myCameraProperties.hasFuction(55076)) {
            settingList.add(
                M15SettingItem(
                    titleRes = R.string.m15_setting_image_stabilization,
                    type = M15SettingItemType.SWITCH,
                    propertyId = 55076,
                    checked = myCameraProperties.getCurrentPropertyValue(
                        55076
                    ) != 0
                )
            )
        }
        if (myCameraProperties.hasFuction(55077)) {
            // The rows for 55077, 55073 and 55075 read and list their values through the generic
            // property calls, so their text depends on the matching branches in
            // formatIntDisplayValue.
            val fileLength = myCameraProperties.getCurrentPropertyValue(55077)
            settingList.add(
                M15SettingItem(
                    titleRes = R.string.m15_setting_video_file_length,
                    type = M15SettingItemType.OPTION_INT,
                    valueText = formatIntDisplayValue(55077, fileLength),
                    propertyId = 55077,
                    currentIntValue = fileLength,
                    intOptions = myCameraProperties.getSupportedPropertyValues(55077) ?: emptyList()
                )
            )
        }
        if (myCameraProperties.hasFuction(55079)) {
            settingList.add(
                M15SettingItem(
                    titleRes = R.string.m15_setting_wind_noise_reduction,
                    type = M15SettingItemType.SWITCH,
                    propertyId = 55079,
                    checked = myCameraProperties.getCurrentPropertyValue(
                        55079
                    ) != 0
                )
            )
        }
        if (myCameraProperties.hasFuction(55074)) {
            settingList.add(
                M15SettingItem(
                    titleRes = R.string.m15_setting_power_on_auto_record,
                    type = M15SettingItemType.SWITCH,
                    propertyId = 55074,
                    checked = myCameraProperties.getCurrentPropertyValue(
                        55074
                    ) != 0
                )
            )
        }
        if (myCameraProperties.hasFuction(55073)) {
            val powerOffTime = myCameraProperties.getCurrentPropertyValue(55073)
            settingList.add(
                M15SettingItem(
                    titleRes = R.string.m15_setting_auto_power_off,
                    type = M15SettingItemType.OPTION_INT,
                    valueText = formatIntDisplayValue(55073, powerOffTime),
                    propertyId = 55073,
                    currentIntValue = powerOffTime,
                    intOptions = myCameraProperties.getSupportedPropertyValues(55073) ?: emptyList()
                )
            )
        }
        if (myCameraProperties.hasFuction(55075)) {
            val ev = myCameraProperties.getCurrentPropertyValue(55075)
            settingList.add(
                M15SettingItem(
                    titleRes = R.string.m15_setting_exposure_compensation,
                    type = M15SettingItemType.OPTION_INT,
                    valueText = formatIntDisplayValue(55075, ev),
                    propertyId = 55075,
                    currentIntValue = ev,
                    intOptions = myCameraProperties.getSupportedPropertyValues(55075) ?: emptyList()
                )
            )
        }
        // The format row has no property id or value; clicking it opens only the confirm dialog.
        settingList.add(
            M15SettingItem(
                titleRes = R.string.m15_setting_format,
                type = M15SettingItemType.ACTION_FORMAT
            )
        )
        settingList.add(
            M15SettingItem(
                titleRes = R.string.m15_setting_app_version,
                type = M15SettingItemType.INFO,
                valueText = "1.9.0"
            )
        )
        // The firmware row is added only when this id is reported, and its text falls back to an
        // empty string when the camera has no fixed info.
        if (myCameraProperties.hasFuction(CameraFixedInfo.PROPERTY_FIRMWARE_VERSION)) {
            settingList.add(
                M15SettingItem(
                    titleRes = R.string.m15_setting_firmware_version,
                    type = M15SettingItemType.INFO,
                    valueText = myCamera.cameraFixedInfo?.cameraVersion ?: ""
                )
            )
        }
        // Swapping the rows on the main thread keeps the adapter from reading the list while it
        // changes, because the adapter binds on that thread.
        runOnUiThread {
            this.settingList.clear()
            this.settingList.addAll(settingList)
            adapter.notifyDataSetChanged()
        }
        }.start()
    }

    /**
     * Formatting starts only from the positive button, and cancel closes the dialog with no camera
     * call.
     */
    private fun showFormatDialog(item: M15SettingItem) {
        AlertDialog.Builder(this)
            .setTitle(R.string.tips)
            .setMessage(R.string.m15_format_confirm)
            .setPositiveButton(R.string.confirm) { _, _ -> formatStorage(item) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * With no reported options this shows a toast instead of an empty dialog. Labels use the same
     * formatter as the row text, so dialog entries match what the list shows.
     */
    private fun showIntOptionDialog(item: M15SettingItem) {
        val options = item.intOptions
        if (options.isEmpty()) {
            Toast.makeText(this, getString(R.string.m15_not_support), Toast.LENGTH_SHORT).show()
            return
        }
        val labels = options.map { formatIntDisplayValue(item.propertyId, it) }.toTypedArray()
        // Falls back from the stored int to the parsed text to the first option. Example: options
        // [0, 1], with no stored int and empty text, gives 0, and so index 0 is checked.
        val currentValue = item.currentIntValue ?: item.valueText.toIntOrNull() ?: options.first()
        // A value missing from the options gives -1 from indexOf, which is raised to 0, so the
        // first entry is checked and no out-of-range index reaches the dialog.
        val checkedIndex = options.indexOf(currentValue).coerceAtLeast(0)
        AlertDialog.Builder(this)
            .setTitle(item.titleRes)
            .setSingleChoiceItems(labels, checkedIndex) { dialog, which ->
                dialog.dismiss()
                // Picking an entry closes the dialog at once and writes the value, even when it
                // equals the current one.
                applyIntOption(item, options[which])
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Works like the int dialog, but matches the current valueText against the option strings
     * directly, with no label formatting.
     */
    private fun showStringOptionDialog(item: M15SettingItem) {
        val options = item.stringOptions
        if (options.isEmpty()) {
            Toast.makeText(this, getString(R.string.m15_not_support), Toast.LENGTH_SHORT).show()
            return
        }
        val checkedIndex = options.indexOf(item.valueText).coerceAtLeast(0)
        AlertDialog.Builder(this)
            .setTitle(item.titleRes)
            .setSingleChoiceItems(options.toTypedArray(), checkedIndex) { dialog, which ->
                dialog.dismiss()
                applyStringOption(item, options[which])
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Writes 1 or 0 off the main thread, then reads the value back, so the checkbox ends up
     * showing what the camera reports and not just what was tapped. Returns early without any
     * feedback when the row has no id or there is no current camera.
     */
    private fun updateSwitchProperty(item: M15SettingItem, checked: Boolean) {
        val propertyId = item.propertyId ?: return
        val myCameraProperties = CameraManager.getInstance().curCamera?.cameraProperties ?: return
        val activity = this
        Thread {
            val newValue = if (checked) 1 else 0
            val setResult = try {
                myCameraProperties.setPropertyValue(propertyId, newValue)
            } catch (_: Exception) {
                false
            }
            // If the read-back throws, the tapped state is kept. If the write failed but the read
            // works, the checkbox snaps back to the camera's value.
            val currentChecked = try {
                myCameraProperties.getCurrentPropertyValue(propertyId) != 0
            } catch (_: Exception) {
                checked
            }
            // All row changes happen here on the main thread. notifyDataSetChanged rebinds the
            // checkbox with its listener detached, so the corrected state does not start another
            // write.
            activity.runOnUiThread {
                item.checked = currentChecked
                activity.adapter.notifyDataSetChanged()
                val message = if (setResult) R.string.m15_setting_success else R.string.m15_setting_failed
                Toast.makeText(activity, activity.getString(message), Toast.LENGTH_SHORT).show()
            }
        }.start()
    }

    /**
     * White balance, light frequency and date stamp use their own setters and getters. Every other
     * id goes through the generic property calls, and any exception counts as a failed write.
     */
    private fun applyIntOption(item: M15SettingItem, value: Int) {
        val propertyId = item.propertyId ?: return
        val myCameraProperties = CameraManager.getInstance().curCamera?.cameraProperties ?: return
        val activity = this
        Thread {
            val setResult = try {
                when (propertyId) {
                    CameraProperties.PROPERTY_WHITE_BALANCE -> myCameraProperties.setWhiteBalance(value)
                    CameraProperties.PROPERTY_LIGHT_FREQUENCY -> myCameraProperties.setLightFrequency(value)
                    CameraProperties.PROPERTY_DATE_STAMP -> myCameraProperties.setDateStamp(value)
                    else -> myCameraProperties.setPropertyValue(propertyId, value)
                }
            } catch (_: Exception) {
                false
            }
            val currentValue = try {
                when (propertyId) {
                    CameraProperties.PROPERTY_WHITE_BALANCE -> myCameraProperties.currentWhiteBalance
                    CameraProperties.PROPERTY_LIGHT_FREQUENCY -> myCameraProperties.currentLightFrequency
                    CameraProperties.PROPERTY_DATE_STAMP -> myCameraProperties.currentDateStamp
                    else -> myCameraProperties.getCurrentPropertyValue(propertyId)
                }
            } catch (_: Exception) {
                // When the read-back throws, the requested value is shown as if it had been
                // applied.
                value
            }
            // Keep the requested value when the camera reports one that is not among the options
            val normalizedValue = if (setResult && value in item.intOptions && currentValue !in item.intOptions) {
                value
            } else {
                currentValue
            }
            activity.runOnUiThread {
                item.currentIntValue = normalizedValue
                item.valueText = formatIntDisplayValue(propertyId, normalizedValue)
                activity.adapter.notifyDataSetChanged()
                val message = if (setResult) R.string.m15_setting_success else R.string.m15_setting_failed
                Toast.makeText(activity, activity.getString(message), Toast.LENGTH_SHORT).show()
            }
        }.start()
    }

    /**
     * Only video size and image size can be written. For any other id the write result is false,
     * so the row shows the picked value while the toast reports failure.
     */
    private fun applyStringOption(item: M15SettingItem, value: String) {
        val propertyId = item.propertyId ?: return
        val myCameraProperties = CameraManager.getInstance().curCamera?.cameraProperties ?: return
        val activity = this
        Thread {
            val setResult = try {
                when (propertyId) {
                    CameraProperties.PROPERTY_VIDEO_SIZE -> myCameraProperties.setVideoSize(value)
                    CameraProperties.PROPERTY_IMAGE_SIZE -> myCameraProperties.setImageSize(value)
                    else -> false
                }
            } catch (_: Exception) {
                false
            }
            val currentValue = try {
                when (propertyId) {
                    CameraProperties.PROPERTY_VIDEO_SIZE -> myCameraProperties.currentVideoSize
                    CameraProperties.PROPERTY_IMAGE_SIZE -> myCameraProperties.currentImageSize
                    else -> value
                }
            } catch (_: Exception) {
                value
            } ?: value
            activity.runOnUiThread {
                item.valueText = currentValue
                activity.adapter.notifyDataSetChanged()
                val message = if (setResult) R.string.m15_setting_success else R.string.m15_setting_failed
                Toast.makeText(activity, activity.getString(message), Toast.LENGTH_SHORT).show()
            }
        }.start()
    }

    /**
     * Needs the current camera with both properties and an action object, and otherwise returns
     * without a message. The card check and the format both run off the main thread.
     */
    private fun formatStorage(item: M15SettingItem) {
        val myCamera = CameraManager.getInstance().curCamera ?: return
        val myCameraProperties = myCamera.cameraProperties ?: return
        val myCameraAction = myCamera.cameraAction ?: return
        val activity = this
        Thread {
            // An exception while checking for the card is treated as no card, which shows the
            // no-card toast and skips formatting.
            val exists = try {
                myCameraProperties.isSDCardExist
            } catch (_: Exception) {
                false
            }
            if (!exists) {
                activity.runOnUiThread {
                    Toast.makeText(activity, activity.getString(R.string.m15_no_sd_card), Toast.LENGTH_SHORT).show()
                }
                return@Thread
            }
            val formatResult = try {
                myCameraAction.formatStorage()
            } catch (_: Exception) {
                false
            }
            activity.runOnUiThread {
                val message = if (formatResult) R.string.m15_format_success else R.string.m15_format_failed
                Toast.makeText(activity, activity.getString(message), Toast.LENGTH_SHORT).show()
                // Rebinds the format row after the toast. The row's own data is not changed by
                // formatting.
                activity.adapter.notifyItemChanged(activity.settingList.indexOf(item))
            }
        }.start()
    }

    /**
     * A null or unmatched property id falls through to the plain number. Example: white balance 9
     * gives "9", and light frequency 1 gives the 60 Hz string.
     */
    private fun formatIntDisplayValue(propertyId: Int?, value: Int): String {
        return when (propertyId) {
            CameraProperties.PROPERTY_WHITE_BALANCE ->
                when (value) {
                    1 -> "自动"
                    2 -> "日光"
                    3 -> "阴天"
                    4 -> "荧光灯"
                    5 -> "钨丝灯"
                    else -> value.toString()
                }
            CameraProperties.PROPERTY_LIGHT_FREQUENCY ->
                when (value) {
                    0 -> getString(R.string.m15_value_frequency_50hz)
                    1 -> getString(R.string.m15_value_frequency_60hz)
                    else -> value.toString()
                }
            CameraProperties.PROPERTY_DATE_STAMP ->
                when (value) {
                    1 -> getString(R.string.m15_value_off)
                    2 -> getString(R.string.m15_value_date)
                    3 -> getString(R.string.m15_value_date_time)
                    else -> value.toString()
                }
            55077 -> formatVideoFileLength(value)
            // A zero shows the off string, and any other value gets a seconds suffix, so 60 gives
            // "60s".
            55073 -> if (value == 0) getString(R.string.m15_value_off) else "${value}s"
            55075 -> formatExposureCompensation(value)
            else -> value.toString()
        }
    }

    // Values below 1000 are seconds; otherwise the thousands are megabytes and the remainder seconds
    private fun formatVideoFileLength(value: Int): String {
        return when {
            value == 0 -> "无限"
            value < 1000 -> "${value / 60}${getString(R.string.min)}"
            value % 1000 == 0 -> "${value / 1000}MB"
            else -> "${(value % 1000) / 60}${getString(R.string.min)} + ${value / 1000}MB"
        }
    }

    // Bit 31 marks a negative value, bit 30 a value in tenths; the low 24 bits hold the magnitude
    private fun formatExposureCompensation(value: Int): String {
        val isMinus = (value and Int.MIN_VALUE) == Int.MIN_VALUE
        val valueLong = value and 0x00FFFFFF
        val valueString = if ((value and 0x40000000) == 0x40000000) {
            (valueLong / 10.0).toString()
        } else {
            (valueLong / 1.0).toString()
        }
        return "EV ${if (isMinus) "-" else ""}$valueString"
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. At density 3.0, 1 dp becomes 3 px
     * and 20 dp becomes 60 px.
     */
    private fun dpToPx(dp: Float): Int {
        val density = resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * Binds rows from the activity's list without copying it, and passes clicks and checkbox
     * changes back through the two callbacks without touching the camera itself.
     */
    class M15SettingAdapter(
        private val items: List<M15SettingItem>,
        private val onItemClick: (M15SettingItem) -> Unit,
        private val onSwitchChanged: (M15SettingItem, Boolean) -> Unit
    ) : RecyclerView.Adapter<M15SettingAdapter.SettingViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dvr_setting, parent, false)
            return SettingViewHolder(view)
        }

        /**
         * Every branch sets visibility, drawables and listeners, because a recycled holder may
         * still carry the state of a row of another type.
         */
        override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
            val item = items[position]
            holder.titleTv.setText(item.titleRes)

            when (item.type) {
                M15SettingItemType.SWITCH -> {
                    holder.switchCb.visibility = View.VISIBLE
                    holder.contentTv.visibility = View.GONE
                    // The old listener is removed before isChecked is set, so binding a recycled
                    // holder does not fire onSwitchChanged and start a camera write for the wrong
                    // row.
                    holder.switchCb.setOnCheckedChangeListener(null)
                    holder.switchCb.isChecked = item.checked
                    holder.switchCb.setOnCheckedChangeListener { _, isChecked ->
                        onSwitchChanged(item, isChecked)
                    }
                    // Tapping anywhere on the row toggles the checkbox, which fires the listener
                    // above just as a direct tap would.
                    holder.itemView.setOnClickListener { holder.switchCb.toggle() }
                }

                M15SettingItemType.INFO -> {
                    holder.switchCb.visibility = View.GONE
                    holder.contentTv.visibility = View.VISIBLE
                    holder.contentTv.text = item.valueText
                    // Clears the arrow icon that a recycled option row may have left, so info rows
                    // look non-clickable.
                    holder.contentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    holder.itemView.setOnClickListener(null)
                }

                else -> {
                    holder.switchCb.visibility = View.GONE
                    holder.contentTv.visibility = View.VISIBLE
                    holder.contentTv.text = item.valueText
                    holder.contentTv.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.img_arrow_right,
                        0
                    )
                    holder.itemView.setOnClickListener { onItemClick(item) }
                }
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * Looks up the three views once per holder, so bind calls do no further view searching.
         */
        class SettingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleTv: TextView = view.findViewById(R.id.tv_title)
            val contentTv: TextView = view.findViewById(R.id.tv_content)
            val switchCb: CheckBox = view.findViewById(R.id.cb_switch)
        }
    }

    /**
     * Draws a 1 dp grey line under each visible row except the last, inset 20 dp from both sides.
     * Sizes are taken from the activity once, at construction.
     */
    class M15SettingDivider(activity: M15SettingActivity) : RecyclerView.ItemDecoration() {
        private val paint = Paint()
        private val dividerHeight = activity.dpToPx(1f)
        private val leftMargin = activity.dpToPx(20f)

        init {
            paint.color = ContextCompat.getColor(activity, android.R.color.darker_gray)
            paint.style = Paint.Style.FILL
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            val childCount = parent.childCount
            // With no rows or a single row there is nothing to separate, so nothing is drawn.
            if (childCount <= 1) return
            for (i in 0 until childCount - 1) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                // The line starts at the child's bottom plus its bottom margin. It is drawn in
                // onDraw, so it sits beneath the row views and shows only where they leave room.
                val top = child.bottom + params.bottomMargin
                val bottom = top + dividerHeight
                c.drawRect(
                    parent.paddingLeft + leftMargin.toFloat(),
                    top.toFloat(),
                    parent.width - parent.paddingRight - leftMargin.toFloat(),
                    bottom.toFloat(),
                    paint
                )
            }
        }
    }
}
