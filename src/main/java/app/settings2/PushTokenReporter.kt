/*
 * Stores the newest token and posts it as an event at once, then posts it again after the main
 * screen starts.
 */
package app.settings2

import android.content.Context
import android.os.Handler
import app.event.Event
import app.event.EventBus
import com.valtelio.breakthrough.pojo.PushServiceInfo

/**
 * Hands the push tokens that the vendors' push services receive to the main screen, which binds
 * them to the account (event 1002 with a PushServiceInfo). Service types: 3 Xiaomi, 4 Huawei,
 * 9 Honor.
 */
object PushTokenReporter {

    /**
     * Only the latest token is kept, and it is lost when the process ends.
     */
    private var lastToken: PushServiceInfo? = null

    /**
     * Called by the main screen while it is being created. A token that came before is reported
     * again once the screen's creation is over and it listens.
     */
    fun init(context: Context) {
        val token = lastToken ?: return
        // Posting to the main looper delays the event until the current message, the screen's
        // creation, has finished.
        Handler(context.mainLooper).post { EventBus.post(Event(1002, token)) }
    }

    fun reportToken(serviceType: Int, token: String) {
        val info = PushServiceInfo(serviceType, token)
        lastToken = info
        EventBus.post(Event(1002, info))
    }
}
