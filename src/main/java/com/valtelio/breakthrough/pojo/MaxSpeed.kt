/*
 * Immutable speed sample in which every field defaults to null, so any subset can be passed by
 * name.
 */
package com.valtelio.breakthrough.pojo

data class MaxSpeed(val lon: Float? = null,
                    val lat: Float? = null,
                    val speed: Float? = null,
                    val direction: Float? = null,
                    val type: Int? = null,
                    val createDate: String? = null)
