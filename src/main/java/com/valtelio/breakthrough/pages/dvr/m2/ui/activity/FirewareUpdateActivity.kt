/*
 * Walks the user through updating the firmware of a device reached over its Wi-Fi network, whose
 * network name must start with M2, M12, M16 or M19. Pressing download reads a stored device patch
 * from prefs and asks FirmwarePresenter for the matching firmware; the result arrives in
 * showVersionUpdate, which opens FileDownloadDialog and stores the saved file in firmwareFile.
 * Pressing check needs that file and location services, then reads the device version;
 * showM2Version enables the send button and saves the patch. Pressing send checks the device's SD
 * card, and onSdCardReady hands the file to UpgradeDialog, whose callbacks report success or a
 * mapped error.
 */
package com.valtelio.breakthrough.pages.dvr.m2.ui.activity

import android.content.Intent
import android.provider.Settings
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.AppVersion
import com.valtelio.breakthrough.pojo.m2.M2VersionInfo
import app.mvp.view.FirmwareView
import app.binding.FirmwareUpdateBinding
import app.dialog2.FileDownloadDialog
import app.dialog2.NoticeDialog
import app.dialog2.TipDialog
import app.dialog2.UpgradeDialog
import app.settings2.DateUtils
import util.setClickListener
import app.device.presenter.FirmwarePresenter
import app.settings2.DeviceModels
import app.settings2.LocationUtils
import utils.WifiUtils
import java.io.File

class FirewareUpdateActivity : MvpActivity<FirmwareUpdateBinding>(), FirmwareView {
    /**
     * Latest firmware info from the presenter; null until showVersionUpdate runs, and
     * showDownloadDialog needs it and its url to be non-null.
     */
    private var appVersion: AppVersion? = null
    /**
     * Set by the download button so that a version result arriving later starts the download;
     * cleared once that happens.
     */
    private var waitingForDownload = false
    /**
     * Set only by the download dialog callback; it gates the check button and the refresh in
     * onResume, and is the file UpgradeDialog sends.
     */
    private var firmwareFile: File? = null

    override val mPresenter: FirmwarePresenter
        get() = FirmwarePresenter(this)

    override fun initViews() {
        // The settings screen passes the title as a string resource id.
        barTitle = getString(intent.getIntExtra("bar_title", R.string.fireware_update_title))
    }

    override fun initData() {
    }

    /**
     * Confirming the tip opens the system Wi-Fi settings so the user can join the device's
     * network.
     */
    class WifiSettingsOpener(private val activity: FirewareUpdateActivity) : TipDialog.TipListener {
        override fun onConfirm() {
            activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }

    /**
     * Copied from prefs on each download press; loadData uses it only when it is non-empty.
     */
    private var devicePatch: String? = null

    override fun onNoSdCard() {
        //检测到没有SD卡时显示提示
        TipDialog(getString(R.string.tips_device_no_card)).showAllowingStateLoss(supportFragmentManager, TipDialog::class.simpleName)
    }

    override fun onSdCardReady() {
        // With no downloaded file this does nothing, so no upgrade dialog appears.
        firmwareFile?.let {
            val upgradeDialog = UpgradeDialog(this, it, object : UpgradeDialog.UpgradeListener {
                override fun onCancel() {
                    // Cancelling the upgrade drops the activity's subscriptions through
                    // unSubscribe.
                    unSubscribe()
                }

                override fun onSuccess() {
                    val dialog = NoticeDialog()
                    dialog.showAllowingStateLoss(supportFragmentManager, NoticeDialog::class.java.simpleName)
                }

                override fun onError(errorCode: Int) {
                    // Codes -1 and -3 to -9 each map to their own message; any other code, for
                    // example -2 or a positive value, shows the network error text.
                    val errorTip = when (errorCode) {
                        -1 -> R.string.upgrade_error_1
                        -3 -> R.string.upgrade_error_3
                        -4 -> R.string.upgrade_error_4
                        -5 -> R.string.upgrade_error_5
                        -6 -> R.string.upgrade_error_6
                        -7 -> R.string.upgrade_error_7
                        -8 -> R.string.upgrade_error_8
                        -9 -> R.string.upgrade_error_9
                        else -> R.string.network_error
                    }
                    TipDialog(getString(errorTip)).showAllowingStateLoss(supportFragmentManager, TipDialog::class.simpleName)
                }
            })
            upgradeDialog.showAllowingStateLoss(supportFragmentManager, UpgradeDialog::class.java.simpleName)
        }
    }

    override fun onDeviceRequestFailed() {
        TipDialog(getString(R.string.tips_device_rsp_error)).showAllowingStateLoss(supportFragmentManager, TipDialog::class.simpleName)
    }

    override fun onNoNewFirmware() {
        showNoNewFirmwareTip()
    }

