/*
 * Pairs a nullable title with nullable content text.
 */
package com.valtelio.breakthrough.pojo

data class TeamPoliceInfo (
    val title:String?,
    val content:String?
)
