/*
 * Holds the fields of one protocol message, all as nullable strings.
 */
package com.valtelio.breakthrough.pojo

data class TeamProtocol(
    val version:String?,
    val cmdId:String?,
    val type:String?,
    val count:String?,
    val index:String?,
    val length:String?,
    val body:String?
)
