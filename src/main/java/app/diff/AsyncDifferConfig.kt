/*
 * Holds the executors and the item callback that an AsyncListDiffer uses. When no background
 * executor is set, build uses a single pool of two threads, created on first need and shared by
 * every builder.
 */
package app.diff

import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AsyncDifferConfig<T> internal constructor(
      val mainThreadExecutor: Executor?, val backgroundThreadExecutor: Executor, val diffCallback: DiffUtil.ItemCallback<T>) {

    class Builder<T>(private val mDiffCallback: DiffUtil.ItemCallback<T>) {
        private var mainThreadExecutor: Executor? = null
        private var backgroundThreadExecutor: Executor? = null
        fun build(): AsyncDifferConfig<T> {
            if (backgroundThreadExecutor == null) {
                // The null check and the pool creation both happen under LOCK, so two threads
                // building at the same time share one pool instead of each creating one.
                synchronized(LOCK) {
                    if (sDefaultExecutor == null) {
                        sDefaultExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                backgroundThreadExecutor = sDefaultExecutor
            }
            // mainThreadExecutor is passed on as it is and may be null; AsyncListDiffer then posts
            // results through its own main-looper executor.
            return AsyncDifferConfig(
                    mainThreadExecutor,
                    backgroundThreadExecutor!!,
                    mDiffCallback)
        }

        companion object {

            private val LOCK = Any()
            private var sDefaultExecutor: Executor? = null
        }

    }

}
