package app.event

/**
 * Static entry points over the default EventBus instance. A subscriber that registers must
 * also unregister, or the bus keeps a reference to it.
 */
abstract class EventBus {

    companion object {
        fun register(subscriber: Any) = org.greenrobot.eventbus.EventBus.getDefault().register(subscriber)

        fun post(event: Event) = org.greenrobot.eventbus.EventBus.getDefault().post(event)

        fun unregister(subscriber: Any) = org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber)
    }
}
