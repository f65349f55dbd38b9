/*
 * Data class holding a nullable longitude, latitude and address.
 */
package com.valtelio.breakthrough.pojo

data class ChangeTeamDestination(
    val lon:Float?,
    val lat:Float?,
    val address:String?
) {
}
