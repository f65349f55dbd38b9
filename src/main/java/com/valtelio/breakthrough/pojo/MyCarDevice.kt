/*
 * Immutable pair of a CarInfo and a DeviceInfo, both required non-null.
 */
package com.valtelio.breakthrough.pojo

data class MyCarDevice(val carInfo: CarInfo, val device: DeviceInfo)