    override fun showM2Version(info: M2VersionInfo) {
        //需要在检测到版本之后才能升级
        viewBinding.sendButton.isEnabled = true

        try {
            // The version string is parsed as a Long and formatted by DateUtils; a non-numeric
            // version throws, is caught below and leaves the button text unchanged, while sending
            // stays enabled.
            val time = DateUtils.format(info.version.toLong(), "yyyyMMdd-HHmmss")
            viewBinding.checkButton.text = getString(R.string.check_firmware_version) + "(V" + time + ")"
            val patch = info.patch

            if (!patch.isNullOrEmpty()) {
                // The patch is what the download button later needs to look up firmware; an empty
                // or null patch keeps whatever value was stored before.
                BreakthroughApp.appState.prefs2.edit().putString("device_patch", info.patch).apply()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showNoNewFirmwareTip() {
        TipDialog(getString(R.string.not_found_new_firmware)).showAllowingStateLoss(supportFragmentManager, TipDialog::class.simpleName)
    }

    override fun showVersionUpdate(info: AppVersion) {
        this.appVersion = info
        viewBinding.downloadButton.text = getString(R.string.download) + "(V" + info.versionName + ")"
        // Finishes a download the user asked for before the version info had arrived.
        if (waitingForDownload) {
            waitingForDownload = false
            //再执行下载动作
            showDownloadDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        //检测设备是否连接，已连接时获取当前版本
        if (isSupportedDevice() && firmwareFile != null) {
            mPresenter.fetchLatestVersion()
        }
    }

    override fun addEvents() {
        viewBinding.downloadButton.setClickListener {
            // An empty value means no device has reported a patch yet, so the user is sent to
            // connect first.
            devicePatch = BreakthroughApp.appState.prefs2.getString("device_patch", "");
            if (devicePatch.isNullOrEmpty()) {
                TipDialog(getString(R.string.not_connected_tips), WifiSettingsOpener(this))
                        .showAllowingStateLoss(supportFragmentManager, TipDialog::class.simpleName)
                return@setClickListener
            }
            waitingForDownload = true
            // Order: an existing file only shows a toast; without version info, loadData leads to
            // showVersionUpdate, which sees the flag and opens the download; otherwise the
            // download opens at once.
            if (firmwareFile == null) {
                if (appVersion == null) {
                    //重新获取当前版本下载地址
                    loadData()
                } else {
                    showDownloadDialog()
                }
            } else {
                ToastUtils.showShort(R.string.firmware_has_download)
            }
        }
        viewBinding.checkButton.setClickListener {
            // Checks run in order: file downloaded, then location enabled, then connected to a
            // supported device.
            if (firmwareFile == null) {
                TipDialog(getString(R.string.download_firmware_first)).showAllowingStateLoss(supportFragmentManager, TipDialog::class.simpleName)
            } else {
                if (!LocationUtils.isLocationEnabled(this)) {
                    TipDialog(getString(R.string.GPS_rationale_for_location)).showAllowingStateLoss(supportFragmentManager, TipDialog::class.simpleName)
                } else {
                    if (isSupportedDevice()) {
                        mPresenter.fetchLatestVersion()
                    } else {
                        showConnectDeviceDialog()
                    }
                }
            }
        }
        viewBinding.sendButton.setClickListener {
            if (isSupportedDevice()) {
                mPresenter.checkSdCard()
            } else {
                showConnectDeviceDialog()
            }
        }
    }

    override fun loadData() {
        // A null or empty patch skips the firmware request entirely.
        devicePatch?.run {
            if (this.isNotEmpty()) {
                mPresenter.checkFirmware(this)
            }
        }

    }

    override fun getViewBing(): FirmwareUpdateBinding {
        return FirmwareUpdateBinding.inflate(layoutInflater)
    }

    //M2,M12,M16,M19
    fun isSupportedDevice(): Boolean {
        // Prefix match on the connected Wi-Fi name: "M16_ABC" passes, "X-M2" fails, and "M20"
        // passes through the M2 prefix.
        val deviceName = WifiUtils.instance.getConnectedName(this)
        return (deviceName.startsWith("M2") || deviceName.startsWith("M12") || deviceName.startsWith("M16") || deviceName.startsWith("M19"))
    }

    fun showDownloadDialog() {
        // Throws if appVersion, its url or the external files directory is null; the file is saved
        // under the app's external "ota" directory.
        val dialog = FileDownloadDialog(appVersion!!.url!!, getExternalFilesDir("ota")!!.path, object : FileDownloadDialog.DownloadListener {
            override fun onDownloaded(file: File) {
                viewBinding.downloadButton.text = getString(R.string.has_download) + "(V" + appVersion!!.versionName + ")"
                firmwareFile = file
                ToastUtils.showShort(R.string.firmware_download_complete)
            }
        })
        dialog.showAllowingStateLoss(supportFragmentManager, FileDownloadDialog::class.java.simpleName)
    }

    fun showConnectDeviceDialog() {
        // The prompt names the model from the stored device info; if that info is null, null is
        // passed to modelName.
        val branchInfo = BreakthroughApp.appState.getDeviceInfo()
        TipDialog("请先连接${DeviceModels.modelName(branchInfo?.type)}设备", object : TipDialog.TipListener {
            override fun onConfirm() {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        }).showAllowingStateLoss(supportFragmentManager, TipDialog::class.simpleName)
    }
}
