/*
 * One-method interface; Kotlin callers that omit the flag pass false.
 */
package app.mvp.view

/**
 * The tracking screen's request for the device's latest position; no loading dialog unless asked.
 */
interface DeviceLocationContract {
    fun loadDeviceGps(loading: Boolean = false)
}
