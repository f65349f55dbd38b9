/*
 * Pairs an integer service type with a non-null token string.
 */
package com.valtelio.breakthrough.pojo

data class PushServiceInfo(val serviceType: Int, val token: String)
