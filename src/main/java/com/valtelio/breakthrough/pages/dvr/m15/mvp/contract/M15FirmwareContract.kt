/*
 * Declares the firmware update screen's contract. The presenter offers three actions: read the
 * current version, download firmware and upgrade the device. It reports each outcome by calling a
 * view method made for that state, such as progress, type mismatch, network error or success,
 * rather than passing status codes.
 */
package com.valtelio.breakthrough.pages.dvr.m15.mvp.contract

import android.content.SharedPreferences
import com.valtelio.breakthrough.base.MvpView

class M15FirmwareContract {
    interface IPresenter {
        fun loadCurrentVersion()
        fun downloadFirmware()
        fun upgradeFirmware()
    }

    interface IView : MvpView {
        val mPreferences: SharedPreferences?
        fun showCurrentVersion(version: String)
        fun showDownloadProgress(progress: Int)
        fun showDownloadedVersion(version: String?)
        fun showTransferring()
        fun showDeviceNotConnected()
        fun showNeedVersionFirst()
        fun showUpgrading()
        fun showAlreadyLatest()
        fun showCheckingVersion()
        fun showDownloadSuccess()
        fun showDownloadFailed()
        fun showNetworkError()
        fun showUpgradeFailed()
        fun showUpgradeSuccess()
        fun showSwitchNetworkDialog()
        fun showConnectDeviceDialog()
        fun showFirmwareTypeMismatch()
        fun showNeedDownloadFirst()
        fun showNoNewFirmware()
    }
}
