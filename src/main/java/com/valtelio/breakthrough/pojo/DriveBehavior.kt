/*
 * Holds one record of driving statistics, with day and month strings, speeds, distance, fuel and
 * event counts, all as read-only properties.
 */
package com.valtelio.breakthrough.pojo

/**
 * Only id is non-null; every other field may be null, so readers must handle absent values.
 */
data class DriveBehavior(
    val id: Int,
    val day: String?,
    val month: String?,
    val averageOil: Float?,
    val averageSpeed: Float?,
    val distance: Float?,
    val errorDistance: Int?,
    val fasCount: Int?,
    val maxSpeed: Float?,
    val maxSpeedDate: String?,
    val maxSpeedLat: Double?,
    val maxSpeedLon: Double?,
    val overSpeedCount: Int?,
    val overSpeedDistance: Int?,
    val overSpeedTakeTime: Int?,
    val roundCount: Int?,
    val sloCount: Int?,
    val takeTime: Int?,
    val totalOil: Float?,
    val totalPoints: Int?
)
