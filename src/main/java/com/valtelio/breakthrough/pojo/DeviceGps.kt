/*
 * Holds one position report whose fields are all nullable and default to null when absent.
 */
package com.valtelio.breakthrough.pojo

data class DeviceGps(
    val acc: Boolean? = null,
    val date: String? = null,
    val direction: Float? = null,
    val gps: Boolean? = null,
    val gsm: Boolean? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    val speed: Float? = null
)
