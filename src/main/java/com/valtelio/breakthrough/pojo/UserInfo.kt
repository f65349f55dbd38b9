/*
 * Serializable user record whose level is required while the other fields are optional, with nick
 * and phone number starting null and hasInit starting false.
 */
package com.valtelio.breakthrough.pojo

import kotlinx.serialization.Serializable

@Serializable
data class UserInfo(val level :Int, var nick: String? = null, var phoneNumber :String? = null, var hasInit:Boolean? = false)
