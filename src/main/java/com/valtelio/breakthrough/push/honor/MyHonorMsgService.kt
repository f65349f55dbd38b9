/*
 * Receives push callbacks from the Honor push SDK. Incoming data messages are only logged, and
 * each new registration token that is not null or empty is forwarded to PushTokenReporter with the
 * fixed code 9.
 */
package com.valtelio.breakthrough.push.honor

import app.settings2.PushTokenReporter
import com.blankj.utilcode.util.LogUtils
import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg

class MyHonorMsgService : HonorMessageService() {

    private val tag: String = MyHonorMsgService::class.java.simpleName

    override fun onMessageReceived(message: HonorPushDataMsg?) {
        LogUtils.i(tag, "onMessageReceived token: " + message?.data)
    }

    override fun onNewToken(token: String?) {
        LogUtils.i(tag, "onNewToken token: $token")
        if (!token.isNullOrEmpty()) {
            PushTokenReporter.reportToken(9, token)
        }
    }
}
