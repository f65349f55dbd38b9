package app.event

import eventbus.EventBusHelper

/**
 * Static entry points over the shared EventBusHelper instance. A subscriber that registers must
 * also unregister, or the helper keeps a reference to it.
 */
abstract class EventBus {

    companion object {
        fun register(subscriber: Any) = EventBusHelper.getInstance().register(subscriber)

        fun post(event: Event) = EventBusHelper.getInstance().post(event)

        fun unregister(subscriber: Any) = EventBusHelper.getInstance().unregister(subscriber)
    }
}
