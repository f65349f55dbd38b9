/*
 * Handles callbacks from the HMS push service. A data message is only written to the log, and
 * every new token that is neither null nor empty is reported through PushTokenReporter with code
 * 4.
 */
package com.valtelio.breakthrough.push.huawei

import app.settings2.PushTokenReporter
import com.blankj.utilcode.util.LogUtils
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage

class MyHmsMessageService : HmsMessageService() {

    private val tag: String = MyHmsMessageService::class.java.simpleName
    override fun onMessageReceived(message: RemoteMessage?) {
        LogUtils.i(tag, "onMessageReceived token: " + message?.data)

    }

    override fun onNewToken(token: String?) {
        LogUtils.i(tag, "onNewToken token: $token")
        if (!token.isNullOrEmpty()) {
            PushTokenReporter.reportToken(4, token)
        }
    }
}
