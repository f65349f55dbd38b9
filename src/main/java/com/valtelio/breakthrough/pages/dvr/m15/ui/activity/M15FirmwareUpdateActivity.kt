/*
 * Runs the screen that downloads M15 firmware and then pushes it to the camera. The presenter does
 * the work and reports back through the IView callbacks, which switch the download and upgrade
 * buttons, show toasts and open dialogs. The hasFirmwareDownloaded flag, set by a successful
 * download, decides whether upgrading is allowed at all. The version refresh and the
 * upgrade-button check run again on every resume and on every Wi-Fi connect or disconnect
 * broadcast, so the screen follows whether the phone is on the camera's network. The Wi-Fi
 * receiver is registered in initView and removed in onDestroy.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.base.ToastUtils
import com.valtelio.breakthrough.pages.dvr.m15.base.MvpActivity
import com.valtelio.breakthrough.pages.dvr.m15.mvp.contract.M15FirmwareContract
import com.valtelio.breakthrough.pages.dvr.m15.mvp.presenter.M15FirmwarePresenter
import com.valtelio.breakthrough.pages.dvr.m15.utils.M15ConnectionHelper
import app.binding.M15FirmwareUpdateBinding
import dialog.AlertDialog2

/**
 * M15 固件升级页面 Activity
 */
class M15FirmwareUpdateActivity : MvpActivity<M15FirmwareUpdateBinding>(), M15FirmwareContract.IView {

    /**
     * Created on first use; mPresenter hands the base class this same instance, so both talk to
     * one presenter.
     */
    private val presenter: M15FirmwarePresenter by lazy {
        M15FirmwarePresenter(this)
    }

    /**
     * This screen keeps no preferences, so the base class always gets null here.
     */
    override val mPreferences: SharedPreferences?
        get() = null

    /**
     * Set to true only in showDownloadSuccess and never cleared in this class. While it is false,
     * the upgrade button stays disabled whatever the Wi-Fi state.
     */
    private var hasFirmwareDownloaded = false

