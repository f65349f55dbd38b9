package com.baidu.carlifelink.util

import android.util.Log

/**
 * Stand-in for a type of the Baidu CarLife link SDK (not served), as GaldeRaLink and the car screen call it.
 * Debug logging under the SDK's tag.
 */
object CarLifeLinkLog {
    private const val TAG = "CarLifeLink"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(TAG, "$tag: $msg")
    }
}
