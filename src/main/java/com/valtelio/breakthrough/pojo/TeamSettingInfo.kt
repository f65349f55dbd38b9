/*
 * Holds one team's full settings: identity and password, a lon/lat location, member list, sharing
 * state, close date and two warning distances kept as nullable strings.
 */
package com.valtelio.breakthrough.pojo

import android.os.Parcelable
import java.util.ArrayList
import kotlinx.parcelize.Parcelize

@Parcelize
data class TeamSettingInfo(
    val teamNumber: String?,
    val teamName: String?,
    val password: String,
    val address: String?,
    val sharedState: Int,
    val name: String?,
    val lon: Float,
    val lat: Float,
    val total: Int,
    val closeDate: String,
    val intervalWarningDistance: String?,
    val behindWarningDistance: String?,
    val members: ArrayList<TeamMember>
) : Parcelable
