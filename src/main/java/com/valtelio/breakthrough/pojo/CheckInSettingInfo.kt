/*
 * Data class holding three nullable strings for week-mode and clock-mode settings.
 */
package com.valtelio.breakthrough.pojo

data class CheckInSettingInfo(
    val weekModeTime:String?,
    val weekModeSlected:String?,
    val clockModeTimes:String?
) {
}
