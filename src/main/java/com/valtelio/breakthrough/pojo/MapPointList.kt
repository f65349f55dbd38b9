/*
 * Immutable map list entry holding an Int icon, a name and an Int type.
 */
package com.valtelio.breakthrough.pojo

data class MapPointList(val icon: Int, val name: String, val type: Int)
