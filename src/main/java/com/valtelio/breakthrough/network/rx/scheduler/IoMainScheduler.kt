/*
 * Runs upstream work on the RxJava IO pool and delivers results on the Android main thread.
 */
package com.valtelio.breakthrough.network.rx.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IoMainScheduler<T> : BaseScheduler<T>(
    Schedulers.io(),
    AndroidSchedulers.mainThread()
)
