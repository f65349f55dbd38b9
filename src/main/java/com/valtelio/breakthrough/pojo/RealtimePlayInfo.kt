/*
 * Holds four nullable poll URLs and a nullable integer duration.
 */
package com.valtelio.breakthrough.pojo

data class RealtimePlayInfo(
    val rtmpPollUrl: String?,
    val flvPollUrl: String?,
    val artcPollUrl: String?,
    val webRtcPollUrl: String?,
    val duration: Int?
)
