/*
 * Entry point that sets the logger's debug flag and then hands the activity and listeners to
 * KeyboardManager.init. That call throws if the signature check fails.
 */
package com.baidu.carlife.keyboard

import android.app.Activity
import logging.Logger
import com.baidu.carlife.keyboard.listener.OnKeyboardListener
import com.baidu.carlife.keyboard.listener.OnToastListener

object GaldeRaKeyboard {
    fun init(activity: Activity, isDebug: Boolean, keyboardListener: OnKeyboardListener,toastListener: OnToastListener) {

        /*****
         * 日志
         */
        Logger.setDebug(isDebug)
        KeyboardManager.init(activity, keyboardListener,toastListener)
    }
}
