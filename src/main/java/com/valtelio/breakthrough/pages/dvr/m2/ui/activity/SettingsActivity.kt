/*
 * Shows a device settings screen as a list of rows, sends the user's choices to a presenter, and
 * redraws rows from the values the presenter reports back. On resume it requests the firmware
 * version, the device settings and the SD card info. The matching view callbacks fill each row's
 * contentText and valueIndex, notify the adapter and hide the loading indicator. Tapping a row
 * opens either a single-choice dialog or a confirm dialog for formatting or reset. A single-choice
 * pick is held in selectedIndex until confirm sends it with a numeric command, and a successful
 * set reloads device info so the rows match the device.
 */
package com.valtelio.breakthrough.pages.dvr.m2.ui.activity

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.dvr.m2.base.MvpActivity
import com.valtelio.breakthrough.pages.dvr.m2.ui.view.MyTitleBar
import com.valtelio.breakthrough.pojo.m2.DeviceStatusInfo
import com.valtelio.breakthrough.pojo.m2.M2DeviceInfo
import com.valtelio.breakthrough.pojo.m2.M2SdInfo
import com.valtelio.breakthrough.pojo.m2.SettingItem
import app.binding.ActivitySettingsBinding
import app.device.presenter.SettingsPresenter
import app.view2.SettingsView
import app.dialog.LoadingDialog
import app.settings2.ActivityLauncher
import app.settings2.DeviceModels
import app.settings2.PreferenceDelegate
import app.settings2.SizeFormatter
import app.settings2.DateUtils
import logging.Logger
import java.util.Locale

class SettingsActivity : MvpActivity<ActivitySettingsBinding>(), SettingsView {

    /**
     * Binds one SettingItem per row. Empty content text is hidden with INVISIBLE rather than GONE,
     * so rows without a value keep the same height as rows that have one.
     */
    class SettingsAdapter(layoutId: Int, data: MutableList<SettingItem>) :
        BaseQuickAdapter<SettingItem, BaseViewHolder>(layoutId, data) {
        override fun convert(holder: BaseViewHolder, item: SettingItem) {
            holder.setText(R.id.tv_title, item.titleTextId)
            val tvContent = holder.getView<TextView>(R.id.tv_content)
            Logger.log("item content: ${item.contentText}")
            if (!item.contentText.isNullOrEmpty()) {
                tvContent.text = item.contentText
                tvContent.visibility = View.VISIBLE
            } else {
                tvContent.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Both properties go through PreferenceDelegate with their keys and defaults. The language row
     * reads spLocaleId back as an index into showLanguage, so it must stay within that array's
     * range.
     */
    private var spLocale: Locale by PreferenceDelegate("locale", Locale.SIMPLIFIED_CHINESE)
    private var spLocaleId: Int by PreferenceDelegate("localeId", 0)

    /**
     * Row order here is the adapter position that onItemClick indexes into. The cmd values are
     * matched against the device's reported entries in onDeviceInfoUpdated, and the first three
     * equal the commands sent from onSettingConfirm.
     */
    private val settingItems by lazy {
        mutableListOf(
            SettingItem(R.string.record_resolution, cmd = 1001),
            SettingItem(R.string.looping_duration, cmd = 1002),
            SettingItem(R.string.impact_sensitivity, cmd = 1006),

            SettingItem(R.string.language),
            SettingItem(R.string.format_sdcard, cmd = 1010),
            SettingItem(R.string.factory_reset, cmd = 1011),
            SettingItem(R.string.Fireware_version),
            SettingItem(R.string.user_terms),
            SettingItem(R.string.privacy_policy)
        )
    }

    /**
     * Shared by the option dialog flow. showOptionDialog seeds it with the row's current value,
     * onChoiceSelected overwrites it on each tap, and onSettingConfirm sends whatever it holds
     * last.
     */
    private var selectedIndex = 0

    /**
     * Each show array supplies both the dialog labels and the row text, indexed by the status
     * number the device reports.
     */
    private val showResolution by lazy { resources.getStringArray(R.array.show_resolution) }
    private val valueResolution by lazy { resources.getStringArray(R.array.value_resolution) }

    private val showLooping by lazy { resources.getStringArray(R.array.show_looping) }
    private val valueLooping by lazy { resources.getStringArray(R.array.value_looping) }

    private val showSensitivity by lazy { resources.getStringArray(R.array.show_sensitivity_ly) }
    private val valueSensitivity by lazy { resources.getStringArray(R.array.value_sensitivity_ly) }

    private val showLanguage by lazy { resources.getStringArray(R.array.show_language) }
    private val valueLanguage by lazy { resources.getStringArray(R.array.value_language) }

    private lateinit var mAdapter: BaseQuickAdapter<SettingItem, BaseViewHolder>

    /**
     * This is a custom getter, so each read of mPresenter constructs a new SettingsPresenter
     * rather than reusing one instance.
     */
    override val mPresenter get() = SettingsPresenter(this)

    override fun getViewBing(): ActivitySettingsBinding {
        return ActivitySettingsBinding.inflate(layoutInflater)
    }

    override fun getTitleBar(): MyTitleBar {
        return viewBinding.titleBar.titleBar
    }

    override fun initView() {
        setupRecycler()
        getTitleBar().tvTitle.text = getTitleText()
        getTitleBar().llBack.visibility = View.VISIBLE
        getTitleBar().tvRight.visibility = View.INVISIBLE
    }

    override fun initData() {

    }

    private fun setupRecycler() {
        // The lazily created array is reversed in place, so for these models every later use sees
        // the reversed order, both dialog labels and row text; with labels [a, b, c], status 0
        // then shows c.
        if (DeviceModels.isNotProModel(BreakthroughApp.deviceInfo?.type)) {
            showSensitivity.reverse()
        }

        viewBinding.recycler.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@SettingsActivity)

            mAdapter = SettingsAdapter(R.layout.item_settings, settingItems)
            mAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn)
            adapter = mAdapter
            mAdapter.setOnItemClickListener(::onItemClick)
        }
    }

