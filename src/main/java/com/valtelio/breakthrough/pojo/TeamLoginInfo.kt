/*
 * Nullable login token paired with a team number kept as text.
 */
package com.valtelio.breakthrough.pojo

data class TeamLoginInfo(
    val token: String?,
    val teamNumber: String?
)
