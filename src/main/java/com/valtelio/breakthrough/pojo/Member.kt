/*
 * Immutable record of one member's position, motion, warning and role; all fields nullable.
 */
package com.valtelio.breakthrough.pojo

data class Member(
    val name:String?,
    val lon:Float?,
    val lat:Float?,
    val distance:Float?,
    val speed:Float?,
    val warning:String?,
    val isReceiver:Boolean?,
    val role:String?,
    val retainTime:Int?

)
