/*
 * Device status snapshot in which only the battery readings may be null.
 */
package com.valtelio.breakthrough.pojo

data class DeviceStatus(
    val acc:Boolean,
    val gprs:Boolean,
    val gps:Boolean,
    val batteryVoltage:Float?,
    val batteryRemainingCapacity:Float?
)
