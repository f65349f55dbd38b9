/*
 * One method; the message arrives as ready text.
 */
package com.baidu.carlife.keyboard.listener

/**
 * Shows the keyboard's short messages.
 */
interface OnToastListener {
    fun showToast(message: String)
}
