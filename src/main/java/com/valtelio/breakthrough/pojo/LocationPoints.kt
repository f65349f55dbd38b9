/*
 * Mutable coordinate pair of nullable Floats, so a point may lack either value.
 */
package com.valtelio.breakthrough.pojo

data class LocationPoints(var lat: Float?, var lon: Float?)
