package com.valtelio.breakthrough.pojo

/**
 * Distance defaults to -1 rather than 0, and retainTime defaults to null.
 */
data class TeamProtocolReport(
    var uuid: String?="",
    //经度
    var lon: Float?=0f,
    //纬度
    var lat: Float?=0f,
    //距离
    var distance: Float?=-1f,
    //速度
    var speed: Float?=0f,
    //上报时间
    var time: String?="",
    //保持时间
    var retainTime: Int?=null
)
