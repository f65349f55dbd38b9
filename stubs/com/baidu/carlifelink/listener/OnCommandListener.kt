package com.baidu.carlifelink.listener

/**
 * Stand-in for a type of the Baidu CarLife link SDK (not served), as GaldeRaLink and the car screen call it.
 * The app's state on one display, as the CarLife service asks for it.
 */
interface OnCommandListener {
    val appState: String?

    fun isForeground(displayName: String): Boolean

    fun backToBackground(displayName: String)

    fun backToForeground(displayName: String)

    fun onDisplayDestroy(displayName: String)
}
