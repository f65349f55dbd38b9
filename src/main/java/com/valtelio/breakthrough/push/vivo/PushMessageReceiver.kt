/*
 * Declares a receiver that takes all its behaviour from OpenClientPushMessageReceiver unchanged.
 */
package com.valtelio.breakthrough.push.vivo

import com.vivo.push.sdk.OpenClientPushMessageReceiver

class PushMessageReceiver : OpenClientPushMessageReceiver()
