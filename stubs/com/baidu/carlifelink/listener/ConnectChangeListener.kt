package com.baidu.carlifelink.listener

/**
 * Stand-in for a type of the Baidu CarLife link SDK (not served), as GaldeRaLink and the car screen call it.
 * Told when the link to the CarLife service and to the head unit comes and goes.
 */
interface ConnectChangeListener {
    fun onGaldeRaConnected()

    fun onGaldeRaDisConnected()

    fun onHuConnected()

    fun onHuDisConnected()
}
