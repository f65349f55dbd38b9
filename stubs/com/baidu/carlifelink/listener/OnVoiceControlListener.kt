package com.baidu.carlifelink.listener

import com.baidu.carlifelink.bean.VoiceNaviData

/**
 * Stand-in for a type of the Baidu CarLife link SDK (not served), as GaldeRaLink and the car screen call it.
 * A voice command from the head unit, as JSON or as navigation data.
 */
interface OnVoiceControlListener {
    fun onVoiceControl(json: String)

    fun onVoiceControlBean(voiceNaviData: VoiceNaviData)
}
