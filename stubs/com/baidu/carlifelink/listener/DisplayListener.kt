package com.baidu.carlifelink.listener

import android.view.Display

/**
 * Stand-in for a type of the Baidu CarLife link SDK (not served), as GaldeRaLink and the car screen call it.
 * A screen shown on one of the head unit's displays, keyed by its display name and identity.
 */
interface DisplayListener {
    fun getDisplayName(): String

    fun getIdentity(): String

    fun onDisplayAdded(displayName: String, display: Display, tag: String)

    fun onDisplayRemoved(displayName: String)

    fun onDisplayActivated(displayName: String) {}

    fun onRestart(displayName: String, json: String) {}

    fun onDisplayStop(displayName: String) {}

    fun onDisplayChanged(displayName: String, oldDisplay: Display, newDisplay: Display, tag: String) {}
}
