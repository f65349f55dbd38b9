/*
 * Listens for MiPush broadcasts and acts only on registration results, turning a successful
 * register command into a token report with code 3. The notification-arrived, notification-clicked
 * and pass-through callbacks are overridden with empty bodies, so those events are dropped here.
 */
package com.valtelio.breakthrough.push.xiaomi

import android.content.Context
import app.settings2.PushTokenReporter
import com.blankj.utilcode.util.LogUtils
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class MiUiMessageReceiver : PushMessageReceiver() {

    private val tag: String = MiUiMessageReceiver::class.java.simpleName

    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage?) {
        LogUtils.i(tag, "onReceiveRegisterResult>>>>>" + message?.command)
        message?.apply {
                val command = message.command
                val commandArguments = message.commandArguments
            // The token is the first command argument. A null or empty argument list stops
            // processing before the command or the result code is checked.
            if (!commandArguments.isNullOrEmpty()) {
                val token = commandArguments.first()
                if ("register" == command && resultCode.toInt() == 0) {
                    // 获取Token成功
                    LogUtils.i(tag, "onReceiveRegisterResult>>>>>token:$token")
                    PushTokenReporter.reportToken(3, token)
                }
            }
        }
    }

    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) {

    }

    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {

    }

    override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage?) {
    }
}
