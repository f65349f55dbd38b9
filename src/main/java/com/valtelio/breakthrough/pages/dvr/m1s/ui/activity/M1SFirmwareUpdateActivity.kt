/*
 * Runs a two-step firmware update for the camera: it reads the device's version and model over
 * HTTP, downloads a package from the update server, then uploads that package to the device.
 * Network work runs on plain threads. Results come back through runOnUiThread wrappers that drop
 * the work once the activity is finishing or destroyed. The checkingDevice and upgrading flags
 * block overlapping runs. postToUi clears the first flag and postUpgradeAction clears the second,
 * so every background path must end in one of them. Downloading needs
 * SocketServerManager.hasLocalIp() to be false and uploading needs it true, so the user switches
 * Wi-Fi between the steps.
 */
package com.valtelio.breakthrough.pages.dvr.m1s.ui.activity

import android.content.Intent
import android.provider.Settings
import android.view.Gravity
import android.view.View
import app.binding.ActivityM1sFirmwareUpdateBinding
import app.camera.CameraHttpClient
import app.camera.FirmwareUpdater
import app.camera.FirmwareUpdater.DeviceType
import app.camera.FirmwareUpdater.VersionResult
import app.camera.HisnetCgi
import app.camera.SocketServerManager
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import dialog.AlertDialog2
import java.io.File

/**
 * M1S 固件升级。
 * 先下载升级包，下载成功后再按需推送至设备。
 * 版本信息从设备读取。
 */
class M1SFirmwareUpdateActivity : BaseActivity<ActivityM1sFirmwareUpdateBinding>() {

    /**
     * Stays null until a version read returns a non-empty softversion; while it is null the
     * download button only shows the connect dialog.
     */
    private var device: DeviceType? = null
    /**
     * Set only after a download succeeds; updateUpgradeButton enables uploading based on whether
     * this file still exists.
     */
    private var firmwareFile: File? = null
    /**
     * Set on the UI thread when a download click starts the version check; only postToUi clears
     * it.
     */
    @Volatile private var checkingDevice = false
    /**
     * Set when an upload starts; only postUpgradeAction clears it.
     */
    @Volatile private var upgrading = false
    /**
     * Empty means unknown; a failed read never overwrites a value that was read earlier.
     */
    private var currentVersion: String = ""
    private var downloadedVersion: String = ""

    /**
     * Any network coming up triggers a fresh device read, so moving back to the camera's Wi-Fi
     * refreshes the version label.
     */
    private val connectivityListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onConnected(networkType: NetworkUtils.NetworkType) {
            refreshVersionInfo()
        }

