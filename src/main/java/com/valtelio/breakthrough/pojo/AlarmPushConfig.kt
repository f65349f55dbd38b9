/*
 * Holds nine nullable on/off flags, each defaulting to true, so an instance built with no
 * arguments has every flag enabled.
 */
package com.valtelio.breakthrough.pojo

data class AlarmPushConfig(
        var accOn: Boolean? = true,
        var accOff: Boolean? = true,
        var defense: Boolean? = true,
        var impact: Boolean? = true,
        var remove: Boolean? = true,
        var rollover: Boolean? = true,
        var shake: Boolean? = true,
        var speedOver: Boolean? = true,
        var tow: Boolean? = true
)
