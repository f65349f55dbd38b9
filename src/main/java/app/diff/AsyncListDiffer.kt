/*
 * Keeps a BaseQuickAdapter's data in step with submitted lists. Simple cases are applied at once;
 * otherwise DiffUtil runs on the config's background executor and the result is posted back to the
 * main thread. A generation counter, bumped on every submit, lets only the newest diff be applied.
 * latchList swaps adapter.data before sending the updates through AdapterListUpdateCallback.
 * Listeners, then the commit callback, run after each applied change.
 */
package app.diff

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.adapter.base.BaseQuickAdapter
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class AsyncListDiffer<T>(private val adapter: BaseQuickAdapter<T, *>,
                      private val config: AsyncDifferConfig<T>) {

    private val listUpdateCallback : ListUpdateCallback = AdapterListUpdateCallback(adapter)
    private val mainThreadExecutor: Executor
    // Applies diff results: the config's main thread executor if set, else mainThreadExecutor
    private var backgroundThreadExecutor: Executor

    /**
     * Counts submitList calls; a background diff is applied only if no newer submit has happened
     * since it started.
     */
    private var generation = 0

    init {
        this.mainThreadExecutor = MainThreadExecutor()
        this.backgroundThreadExecutor = config.mainThreadExecutor ?: this.mainThreadExecutor
    }

    fun submitList(newList: MutableList<T>?,
                   commitCallback: Runnable?) {
        // The counter is bumped before the identity check, so even a submit that does nothing
        // makes any diff still running stale. For example, submit A (generation 1), then B
        // (generation 2) while A is still diffing, and A's result is dropped.
        val runGeneration = ++generation

        if (newList === adapter.data) {
            // nothing to do
            commitCallback?.run()
            return
        }

        val previousList = adapter.data

        // A null list clears the data and reports every old row as removed, without diffing.
        if (newList == null) {
            val countRemoved = adapter.data.size
            adapter.data = ArrayList<T>()

            listUpdateCallback.onRemoved(0, countRemoved)
            notifyListeners(previousList, commitCallback)
        } else {
            // With no current items there is nothing to match, so every new row is reported as
            // inserted at once.
            if (adapter.data.isEmpty()) {
                adapter.data = newList

                listUpdateCallback.onInserted(0, newList.size)
                notifyListeners(previousList, commitCallback)
            } else {
                // previousList and runGeneration are captured now, so the diff compares against
                // the data as it was at submit time.
                config.backgroundThreadExecutor.execute {
                    computeDiff(this@AsyncListDiffer,previousList, newList, runGeneration, commitCallback)
                }
            }
        }
    }

    /**
     * Reached only through commitIfLatest, on the executor held in backgroundThreadExecutor, which
     * is the main thread unless the config gives another.
     */
    private fun latchList(newList: MutableList<T>,
                          diffResult: DiffUtil.DiffResult,
                          commitCallback: Runnable?) {
        val previousList = adapter.data
        adapter.data = newList
        // notify last, after list is updated
        diffResult.dispatchUpdatesTo(listUpdateCallback)
        notifyListeners(previousList, commitCallback)
    }

    private val listeners = CopyOnWriteArrayList<ListListener<T>>()


    /**
     * Listeners get the old and new lists before commitCallback runs. The same-instance path in
     * submitList skips listeners and runs only commitCallback.
     */
    private fun notifyListeners(previousList: List<T>?,
                                commitCallback: Runnable?) {
        for (listener in listeners) {
            listener.onCurrentListChanged(previousList, adapter.data)
        }
        commitCallback?.run()
    }

    interface ListListener<T> {
        fun onCurrentListChanged(
                previousList: List<T>?, currentList: List<T>)
    }

    companion object {

        //  This runnable computes a diff on a background thread, and posts it's result to the
        //  main thread to apply.
        private fun <T> computeDiff(differ: AsyncListDiffer<T>,oldList : List<T>,
                                    newList: MutableList<T>,
                                    runGeneration: Int,
                                    commitCallback: Runnable?) {
            // Adapts both lists to DiffUtil and passes non-null pairs to the configured item
            // callback; both lists are read off the main thread.
            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return oldList.size
                }

                override fun getNewListSize(): Int {
                    return newList.size
                }

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldItem: T? = oldList[oldItemPosition]
                    val newItem: T? = newList[newItemPosition]

                    // Two items match only when both are non-null and accepted by the callback, or
                    // when both are null; a null paired with a value is a different item.
                    if (oldItem != null && newItem != null) {
                        return differ.config.diffCallback.areItemsTheSame(oldItem, newItem)
                    }
                    // two null items count as the same item
                    return oldItem == null && newItem == null
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldItem: T? = oldList[oldItemPosition]
                    val newItem: T? = newList[newItemPosition]

                    if (oldItem != null && newItem != null) {
                        return differ.config.diffCallback.areContentsTheSame(oldItem, newItem)
                    }
                    if (oldItem == null && newItem == null) {
                        return true
                    }
                    // DiffUtil asks about contents only for pairs that areItemsTheSame accepted,
                    // and a pair with exactly one null is never accepted, so this is not reached.
                    throw AssertionError()
                }

                override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                    val oldItem: T? = oldList[oldItemPosition]
                    val newItem: T? = newList[newItemPosition]

                    if (oldItem != null && newItem != null) {
                        return differ.config.diffCallback.getChangePayload(oldItem, newItem)
                    }
                    // DiffUtil asks for a payload only when items match but their contents differ.
                    // Two nulls always have the same contents, so only non-null pairs get here.
                    throw AssertionError()
                }
            })

            differ.backgroundThreadExecutor.execute {
                commitIfLatest(differ,runGeneration, newList, result, commitCallback)
            }
        }

        fun <T> commitIfLatest(differ : AsyncListDiffer<T>,runGeneration: Int, newList: MutableList<T>,
                               result: DiffUtil.DiffResult, commitCallback: Runnable?) {
            // A mismatch means a later submitList replaced this diff, so its result is dropped
            // without touching data or calling commitCallback.
            if (differ.generation == runGeneration) {
                differ.latchList(newList,result,commitCallback)
            }
        }

    }

    private class MainThreadExecutor : Executor {
        private val mHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            mHandler.post(command)
        }
    }
}
