/*
 * Shows the state of a dash camera held by the DvrNetwork singleton and lets the user change it.
 * refreshViews copies cached values from DvrNetwork into the DvrSettingsBinding views, and
 * initListeners attaches shared listeners to the switches and buttons. The volume bar is the one
 * control handled in this class: when the user releases it, it builds a JSON "set" command and
 * passes it to DvrCommandSender. Every method casts getBinding() to DvrSettingsBinding, so the
 * binding in use must be the one made by inflateBinding.
 */
package com.valtelio.breakthrough.pages.dvr_remote.activity

import android.text.format.Formatter
import android.widget.SeekBar
import androidx.viewbinding.ViewBinding
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import app.binding.DvrSettingsBinding
import shared.app.main.ui.dvrremote.listener.DvrAudioSwitchListener
import shared.app.main.ui.dvrremote.listener.DvrMotionSwitchListener
import shared.app.main.ui.dvrremote.listener.DvrParkSwitchListener
import shared.app.main.ui.dvrremote.listener.DvrRecordSwitchListener
import shared.app.main.ui.dvrremote.listener.DvrSettingsBackClickListener
import shared.app.main.ui.dvrremote.listener.DvrSettingsBackListener
import shared.app.main.ui.dvrremote.listener.DvrSettingsFormatListener
import shared.app.main.ui.dvrremote.listener.DvrSettingsResetListener
import shared.app.main.ui.dvrremote.network.DvrNetwork
import shared.app.main.ui.dvrremote.command.DvrCommandSender
import org.json.JSONException
import org.json.JSONObject

// 配置界面
class DvrSettingsActivity : BaseActivity() {

    override fun initData() {
        val network = DvrNetwork.instance
        val time = network.time
    }

    // 更新设置信息
    override fun refreshViews() {
        val network = DvrNetwork.instance
        with(getBinding() as DvrSettingsBinding) {
            // The SSID fills the first placeholder of wifi_config and the password fills the
            // second.
            version.text = String.format(getString(R.string.wifi_config), network.wifiSsid,
                network.wifiPassword)
            // Max is set before progress because SeekBar clamps progress to its current max. With
            // the default max of 100, setting a volume of 120 first would cut it to 100.
            volume.max = network.maxVolume
            volume.progress = network.volume
            // Levels 0, 1 and 2 each get their own text. Negative or higher values show the
            // unknown string.
            slow.text = when (DvrNetwork.instance.slowLevel) {
                0 -> getString(R.string.no)
                1 -> getString(R.string.slow)
                2 -> getString(R.string.slower)
                else -> getString(R.string.unknown)
            }
            // recordState and audioState are ints where only 1 counts as on, while motion and
            // parking are read as booleans.
            record.isChecked = DvrNetwork.instance.recordState == 1
            audio.isChecked = DvrNetwork.instance.audioState == 1
            motion.isChecked = DvrNetwork.instance.motionDetection
            parking.isChecked = DvrNetwork.instance.parkingMonitor
            // The four byte counts go in the order total, used, free, reserved, which must match
            // the placeholders of sdcard_storage_info. formatFileSize turns each count into a size
            // with units.
            size.text = String.format(getString(R.string.sdcard_storage_info),
                Formatter.formatFileSize(this@DvrSettingsActivity, DvrNetwork.instance.totalSpace),
                Formatter.formatFileSize(this@DvrSettingsActivity, DvrNetwork.instance.usedSpace),
                Formatter.formatFileSize(this@DvrSettingsActivity, DvrNetwork.instance.freeSpace),
                Formatter.formatFileSize(this@DvrSettingsActivity, DvrNetwork.instance.reservedSpace)
            )
            time.text = DvrNetwork.instance.time
        }
    }

    override fun inflateBinding(): ViewBinding {
        return DvrSettingsBinding.inflate(layoutInflater, null, false)
    }

    /**
     * If isChecked is assigned after these listeners are attached, the switch listeners fire as
     * well, because CompoundButton reports changes made in code as well as taps.
     */
    override fun initListeners() {
        (getBinding() as DvrSettingsBinding).volume.setOnSeekBarChangeListener(VolumeSeekListener())
        (getBinding() as DvrSettingsBinding).backButton.setOnClickListener(DvrSettingsBackClickListener(this))
        (getBinding() as DvrSettingsBinding).backLayout.setOnClickListener(DvrSettingsBackListener(this))
        (getBinding() as DvrSettingsBinding).record.setOnCheckedChangeListener(DvrRecordSwitchListener)
        (getBinding() as DvrSettingsBinding).audio.setOnCheckedChangeListener(DvrAudioSwitchListener)
        (getBinding() as DvrSettingsBinding).motion.setOnCheckedChangeListener(DvrMotionSwitchListener)
        (getBinding() as DvrSettingsBinding).parking.setOnCheckedChangeListener(DvrParkSwitchListener)
        (getBinding() as DvrSettingsBinding).reset.setOnClickListener(DvrSettingsResetListener(this))
        (getBinding() as DvrSettingsBinding).format.setOnClickListener(DvrSettingsFormatListener(this))
    }

    // 音量控件监听
    class VolumeSeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        /**
         * Only the release sends, so one drag makes one command. Dragging to 7 sends
         * {"f":"set","generic":{"system_volume":7}}. A null seekBar sends 0, and with no
         * connection nothing is sent.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            if (DvrNetwork.isConnected()) {
                try {
                    val json = JSONObject()
                    json.put("f", "set")
                    val generic = JSONObject()
                    generic.put("system_volume", seekBar?.progress ?: 0)
                    json.put("generic", generic)
                    DvrCommandSender.instance.send(json.toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
