/*
 * Combines a location and its current conditions, either of which may be absent.
 */
package com.valtelio.breakthrough.pojo

data class WeatherResult(
    val weatherLocation: WeatherLocation?,
    val weatherNow: WeatherNow?)
