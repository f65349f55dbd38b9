package com.baidu.carlifelink.listener

import android.content.Intent
import android.os.Bundle

/**
 * Stand-in for a type of the Baidu CarLife link SDK (not served), as GaldeRaLink and the car screen call it.
 * Answers a request the CarLife service sends as an intent.
 */
interface OnBizListener {
    fun invokeMethod(intent: Intent): Bundle?
}
