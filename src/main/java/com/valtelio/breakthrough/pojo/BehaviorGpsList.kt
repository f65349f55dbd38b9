/*
 * Holds one GPS sample of position, speed, direction, time and distance; every field is optional
 * and defaults to null.
 */
package com.valtelio.breakthrough.pojo

data class BehaviorGpsList(
        val lon: Float? = null,
        val lat: Float? = null,
        val speed: Float? = null,
        val direction: Float? = null,
        val createAt: Long? = null,
        val type: Int? = null,
        val distance: Float? = null,
        val createDate: String? = null
)
