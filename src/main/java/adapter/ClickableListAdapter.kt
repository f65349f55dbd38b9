/*
 * Adapts a fixed list to RecyclerView, leaving the layout choice, row filling and optional click
 * listener to subclasses. onCreateViewHolder inflates the layout that getLayoutId gives for the
 * view type into a SparseViewHolder, which caches child views by id. Each bind calls convertItem
 * and then installs a click handler on the whole row.
 */
package adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

abstract class ClickableListAdapter constructor(private val mDataArray: List<Any>) : RecyclerView.Adapter<ClickableListAdapter.SparseViewHolder>() {

    override fun getItemCount(): Int = this.mDataArray.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SparseViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false)
        return SparseViewHolder(view)
    }

    abstract fun getLayoutId(viewType: Int): Int

    abstract fun convertItem(holder: SparseViewHolder, item: Any, position: Int)

    abstract fun getItemClickListener(): OnItemClickListener?

    private fun bindItem(holder: SparseViewHolder, position: Int) {
        convertItem(holder, this.mDataArray[position], position)
        // The listener is fetched when the click happens, so a null listener makes the click do
        // nothing. The position passed is the one from this bind.
        holder.itemView.setOnClickListener {
            getItemClickListener()?.onItemClick(holder.itemView, position)
        }
    }

    override fun onBindViewHolder(holder: SparseViewHolder, position: Int) {
        bindItem(holder, position)
    }

    class SparseViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * A per-holder cache keyed by view id, filled lazily on first lookup.
         */
        private var views: SparseArray<View> = SparseArray()

        fun getTextView(id: Int): TextView? {
            val view = views.get(id)
            var target: TextView? = null
            // A cached entry is reused only if it is a TextView. Otherwise findViewById runs and
            // replaces the entry. An id that is absent is looked up again on every call and
            // returns null.
            if (view is TextView) {
                target = view
            }
            if (target == null) {
                target = itemView.findViewById(id)
                views.put(id, target)
            }
            return target
        }

        fun getView(id: Int): View {
            var view: View? = views.get(id)
            if (view == null) {
                view = itemView.findViewById(id)
                views.put(id, view)
            }
            // If the id is not found under itemView, the !! throws NullPointerException.
            return view!!
        }
    }

    interface OnItemClickListener {
        fun onItemClick(itemView: View, position: Int)
    }
}
