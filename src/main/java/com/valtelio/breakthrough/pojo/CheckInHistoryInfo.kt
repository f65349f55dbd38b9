/*
 * Data class holding one check-in record: ids, date, range, station name, and nullable gps,
 * station and wifi coordinates with date strings.
 */
package com.valtelio.breakthrough.pojo

/**
 * The three address fields are mutable and default to null, so they can be set after construction.
 */
data class CheckInHistoryInfo(
    val id: Int,
    val deviceId: Int,
    val checkInDate: Int,
    val gpsLon: Double?,
    val gpsLat: Double?,
    val stationLon: Double?,
    val stationLat: Double?,
    val stationRange: Int,
    val station: String,
    val wifiLon: Double?,
    val wifiLat: Double?,
    val gpsDate: String,
    val stationDate: String,
    val wifiDate: String,
    var gpsAddress: String? = null,
    var stationAddress:String? = null,
    var wifiAddress:String? = null
)
