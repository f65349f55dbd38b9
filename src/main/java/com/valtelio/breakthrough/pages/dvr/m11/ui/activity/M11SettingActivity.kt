/*
 * Settings screen that shows stored device values from myPreferences and sends changes through the
 * SocketManager singleton. initViews fills the labels and switches from stored keys. The handlers
 * registered in addEvents open a pick dialog or a confirmation dialog and then send the command.
 * Mic, time watermark and loop length also write the new value back under the keys initViews
 * reads.
 */
package com.valtelio.breakthrough.pages.dvr.m11.ui.activity

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pages.dvr.m11.manager.SocketManager
import app.binding.SettingBinding
import connect.DvrView
import dvr.presenter.DvrPresenter
import util.ViewUtils
import dialog.AlertDialog2

class M11SettingActivity : MvpActivity<SettingBinding>(), DvrView {
    /**
     * Each label is also the value sent to setVideoParams, for example "1080P".
     */
    private val resolutions = arrayOf("720P", "1080P")
    /**
     * The index order matches loop lengths of 1, 3 and 5 minutes, used both in initViews and in
     * onLoopPicked.
     */
    private val loopOptions = arrayOf("一分钟", "三分钟", "五分钟")

    private val presenter = DvrPresenter(this)

    override val mPresenter: DvrPresenter get() = presenter

    override fun getViewBing(): SettingBinding = SettingBinding.inflate(layoutInflater)

    override fun initViews() {
        viewBinding.titleBar.tvTitle.text = getString(R.string.setting)
        // A missing or empty value leaves the layout's default text in place.
        myPreferences.getString("m11_ssid", "")
            ?.takeIf { it.isNotEmpty() }
            ?.let { viewBinding.tvSsid.text = it }
        myPreferences.getString("m11_version", "")
            ?.takeIf { it.isNotEmpty() }
            ?.let { viewBinding.tvVersion.text = it }
        myPreferences.getString("m11_resolution", "")
            ?.takeIf { it.isNotEmpty() }
            ?.let { viewBinding.tvResolution.text = "${it}P" }
        myPreferences.getString("m11_sd_size", "")
            ?.takeIf { it.isNotEmpty() }
            ?.let { viewBinding.tvSd.text = it }

        // toIntOrNull gives null for text that isn't a number. Any value other than 1, 3 or 5
        // leaves the label unchanged.
        val loopTime = myPreferences.getString("VIDEO_LOOP", "1")?.toIntOrNull()
        when (loopTime) {
            1 -> viewBinding.tvCycle.text = loopOptions[0]
            3 -> viewBinding.tvCycle.text = loopOptions[1]
            5 -> viewBinding.tvCycle.text = loopOptions[2]
        }

        // The defaults of "1" mean both switches start on when nothing has been stored.
        val mic = myPreferences.getString("VIDEO_MIC", "1")
        viewBinding.swhTime.isChecked = mic == "1"
        val date = myPreferences.getString("VIDEO_DATE", "1")
        viewBinding.swhDat.isChecked = date == "1"
    }

    override fun initData() {}

    override fun loadData() {
    }

    override fun addEvents() {
        ViewUtils.setOnClick(viewBinding.rlResolution, { showResolutionDialog(it) })
        ViewUtils.setOnClick(viewBinding.sdFormat, { onFormatSdClick(it) })
        ViewUtils.setOnClick(viewBinding.factorySettings, { onFactoryResetClick(it) })
        ViewUtils.setOnClick(viewBinding.rlCycle, { showLoopDialog(it) })
        // The switch handlers read isChecked when the click arrives and treat it as the new state.
        ViewUtils.setOnClick(viewBinding.swhTime, { onMicToggled(it) })
        ViewUtils.setOnClick(viewBinding.swhDat, { onTimeWatermarkToggled(it) })
    }

    private fun showResolutionDialog(view: View) {
        AlertDialog.Builder(this)
            .setItems(resolutions) { dialog, which -> onResolutionPicked(dialog, which) }
            .show()
    }

    private fun onResolutionPicked(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // which is the row index, so 0 gives "720P" and 1 gives "1080P".
        val resolution = resolutions[which]
        SocketManager.getInstance().setVideoParams(resolution)
        viewBinding.tvResolution.text = resolution
    }

    private fun onMicToggled(view: View) {
        val enabled = viewBinding.swhTime.isChecked
        // Stored as the strings "1" or "0", the same format initViews compares against.
        myPreferences.edit().putString("VIDEO_MIC", if (enabled) "1" else "0").apply()
        SocketManager.getInstance().setMic(enabled)
    }

    private fun onTimeWatermarkToggled(view: View) {
        val enabled = viewBinding.swhDat.isChecked
        myPreferences.edit().putString("VIDEO_DATE", if (enabled) "1" else "0").apply()
        SocketManager.getInstance().setTimeWatermark(enabled)
    }

    private fun onFormatSdClick(view: View) {
        // Formatting is sent only from the positive button; the negative button just closes the
        // dialog.
        AlertDialog2.AlertDialogBuilder(this)
            .setTitle("提示")
            .setMessage("确定格式化SD卡吗？")
            .setNegativeListener { dialog ->
                dialog.dismiss()
            }
            .setPositiveListener { dialog ->
                dialog.dismiss()
                SocketManager.getInstance().formatTFCard()
            }
            .show()
    }

    private fun onFactoryResetClick(view: View) {
        AlertDialog2.AlertDialogBuilder(this)
            .setTitle("提示")
            .setMessage("确定恢复出厂设置吗？")
            .setNegativeListener { dialog ->
                dialog.dismiss()
            }
            .setPositiveListener { dialog ->
                dialog.dismiss()
                // After the reset command is sent, the screen finishes, so it no longer shows
                // values from before the reset.
                SocketManager.getInstance().factoryReset()
                finish()
            }
            .show()
    }

    private fun showLoopDialog(view: View) {
        AlertDialog.Builder(this)
            .setItems(loopOptions) { dialog, which -> onLoopPicked(dialog, which) }
            .show()
    }

    private fun onLoopPicked(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val option = loopOptions[which]
        // Loop recording length in minutes
        val time = when (which) {
            0 -> 1
            1 -> 3
            2 -> 5
            else -> 3
        }
        // For example, picking index 2 sends setCyc(5) and stores "5", which initViews maps back
        // to the third option.
        SocketManager.getInstance().setCyc(time)
        myPreferences.edit().putString("VIDEO_LOOP", time.toString()).apply()
        viewBinding.tvCycle.text = option
    }
}
