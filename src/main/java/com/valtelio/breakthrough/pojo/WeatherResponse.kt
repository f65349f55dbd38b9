/*
 * Wraps a weather reply with a status code, a message and an optional result in data.
 */
package com.valtelio.breakthrough.pojo

data class WeatherResponse(
    val status: Int,
    val msg: String,
    val subMsg: String?,
    val data: WeatherResult?
)
