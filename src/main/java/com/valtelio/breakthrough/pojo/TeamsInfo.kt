/*
 * Summarises a team with fewer fields than TeamSettingInfo; here only password is non-null, and
 * location, total and close date may be missing.
 */
package com.valtelio.breakthrough.pojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TeamsInfo(
    val teamName: String?,
    val teamNumber: String?,
    val password: String,
    val address: String?,
    val lon: Float?,
    val lat: Float?,
    val total: Int?,
    val closeDate: String?
) : Parcelable