    private var lastClickTime: Long = 0
    private val clickIntervalMs: Long = 100

    // True when at least clickIntervalMs has passed since the previous call
    private fun hasClickIntervalPassed(): Boolean {
        val currentTime = System.currentTimeMillis()
        // lastClickTime is updated even when the check fails, so each call is measured from the
        // previous call, not from the last accepted one. Three calls 50 ms apart give true, false,
        // false.
        return (currentTime - lastClickTime >= clickIntervalMs).also {
            lastClickTime = currentTime
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = settingItems[position]
        val titleId = item.titleTextId
        // Dispatch is by title resource rather than by position, so reordering settingItems does
        // not change which action a row performs. The user terms and privacy policy rows only show
        // a toast.
        when (item.titleTextId) {
            R.string.record_resolution -> {
                showOptionDialog(titleId, item.valueIndex, showResolution)
            }
            R.string.looping_duration -> {
                showOptionDialog(titleId, item.valueIndex, showLooping)
            }
            R.string.impact_sensitivity -> {
                showOptionDialog(titleId, item.valueIndex, showSensitivity)
            }
            R.string.format_sdcard -> {
                showConfirmDialog(titleId, R.string.tips_format_sdcard)
            }
            R.string.factory_reset -> {
                showConfirmDialog(titleId, R.string.tips_factory_reset)
            }
            R.string.language -> {
                // This branch loads the language labels from resources again instead of using the
                // lazy showLanguage array. The preselected index is the stored spLocaleId, which
                // onDeviceInfoUpdated copies into valueIndex.
                showOptionDialog(titleId, item.valueIndex, resources.getStringArray(R.array.show_language))
            }
            R.string.Fireware_version -> {
                // Opens the firmware update screen and passes the title resource under bar_title,
                // the same key getTitleText reads.
                ActivityLauncher.startActivity(this, FirewareUpdateActivity::class.java, Bundle().apply {
                    putInt("bar_title", R.string.fireware_update_title)
                })
            }
            R.string.user_terms,
            R.string.privacy_policy -> ToastUtils.showShort(R.string.not_supported)
            else -> {}
        }
    }

    override fun onRequestFailed() {
        // A failure reported within 100 ms of the previous one shows no toast and leaves the
        // loading indicator as it is.
        if (hasClickIntervalPassed()) {
            Log.d("dvr_log", "------" + "请求失败")
            showToast(R.string.network_error)
            hideLoading()
        }
    }

    private var dialogTitleId: Int = 0
    private fun showOptionDialog(titleId: Int, valueIndex: Int, choiceItems: Array<String>) {
        Log.d("dvr_log", "------" + getString(titleId) + "设置")
        dialogTitleId = titleId
        selectedIndex = valueIndex
        // Confirm passes the title so onSettingConfirm can pick the command. Cancel does nothing,
        // which leaves selectedIndex changed but unsent until the next dialog reseeds it.
        val dialog = AlertDialog.Builder(this)
            .setTitle(titleId)
            .setPositiveButton(R.string.confirm) { dialog, which -> onSettingConfirm(titleId, dialog, which) }
            .setNegativeButton(R.string.cancel, ::onDialogCancel)
            .setSingleChoiceItems(choiceItems, valueIndex, ::onChoiceSelected)
            .create()
        dialog.show()
    }

    private fun onSettingConfirm(titleId: Int, dialog: DialogInterface, which: Int) {
        Log.d("dvr_log", "------" + selectedIndex)
        // The chosen index is sent unchanged as the value, so it must follow the order of the
        // matching show array.
        when (titleId) {
            R.string.record_resolution-> {
                mPresenter.applySettings(1001, selectedIndex)
            }
            R.string.looping_duration -> {
                mPresenter.applySettings(1002, selectedIndex)
            }
            R.string.impact_sensitivity -> {
                mPresenter.applySettings(1006, selectedIndex)
            }
            R.string.language -> {
                // Language sends command 1009, then maps the index to a Locale and stores both.
                // Index 2 stores ENGLISH with localeId 2, and any index beyond 2 falls back to
                // SIMPLIFIED_CHINESE.
                mPresenter.applySettings(1009, selectedIndex)
                val locale = when (selectedIndex){
                    0 -> Locale.SIMPLIFIED_CHINESE
                    1 -> Locale.TRADITIONAL_CHINESE
                    2 -> Locale.ENGLISH
                    else -> Locale.SIMPLIFIED_CHINESE
                }
                setLocale(locale)
                setLocaleId(selectedIndex)
            }
            else -> {}
        }
    }

    private fun onDialogCancel(dialog: DialogInterface, which: Int) {

    }

    private fun onChoiceSelected(dialog: DialogInterface, which: Int) {
        selectedIndex = which
    }

    private fun showConfirmDialog(titleId: Int, msgId: Int) {
        Log.d("dvr_log", "------" + getString(titleId) )
        // Both destructive actions share this dialog. The title resource decides in
        // onSdDialogConfirm whether to format the card or restore factory settings.
        val dialog = AlertDialog.Builder(this).setTitle(titleId)
            .setMessage(msgId)
            .setPositiveButton(R.string.confirm) { dialog, which -> onSdDialogConfirm(titleId, dialog, which) }
            .setNegativeButton(R.string.cancel, ::onSdDialogCancel)
            .create()
        dialog.show()
    }

    private fun onSdDialogConfirm(titleId: Int, dialog: DialogInterface, which: Int) {
        when (titleId) {
            R.string.format_sdcard -> {
                mPresenter.formatSdCard()
            }
            R.string.factory_reset -> {
                mPresenter.restoreFactorySettings()
            }
            else -> {}
        }
    }

    private fun onSdDialogCancel(dialog: DialogInterface, which: Int) {

    }

    fun getTitleText(): String {
        // Falls back to app_name when the launching intent carries no bar_title extra.
        val titleId = intent.getIntExtra("bar_title", R.string.app_name)
        return getString(titleId)
    }

    override fun onRecordStateChanged(recordStatus: Int) {
        // Any status other than 1 is treated as stopped.
        if (recordStatus == 1) {
            Log.d("dvr_log", "-----------------" + getString(R.string.start_record))
            showToast(R.string.start_record)
        } else {
            Log.d("dvr_log", "-----------------" + getString(R.string.stop_record))
            showToast(R.string.stop_record)
        }
    }

    override fun onDeviceInfoUpdated(deviceInfo: M2DeviceInfo) {
        Log.d("dvr_log", "-----------------" + "更新设置信息" + "----" +  "成功")
        // Each row is compared with every reported entry. On a cmd match, the status becomes
        // valueIndex and, for the three option rows, selects the label. A status past the end of
        // its array throws ArrayIndexOutOfBoundsException, and reported entries that match no row
        // are ignored.
        for (item in settingItems) {
            for (info in deviceInfo.info) {
                if (item.cmd == info.cmd) {
                    item.valueIndex = info.status

                    when (item.titleTextId) {
                        R.string.record_resolution -> {
                            item.contentText = showResolution[info.status]
                        }
                        R.string.looping_duration -> {
                            item.contentText = showLooping[info.status]
                        }
                        R.string.impact_sensitivity -> {
                            item.contentText = showSensitivity[info.status]
                        }
                    }
                }
            }
            // The language row takes its value from the stored spLocaleId, not from the device
            // report.
            if (item.titleTextId == R.string.language) {
                item.contentText = showLanguage[spLocaleId]
                item.valueIndex = spLocaleId
            }
            Log.d("dvr_log", "------"
                    + "title:" + getString(item.titleTextId)
                    + "\tcontentText:"+item.contentText
                    + "\tvalueIndex:"+item.valueIndex
            )
        }
        mAdapter.notifyDataSetChanged()
        hideLoading()
    }

    override fun onSdInfo(sdInfo: M2SdInfo) {
        for (item in settingItems) {
            if (item.titleTextId == R.string.format_sdcard) {
                // Each size is divided by 1024 once and printed with two decimals, so free_space
                // 30720 and capacity 61440 show "30.00G/60.00G". String.format uses the default
                // locale, so the decimal separator follows the system language.
                val remainValueG = SizeFormatter.roundToFloat(sdInfo.free_space / 1024.0).run { "%.2f".format(this) }
                val capacityValueG = SizeFormatter.roundToFloat(sdInfo.capacity / 1024.0).run { "%.2f".format(this) }
                item.contentText = "${remainValueG}G/${capacityValueG}G"
            }
        }
        mAdapter.notifyDataSetChanged()
        hideLoading()
    }

    override fun onFirmwareVersion(version: String) {
        Log.d("dvr_log", "-------" + "请求结果: 获取显示固件版本" + "----" +  "成功")
        for (item in settingItems) {
            if (item.titleTextId == R.string.Fireware_version) {
                // The version string is parsed as a Long, so a non-numeric value throws
                // NumberFormatException. The number is formatted with the pattern yyyyMMdd-HHmmss
                // and prefixed with V.
                val date = DateUtils.formatTime(version.toLong(), "yyyyMMdd-HHmmss")
                item.contentText = "V${date}"
            }
        }
        mAdapter.notifyDataSetChanged()
        hideLoading()
    }

    override fun onSetSuccess() {
        Log.d("dvr_log", "------" + getString(R.string.set_success) )
        // Reloading device info after a set refreshes the row labels through onDeviceInfoUpdated.
        mPresenter.loadDeviceInfo()
        showToast(R.string.set_success)
        hideLoading()
    }

    override fun onFormatSuccess() {
        Log.d("dvr_log", "-----------------" + getString(R.string.format_success))
        showToast(R.string.format_success)
        // Reloads SD info so the format row shows the new free space.
        mPresenter.loadSdInfo()
        hideLoading()
    }

    override fun onResetSuccess() {
        Log.d("dvr_log", "--------------" +getString(R.string.reset_success))
        showToast(R.string.reset_success)
        val loadingDialog = LoadingDialog(this)
        loadingDialog.setMessage(getString(R.string.operation_success))
        loadingDialog.showDialog()
        // The no-argument Handler uses the calling thread's Looper and dismisses the dialog after
        // 3000 ms. No rows are reloaded here.
        Handler().postDelayed({
            loadingDialog.dismissDialog()
        },3000)
    }

    private fun setLocale(locale: Locale) {
        spLocale = locale
    }

    private fun setLocaleId(id: Int) {
        spLocaleId = id
    }

    override fun addEvent() {
        // When DeviceStatusInfo reports recording, asks the presenter to stop it.
        if (DeviceStatusInfo.isRecording) {
            mPresenter.setRecording(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // All three loads run on every resume, including a return from the firmware screen, so the
        // rows are rebuilt from fresh data each time. Each callback hides the loading indicator on
        // its own.
        mPresenter.loadFirmwareVersion()
        mPresenter.loadDeviceInfo()
        mPresenter.loadSdInfo()
    }
}
