/*
 * Nullable destination of a team, with coordinates held as Float rather than Double.
 */
package com.valtelio.breakthrough.pojo

data class TeamDestination(
    val lon: Float?,
    val lat: Float?,
    val address: String?
)
