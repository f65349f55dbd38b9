/*
 * Immutable store record with address, coordinates, name, note and two phone numbers, none
 * nullable.
 */
package com.valtelio.breakthrough.pojo

data class StoreInfo(
    val addr: String,
    val lat: Double,
    val lon: Double,
    val name: String,
    val note: String,
    val telHelp: String,
    val telService: String
)
