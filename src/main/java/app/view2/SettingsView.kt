/*
 * Each callback carries one device answer; recordStatus comes as a raw int, and the failure
 * callback carries no cause.
 */
package app.view2

import com.valtelio.breakthrough.base.MvpView
import com.valtelio.breakthrough.pojo.m2.M2DeviceInfo
import com.valtelio.breakthrough.pojo.m2.M2SdInfo

/**
 * The M2 device's settings screen, told what the device answered.
 */
interface SettingsView : MvpView {
    /**
     * A default that only forwards to MvpView's showLoading.
     */
    fun showLoading2() {
        showLoading()
    }

    fun onRequestFailed()

    fun onRecordStateChanged(recordStatus: Int)

    fun onDeviceInfoUpdated(deviceInfo: M2DeviceInfo)

    fun onSdInfo(sdInfo: M2SdInfo)

    fun onFirmwareVersion(version: String)

    fun onSetSuccess()

    fun onFormatSuccess()

    fun onResetSuccess()
}
