/*
 * Splits the text at the first '?' into the codec and an '&' list of key=value pairs, and builds a
 * bean from the integer values under W, H, BR and FPS.
 */
package com.valtelio.breakthrough.pages.dvr.m15.utils

/**
 * Reads the camera's statement of its preview stream, "<codec>?W=<width>&H=<height>&BR=<bit rate>&FPS=<frame rate>"
 * (e.g. "H264?W=1280&H=720&BR=2000000&FPS=30").
 */
object StreamInfoConvert {

    data class StreamInfoBean(
        val mediaCodecType: String,
        val width: Int,
        val height: Int,
        val bitrate: Int,
        val fps: Int
    )

    /** Null when the text isn't such a statement. */
    fun convertToStreamInfoBean(streamInfo: String): StreamInfoBean? {
        val codec = streamInfo.substringBefore('?')
        /**
         * Pairs without exactly one '=' are dropped. A non-integer value is kept as null, so W=abc
         * fails the width check below. A repeated key keeps its last value.
         */
        val values = streamInfo.substringAfter('?', "").split('&')
            .mapNotNull { pair -> pair.split('=').takeIf { it.size == 2 }?.let { it[0] to it[1].toIntOrNull() } }
            .toMap()
        val width = values["W"] ?: return null
        val height = values["H"] ?: return null
        if (codec.isEmpty()) return null
        /**
         * Width, height and codec are required. A missing bit rate becomes 0 and a missing frame
         * rate becomes 30.
         */
        return StreamInfoBean(codec, width, height, values["BR"] ?: 0, values["FPS"] ?: 30)
    }
}
