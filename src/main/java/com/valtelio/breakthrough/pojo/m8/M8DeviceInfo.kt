/*
 * Holds a device's recording settings, camera image toggles, and flags for location, time,
 * direction, altitude and dip angle.
 */
package com.valtelio.breakthrough.pojo.m8

data class M8DeviceInfo(
    val loop_recording_status: String,
    val record_resolution: String,
    val front_camera_image: Boolean,
    val free_camera_image: Boolean,
    val rear_camera_image: Boolean,
    val sound_recording: String,
    val collision_lock: String,
    val longitude_latitude: Boolean,
    val time: Boolean,
    val direction: Boolean,
    val altitude: Boolean,
    val dip_angle: Boolean,
    val SD_card_total_size: String,
    val SD_available_size: String,
    val SD_other_size: String,
)
