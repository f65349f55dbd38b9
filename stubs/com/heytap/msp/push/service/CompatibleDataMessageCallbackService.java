// Stand-in for HeyTap MSP push's CompatibleDataMessageCallbackService (com.heytap.msp.push; the OPPO push SDK is not
// served): the same as DataMessageCallbackService for the older phones' push service (ColorOS MCS), which starts
// the app's service declared for its own ACTION; deliver does the same.
package com.heytap.msp.push.service;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.mode.DataMessage;

public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {

    public static final String ACTION = "com.coloros.mcs.action.RECEIVE_MCS_MESSAGE";

    /** The message for the app's services declared for this ACTION. */
    public static void deliver(Context context, DataMessage message) {
        start(context, new Intent(ACTION).putExtra(EXTRA_MESSAGE, message));
    }
}
