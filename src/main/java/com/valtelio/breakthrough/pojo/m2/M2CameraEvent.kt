/*
 * Groups an event number with one overall and two channel statuses.
 */
package com.valtelio.breakthrough.pojo.m2

data class M2CameraEvent(
    val CH0Status: Int,
    val CH1Status: Int,
    val status: Int,
    val event: Int
)
