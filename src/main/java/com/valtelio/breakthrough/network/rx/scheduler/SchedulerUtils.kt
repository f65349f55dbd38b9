package com.valtelio.breakthrough.network.rx.scheduler

/**
 * rx
 *  observeOn  之后操作操作的线程
 *  subscribeOn 之前操作的线程
 */
object SchedulerUtils {

    /**
     * Builds a new instance on each call so that T is inferred for each chain.
     */
    fun <T> ioToMain() : IoMainScheduler<T> {
        return IoMainScheduler()
    }
}