    private val wifiStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: android.content.Context?, intent: Intent?) {
            when (intent?.action) {
                WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                    // The extra is read as a Parcelable and then safely cast. If it is missing or
                    // of another type, the state is null and the broadcast is ignored.
                    val networkInfo = intent.getParcelableExtra<Parcelable>(WifiManager.EXTRA_NETWORK_INFO) as? NetworkInfo
                    val networkState = networkInfo?.state
                    // Only the settled CONNECTED and DISCONNECTED states trigger a refresh.
                    // Transitional states such as CONNECTING are skipped, so one network change
                    // does not cause several reloads.
                    if (networkState == NetworkInfo.State.CONNECTED
                        || networkState == NetworkInfo.State.DISCONNECTED) {
                        refreshCurrentVersion()
                        checkDeviceConnection()
                    }
                }
            }
        }
    }

    override val mPresenter: BasePresenter
        get() = presenter

    override fun getViewBing(): M15FirmwareUpdateBinding {
        return M15FirmwareUpdateBinding.inflate(layoutInflater)
    }

    override fun getTitleText(): String = getString(R.string.m15_firmware_title)

    override val titleBar: Toolbar
        get() = viewBinding!!.titleBar.root as Toolbar

    /**
     * The version arrives asynchronously through showCurrentVersion.
     */
    override fun initData() {
        presenter.loadCurrentVersion()
    }

    override fun initView() {
        viewBinding!!.titleBar.titleBar.tvTitle.text = getTitleText()
        registerWifiReceiver()
    }

    /**
     * Running on each resume catches the user coming back from the Wi-Fi settings page that the
     * dialogs below open.
     */
    override fun onResume() {
        super.onResume()
        refreshCurrentVersion()
        checkDeviceConnection()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterWifiReceiver()
    }

    override fun addEvent() {
        viewBinding!!.btnDownload.setOnClickListener {
            presenter.downloadFirmware()
        }

        viewBinding!!.btnUpgrade.setOnClickListener {
            // A null SSID means the phone is not on an M15 network. The button can still be
            // enabled at half opacity in that state, so the click offers Wi-Fi settings instead of
            // starting the upgrade.
            if (M15ConnectionHelper.getCurrentM15Ssid() == null) {
                showConnectDeviceDialog()
            } else {
                presenter.upgradeFirmware()
            }
        }
    }

    /**
     * Disabled so the check cannot be started twice; a later terminal callback enables it again.
     */
    override fun showCheckingVersion() {
        viewBinding!!.btnDownload.isEnabled = false
        viewBinding!!.btnDownload.setText(R.string.m15_firmware_checking)
    }

    /**
     * Shows, for example, "45%" on the button. It stays disabled until success, failure or
     * no-new-firmware enables it again.
     */
    override fun showDownloadProgress(progress: Int) {
        viewBinding!!.btnDownload.isEnabled = false
        viewBinding!!.btnDownload.text = "${progress}%"
    }

    /**
     * For a null or empty version the button is enabled again, but its previous text stays.
     */
    override fun showDownloadedVersion(version: String?) {
        viewBinding!!.btnDownload.isEnabled = true
        if (!version.isNullOrEmpty()) {
            viewBinding!!.btnDownload.text = getString(R.string.m15_firmware_download_success_version, version)
        }
    }

    override fun showDownloadSuccess() {
        viewBinding!!.btnDownload.isEnabled = true
        viewBinding!!.btnDownload.setText(R.string.m15_firmware_download_success)
        // The flag must be set before checkDeviceConnection, or that call would lock the upgrade
        // button again.
        hasFirmwareDownloaded = true
        checkDeviceConnection()
        ToastUtils.show(this, R.string.m15_firmware_download_success)
    }

    override fun showNoNewFirmware() {
        viewBinding!!.btnDownload.isEnabled = true
        viewBinding!!.btnDownload.setText(R.string.m15_firmware_download)
        ToastUtils.show(this, R.string.m15_firmware_no_new)
    }

    /**
     * Network and download failures only reset the button for a retry. They leave
     * hasFirmwareDownloaded unchanged, so an earlier successful download still allows upgrading.
     */
    override fun showNetworkError() {
        viewBinding!!.btnDownload.isEnabled = true
        viewBinding!!.btnDownload.setText(R.string.m15_firmware_download)
        ToastUtils.show(this, R.string.m15_firmware_network_error)
    }

    override fun showDownloadFailed() {
        viewBinding!!.btnDownload.isEnabled = true
        viewBinding!!.btnDownload.setText(R.string.m15_firmware_download)
        ToastUtils.show(this, R.string.m15_firmware_download_failed)
    }

    override fun showCurrentVersion(version: String) {
        // An empty version hides the field instead of showing the label with a blank value.
        viewBinding!!.tvCurrentVersion.visibility = if (version.isEmpty()) View.GONE else View.VISIBLE
        if (version.isEmpty()) {
            return
        }
        viewBinding!!.tvCurrentVersion.text = getString(R.string.m15_firmware_current_version, version)
    }

    override fun showDeviceNotConnected() {
        ToastUtils.show(this, R.string.m15_firmware_device_not_connected)
    }

    /**
     * Confirming opens the system Wi-Fi settings. On return, onResume and the Wi-Fi receiver
     * refresh the screen.
     */
    override fun showSwitchNetworkDialog() {
        AlertDialog2.AlertDialogBuilder(this)
            .setGravity(Gravity.CENTER)
            .setTitle(getString(R.string.tips))
            .setMessage(getString(R.string.m15_firmware_switch_network))
            .setNegativeButton(getString(R.string.cancel)) { dialog: AlertDialog2 ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.confirm)) { dialog: AlertDialog2 ->
                dialog.dismiss()
                startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
            }
            .show()
    }

    override fun showNeedVersionFirst() {
        AlertDialog2.AlertDialogBuilder(this)
            .setGravity(Gravity.CENTER)
            .setTitle(getString(R.string.tips))
            .setMessage(getString(R.string.m15_firmware_need_version_first))
            .setNegativeButton(getString(R.string.cancel)) { dialog: AlertDialog2 ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.confirm)) { dialog: AlertDialog2 ->
                dialog.dismiss()
                startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
            }
            .show()
    }

    override fun showNeedDownloadFirst() {
        ToastUtils.show(this, R.string.m15_firmware_need_download_first)
    }

    override fun showFirmwareTypeMismatch() {
        ToastUtils.show(this, R.string.m15_firmware_type_mismatch)
    }

    /**
     * Removing the cancel button means the loading dialog from showUpgrading can no longer be
     * cancelled once the transfer starts.
     */
    override fun showTransferring() {
        hideLoadingCancelButton()
    }

    override fun showUpgrading() {
        // The cancel action in the loading dialog is passed to the presenter; success or failure
        // closes the dialog through hideLoading.
        showLoadingWithCancel(getString(R.string.m15_firmware_upgrading)) {
            presenter.cancelUpgrade()
        }
    }

    override fun showAlreadyLatest() {
        ToastUtils.show(this, R.string.m15_firmware_already_latest)
    }

    override fun showUpgradeSuccess() {
        hideLoading()
        ToastUtils.show(this, R.string.m15_firmware_upgrade_success)
    }

    override fun showUpgradeFailed() {
        hideLoading()
        ToastUtils.show(this, R.string.m15_firmware_upgrade_failed)
    }

    override fun showConnectDeviceDialog() {
        AlertDialog2.AlertDialogBuilder(this)
            .setGravity(Gravity.CENTER)
            .setTitle(getString(R.string.tips))
            .setMessage(getString(R.string.wifi_m15_tip))
            .setNegativeButton(getString(R.string.cancel)) { dialog: AlertDialog2 ->
                dialog.dismiss()
            }
            .setPositiveButton(getString(R.string.confirm)) { dialog: AlertDialog2 ->
                dialog.dismiss()
                startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
            }
            .show()
    }

    /**
     * The outcome has three cases. Not downloaded gives a disabled button at 0.5 alpha. Downloaded
     * without an M15 SSID gives an enabled button at 0.5 alpha, whose click shows the connect
     * dialog. Downloaded with an M15 SSID gives an enabled button at full opacity.
     */
    private fun checkDeviceConnection() {
        if (!hasFirmwareDownloaded) {
            viewBinding!!.btnUpgrade.isEnabled = false
            viewBinding!!.btnUpgrade.alpha = 0.5f
            return
        }

        val currentSsid = M15ConnectionHelper.getCurrentM15Ssid()
        viewBinding!!.btnUpgrade.isEnabled = true
        viewBinding!!.btnUpgrade.alpha = if (currentSsid != null) 1.0f else 0.5f
    }

    private fun refreshCurrentVersion() {
        // When the phone is not on the camera's network, the version is loaded straight away
        // without a camera check.
        if (M15ConnectionHelper.getCurrentM15Ssid() == null) {
            presenter.loadCurrentVersion()
            return
        }

        // The camera calls block, so the connection is checked on a plain background thread.
        Thread {
            // If the check fails, nothing is loaded and the version shown earlier stays on screen.
            // The result is handed back to the main thread because the presenter drives views.
            val connected = M15ConnectionHelper.ensureCameraConnected(this)
            runOnUiThread {
                if (connected) presenter.loadCurrentVersion()
            }
        }.start()
    }

    private fun registerWifiReceiver() {
        val filter = IntentFilter()
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        // Only network-state changes are listened for; this matches the single action handled in
        // onReceive.
        registerReceiver(wifiStateReceiver, filter)
    }

    private fun unregisterWifiReceiver() {
        // Catching every Throwable lets onDestroy finish even if unregistering fails.
        try {
            unregisterReceiver(wifiStateReceiver)
        } catch (e: Throwable) {
            // the receiver may not be registered
        }
    }
}
