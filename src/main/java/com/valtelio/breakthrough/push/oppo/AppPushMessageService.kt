/*
 * Receives data messages through DataMessageCallbackService and hands each one unchanged to the
 * base class implementation.
 */
package com.valtelio.breakthrough.push.oppo

import android.content.Context
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService

class AppPushMessageService : DataMessageCallbackService() {

    override fun processMessage(context: Context?, message: DataMessage?) {
        super.processMessage(context, message)
    }
}
