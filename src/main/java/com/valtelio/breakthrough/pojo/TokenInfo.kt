/*
 * Carries an access token and an optional expiry string; userInfoInited is true unless the caller
 * sets it.
 */
package com.valtelio.breakthrough.pojo

data class TokenInfo(
    val expireDate: String?,
    val token: String,
    val userInfoInited: Boolean = true
)
