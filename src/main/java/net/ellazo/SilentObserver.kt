/*
 * Gives RxJava Observers empty defaults for subscribe, complete and error, so a subclass needs
 * only onNext.
 */
package net.ellazo

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 一个抽象类，各回调默认不做处理
 */
abstract class SilentObserver<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onComplete() {
    }

    /**
     * Errors are swallowed unless a subclass overrides this method.
     */
    override fun onError(e: Throwable) {
    }
}
