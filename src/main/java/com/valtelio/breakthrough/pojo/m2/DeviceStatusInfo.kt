/*
 * Holds process-wide mutable device state (card presence, recording flag, storage counts and a
 * shared VideoDatabase), all starting false, zero or null.
 */
package com.valtelio.breakthrough.pojo.m2

import android.annotation.SuppressLint
import app.device.VideoDatabase

object DeviceStatusInfo {
    var isTFCardOnline = false
    var isRecording = false
    var totalStorage = 0
    var leftStorage = 0

    @SuppressLint("StaticFieldLeak")
    var dbManager: VideoDatabase? = null
}
