/*
 * Holds current conditions as strings, such as temperature, feels-like value and wind, each of
 * which may be null.
 */
package com.valtelio.breakthrough.pojo

data class WeatherNow(
    val text: String?,
    val temp: String?,
    val feelsLike: String?,
    val rh: String?,
    val windClass: String?,
    val windDir: String?)
