/*
 * Data class holding a city's code, names, title, rule count and nullable rule list.
 */
package com.valtelio.breakthrough.pojo

data class City(
    val citycode: Int,
    val cityname: String,
    val pinyin: String,
    val rulenums: Int,
    val rules: List<Rule>?,
    val title: String
)