        override fun onDisconnected() = Unit
    }

    override fun getViewBing(): ActivityM1sFirmwareUpdateBinding =
        ActivityM1sFirmwareUpdateBinding.inflate(layoutInflater)

    override fun initViews() {
        viewBinding.titleBar.tvTitle.text = getString(R.string.m1s_firmware_title)
        // Paired with the unregister call in onDestroy.
        NetworkUtils.registerNetworkStatusChangedListener(connectivityListener)
        refreshVersionInfo()
    }

    override fun initData() = Unit

    override fun onResume() {
        super.onResume()
        refreshVersionInfo()
    }

    /**
     * Each call starts a new thread, and initViews, onResume and the connectivity listener all
     * call it, so reads can overlap; the last one to post wins.
     */
    private fun refreshVersionInfo() {
        Thread {
            var version = ""
            var detectedDevice: DeviceType? = null
            // Without a local IP no request is sent and version stays empty, so the label keeps
            // its previous value.
            if (SocketServerManager.hasLocalIp()) {
                val xml = CameraHttpClient.fetchText(HisnetCgi.buildGetDeviceAttr())
                val softVer = HisnetCgi.extractAttr(xml, "softversion")
                if (!softVer.isNullOrEmpty()) {
                    version = softVer
                    // The model is looked up only when softversion is present, so device and
                    // currentVersion always come from the same response.
                    detectedDevice = FirmwareUpdater.fromModel(HisnetCgi.extractAttr(xml, "model"))
                }
            }
            runOnUiThread {
                if (isFinishing || isDestroyed) return@runOnUiThread
                // Only a successful read replaces the stored version and device; a failed read
                // leaves both as they were.
                if (version.isNotEmpty()) {
                    currentVersion = version
                    device = detectedDevice
                }
                updateVersionLabel()
            }
        }.start()
    }

    override fun addEvents() {
        viewBinding.btnDownload.setOnClickListener {
            // Ignores taps while a check, download or upload is still running.
            if (checkingDevice || upgrading) return@setOnClickListener
            val d = device
            if (d == null) {
                showConnectDeviceDialog()
                return@setOnClickListener
            }
            // hasLocalIp() true is the state in which device attributes are read, so the user is
            // asked to switch networks before reaching the update server.
            if (SocketServerManager.hasLocalIp()) {
                showSwitchNetworkDialog()
                return@setOnClickListener
            }
            // The flag and the disabled button are set before the thread starts, so a second tap
            // cannot start another check.
            checkingDevice = true
            viewBinding.btnDownload.isEnabled = false
            viewBinding.btnDownload.setText(R.string.m1s_firmware_checking)
            Thread { checkDeviceAndDownload(d) }.start()
        }
        viewBinding.btnUpgrade.setOnClickListener { startFirmwareUpgrade() }
    }

    private fun startFirmwareUpgrade() {
        if (upgrading) return
        val file = firmwareFile
        if (file == null || !file.exists()) {
            ToastUtils.showShort(getString(R.string.m1s_firmware_need_download_first))
            return
        }
        // "Already latest" check is bypassed when the device version cannot be read (empty)
        if (currentVersion.isNotEmpty()) {
            // Only the digits of each version string are compared, e.g. "V1.2.3" and "1.2.3" both
            // become 123, so the upload is refused as already latest.
            val fileServiceNumber = FirmwareUpdater.readSerialNumber(file)
            if (fileServiceNumber != null &&
                parseVersionNumber(fileServiceNumber) <= parseVersionNumber(currentVersion)
            ) {
                ToastUtils.showShort(getString(R.string.m1s_firmware_already_latest))
                return
            }
        }
        // The upload needs the local network, the opposite of the download's requirement.
        if (!SocketServerManager.hasLocalIp()) {
            showConnectDeviceDialog()
            return
        }
        // Both buttons are disabled until postUpgradeAction runs on every outcome of
        // checkFirmwarePacket.
        upgrading = true
        viewBinding.btnDownload.isEnabled = false
        viewBinding.btnUpgrade.isEnabled = false
        viewBinding.btnUpgrade.setText(R.string.m1s_firmware_checking_packet)
        Thread { checkFirmwarePacket(file) }.start()
    }

    private fun checkFirmwarePacket(file: File) {
        // Sends the stop work-mode command before the header is parsed; its response is not
        // checked.
        CameraHttpClient.fetchText(HisnetCgi.buildWorkModeCmd("stop"))
        // Only an Ok result carries the offset and unitsize for uploading; Empty and every other
        // result end the upgrade with different toasts.
        when (val result = FirmwareUpdater.parseHeader(file)) {
            is FirmwareUpdater.ParseResult.Ok -> uploadFirmware(file, result.offset, result.unitsize)
            is FirmwareUpdater.ParseResult.Empty -> postUpgradeAction {
                showToast(R.string.m1s_firmware_device_request_failed)
            }
            else -> postUpgradeAction {
                showToast(R.string.m1s_firmware_check_pkt_failed)
            }
        }
    }

    private fun uploadFirmware(file: File, offset: Long, unitSize: Long) {
        // A local that the progress callback captures; it limits UI updates to one every 200 ms.
        var lastNotifyTime = 0L
        val ok = FirmwareUpdater.uploadFile(file, offset, unitSize) { _, total ->
            val fileLength = file.length()
            // Guards against dividing by zero when the file length is not positive.
            if (fileLength <= 0) return@uploadFile
            // For example, 5,000,000 of 20,000,000 bytes gives 25; the value is clamped to 0–100.
            val progress = ((total * 100L) / fileLength).toInt().coerceIn(0, 100)
            val now = System.currentTimeMillis()
            // Updates are throttled, but 100% always gets through so the final state is shown.
            if (now - lastNotifyTime >= PROGRESS_NOTIFY_INTERVAL_MS || progress >= 100) {
                lastNotifyTime = now
                showUploadProgress(progress)
            }
        }
        // Runs on both success and failure, so the buttons and the upgrading flag are always
        // restored.
        postUpgradeAction {
            showToast(if (ok) R.string.m1s_firmware_upgrade_success else R.string.m1s_firmware_upgrade_failed)
        }
    }

    private fun showUploadProgress(progress: Int) {
        runOnUiThread {
            if (isFinishing || isDestroyed) return@runOnUiThread
            viewBinding.btnUpgrade.text = getString(R.string.m1s_firmware_uploading, progress)
        }
    }

    /**
     * Runs on the download thread. The NoUpdate and Failed branches end in postToUi, and the Ok
     * branch ends in postToUi through downloadFirmware, so checkingDevice is always cleared.
     */
    private fun checkDeviceAndDownload(device: DeviceType) {
        when (val result = FirmwareUpdater.checkVersion(device)) {
            is VersionResult.Ok -> downloadFirmware(result.url, result.versionName)
            is VersionResult.NoUpdate -> postToUi { resetDownloadButton(); showToast(R.string.m1s_firmware_no_new) }
            is VersionResult.Failed -> postToUi {
                resetDownloadButton()
                showToast(R.string.m1s_firmware_network_error)
            }
        }
    }

    private fun downloadFirmware(url: String, versionName: String) {
        // Takes the file name from the last URL segment, e.g. ".../fw/M1S_V2.bin" gives
        // "M1S_V2.bin"; a URL ending in '/' falls back to the default name.
        val fileName = url.substringAfterLast('/').ifBlank { "m1s_firmware.bin" }
        // getExternalFilesDir returns null when shared storage is unavailable, in which case
        // internal storage is used.
        val dir = getExternalFilesDir("ota") ?: filesDir
        val target = File(dir, fileName)
        // Switches the download button to "0%" before any bytes arrive.
        showDownloadProgress(0)
        var lastNotifyTime = 0L
        val ok = CameraHttpClient.downloadFile(
            url,
            target,
            { downloaded, total ->
                if (total <= 0) return@downloadFile
                // Skipped when total is unknown (0 or less); otherwise this is the same clamped
                // integer percentage as the upload uses.
                val percent = ((downloaded * 100L) / total).toInt().coerceIn(0, 100)
                val now = System.currentTimeMillis()
                if (now - lastNotifyTime >= PROGRESS_NOTIFY_INTERVAL_MS || percent >= 100) {
                    lastNotifyTime = now
                    showDownloadProgress(percent)
                }
            },
            { !isFinishing && !isDestroyed },
        )
        // Success needs both the client's result and the file on disk.
        if (ok && target.exists()) {
            // Written on this background thread before posting, so the posted block reads the new
            // values.
            firmwareFile = target
            downloadedVersion = versionName
            postToUi {
                viewBinding.btnDownload.isEnabled = true
                // An empty version name falls back to the plain success text.
                if (downloadedVersion.isNotEmpty()) {
                    viewBinding.btnDownload.text = getString(
                        R.string.m1s_firmware_download_success_version, downloadedVersion
                    )
                } else {
                    viewBinding.btnDownload.setText(R.string.m1s_firmware_download_success)
                }
                // Enables the upgrade button now that firmwareFile is set.
                updateUpgradeButton()
                showToast(R.string.m1s_firmware_download_success)
            }
        } else {
            postToUi {
                resetDownloadButton()
                showToast(R.string.m1s_firmware_download_failed)
            }
        }
    }

    /**
     * Used only by the download path; it clears checkingDevice on the UI thread before running the
     * action.
     */
    private fun postToUi(action: () -> Unit) {
        runOnUiThread {
            if (isFinishing || isDestroyed) return@runOnUiThread
            checkingDevice = false
            action()
        }
    }

    /**
     * Restores both buttons and clears upgrading before running the caller's toast.
     */
    private fun postUpgradeAction(action: () -> Unit) {
        runOnUiThread {
            if (isFinishing || isDestroyed) return@runOnUiThread
            upgrading = false
            viewBinding.btnUpgrade.setText(R.string.m1s_firmware_upgrade)
            resetDownloadButton()
            updateUpgradeButton()
            action()
        }
    }

    private fun updateVersionLabel() {
        // The label is hidden while the version is unknown.
        viewBinding.tvCurrentVersion.visibility = if (currentVersion.isEmpty()) View.GONE else View.VISIBLE
        if (currentVersion.isNotEmpty()) {
            viewBinding.tvCurrentVersion.text = getString(
                R.string.m1s_firmware_current_version, currentVersion,
            )
        }
    }

    private fun updateUpgradeButton() {
        // Checks the file on disk as well, so a package deleted from storage disables uploading.
        val hasFile = firmwareFile != null && firmwareFile!!.exists()
        viewBinding.btnUpgrade.isEnabled = hasFile
        viewBinding.btnUpgrade.alpha = if (hasFile) 1f else 0.5f
    }

    /** 版本串只取其中的数字，转 long 比较 */
    private fun parseVersionNumber(version: String): Long {
        // Non-digits are dropped; a string with no digits, or too many digits to fit in a Long,
        // gives 0.
        val digits = version.filter { it.isDigit() }
        return digits.toLongOrNull() ?: 0L
    }

    private fun showDownloadProgress(progress: Int) {
        // Marshals download progress from the worker thread onto the UI thread.
        runOnUiThread { showUpgradePercent(progress) }
    }

    private fun showUpgradePercent(progress: Int) {
        // Safe to call only on the UI thread; it stops once the activity is going away.
        if (isFinishing || isDestroyed) return
        viewBinding.btnDownload.isEnabled = false
        // Shows the raw percentage in place of the button label during the download.
        viewBinding.btnDownload.text = "$progress%"
    }

    private fun resetDownloadButton() {
        // Re-enables the download button with its default label.
        viewBinding.btnDownload.isEnabled = true
        viewBinding.btnDownload.setText(R.string.m1s_firmware_download)
    }

    private fun showToast(resId: Int) = ToastUtils.showShort(getString(resId))

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered here so the listener stops calling refreshVersionInfo after the activity is
        // gone.
        NetworkUtils.unregisterNetworkStatusChangedListener(connectivityListener)
    }

    private fun showSwitchNetworkDialog() {
        AlertDialog2.AlertDialogBuilder(this)
            .setGravity(Gravity.CENTER)
            .setTitle(getString(R.string.tips))
            .setMessage(getString(R.string.m1s_firmware_switch_network))
            .setNegativeButton(getString(R.string.cancel)) { dialog -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.confirm)) { dialog ->
                dialog.dismiss()
                // Opens the system Wi-Fi settings so the user can leave the local network.
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            .show()
    }

    private fun showConnectDeviceDialog() {
        AlertDialog2.AlertDialogBuilder(this)
            .setGravity(Gravity.CENTER)
            .setTitle(getString(R.string.tips))
            .setMessage(getString(R.string.wifi_m1s_tip))
            .setNegativeButton(getString(R.string.cancel)) { dialog -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.confirm)) { dialog ->
                dialog.dismiss()
                // Uses the same Wi-Fi settings screen as the switch dialog; only the message
                // differs.
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            .show()
    }

    companion object {
        /**
         * Minimum gap in milliseconds between progress updates for both the download and the
         * upload.
         */
        private const val PROGRESS_NOTIFY_INTERVAL_MS = 200L
    }
}
