/*
 * Works like the other data-message service but is built on CompatibleDataMessageCallbackService,
 * and passes every message straight to the base class.
 */
package com.valtelio.breakthrough.push.oppo

import android.content.Context
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService

class PushMessageService : CompatibleDataMessageCallbackService() {

    override fun processMessage(context: Context?, message: DataMessage?) {
        super.processMessage(context, message)
    }
}
