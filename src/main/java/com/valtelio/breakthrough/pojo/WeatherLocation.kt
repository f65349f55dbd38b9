/*
 * Holds a place's country, province, city, name and id, each of which may be null.
 */
package com.valtelio.breakthrough.pojo

data class WeatherLocation(
    val country: String?,
    val province: String?,
    val city: String?,
    val name: String?,
    val id: String?)
