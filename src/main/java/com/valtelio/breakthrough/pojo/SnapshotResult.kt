/*
 * Immutable snapshot record: id, alarm date, position, direction and media URL, each nullable.
 */
package com.valtelio.breakthrough.pojo

data class SnapshotResult(
    val id: Int?,
    val alarmDate: String?,
    val lon: Double?,
    val lat: Double?,
    val direction: Float?,
    val mediaFileUrl: String?
)
