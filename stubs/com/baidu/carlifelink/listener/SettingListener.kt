package com.baidu.carlifelink.listener

/**
 * Stand-in for a type of the Baidu CarLife link SDK (not served), as GaldeRaLink and the car screen call it.
 * Told whether the head unit wants spoken guidance.
 */
interface SettingListener {
    fun onTTSChanged(needTts: Boolean)
}
