package com.baidu.carlifelink.presentation

import android.view.View

/**
 * Stand-in for a type of the Baidu CarLife link SDK (not served), as GaldeRaLink and the car screen call it.
 * A screen whose view can move to the car's display and back.
 */
interface RemoteRenderable {
    fun renderToRemote(): View

    fun renderToLocal()
}
