/*
 * Describes a device by id, name and software, plus per-command M2Info statuses.
 */
package com.valtelio.breakthrough.pojo.m2

data class M2DeviceInfo(
    val device_id: Int,
    val device_name: String,
    val info: List<M2Info>,
    val software: String
)
