/*
 * Mutable device settings: the snapshot and defense flags default to true, sleepMode to 0, and the
 * rest to null.
 */
package com.valtelio.breakthrough.pojo

data class DeviceSetting(
    var accOffSnapshot:Boolean? = true,
    var accOnSnapshot:Boolean? = true,
    var defenseRadius:Int? = null,
    var defenseStatus:Boolean? = true,
    var shakeSnapshot:Boolean? = true,
    var impactThreshold:Int? = null,
    var shakeThreshold:Int? = null,
    var sleepMode:Int? = 0
)
