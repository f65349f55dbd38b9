/*
 * Wraps one nullable flag, so null must be handled apart from false.
 */
package com.valtelio.breakthrough.pojo

data class TrafficLightStatus(val trafficLight: Boolean?)
