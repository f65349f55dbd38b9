package app.mvp.view

/**
 * What the live-tracking screen asks of its presenter: the current device's latest position. A
 * call without an argument shows no loading dialog.
 */
interface DeviceLocationContract {
    fun loadDeviceGps(loading: Boolean = false)
}
