package com.baidu.carlifelink.listener

import android.view.KeyEvent

/**
 * Stand-in for a type of the Baidu CarLife link SDK (not served), as GaldeRaLink and the car screen call it.
 * Focus and key input from the head unit's controls.
 */
interface OnFocusListener {
    fun clearFocus()

    fun requestFocus()

    fun clearAndResetFocus()

    fun needFocus(need: Boolean)

    fun onKey(keyCode: Int, event: KeyEvent): Boolean
}
