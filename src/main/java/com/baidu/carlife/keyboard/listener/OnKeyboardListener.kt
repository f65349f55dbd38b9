/*
 * The host gets the keyboard's parent FrameLayout on both show and hide, so it chooses each time
 * where the keyboard view is added or removed.
 */
package com.baidu.carlife.keyboard.listener

import android.widget.FrameLayout

/**
 * The host screen of the head unit's keyboard: it places the keyboard view and tells whether the
 * custom keyboard replaces the system one.
 */
interface OnKeyboardListener {
    fun showKeyboard(keyboardParent: FrameLayout)

    fun hideKeyboard(keyboardParent: FrameLayout)

    fun needCustomKeyboard(): Boolean
}
