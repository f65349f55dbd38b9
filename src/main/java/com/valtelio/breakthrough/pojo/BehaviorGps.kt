/*
 * Groups a list of BehaviorGpsList entries with four speed counters, distance, taketime, average
 * speed and a MaxSpeed.
 */
package com.valtelio.breakthrough.pojo

data class BehaviorGps(
        val gpsList: List<BehaviorGpsList>,
        val speedDownCount: Int,
        val speedUpCount: Int,
        val speedRoundCount: Int,
        val speedOverCount: Int,
        val distance: Double,
        val taketime: Int,
        val averageSpeed: Double,
        val maxSpeed: MaxSpeed
)
