/*
 * Pairs a share-state code with a team number; either may be null.
 */
package com.valtelio.breakthrough.pojo

data class TeamShareState(
    val shareState: Int?,
    val teamNumber: Int?
)
