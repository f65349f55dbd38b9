/*
 * Immutable, fully nullable description of a team: identity, sharing state, position, member count
 * and list, and two warning distances.
 */
package com.valtelio.breakthrough.pojo

import java.util.ArrayList

data class TeamDetails(
    val teamNumber: Int?,
    val teamName: String?,
    val passsword: String?,
    val address: String?,
    val sharedState: Int?,
    val name: String?,
    val lon: Float?,
    val lat: Float?,
    val total: Int?,
    val members: ArrayList<Members>?,
    val intervalWarningDistance: Int?,
    val behindWarningDistance: Int?
)
