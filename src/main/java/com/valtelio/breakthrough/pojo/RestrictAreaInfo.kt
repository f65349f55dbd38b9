/*
 * Holds a city count, an optional City list and an integer code.
 */
package com.valtelio.breakthrough.pojo

data class RestrictAreaInfo(val citynums: Int, val citys: List<City>?,val code: Int)
