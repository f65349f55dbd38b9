/*
 * Edits an ordered list of route points, one text field per row: the first row is the start, the
 * last is the end and any rows between are waypoints. When a field gains focus, the adapter tells
 * the OnPointActionListener and attaches a PointTextWatcher that reports later edits of that row.
 * The watcher is kept in the field's tag so that the next focus change can remove it.
 */
package app.map.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.amap.api.services.help.Tip
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import android.widget.ImageView

class TipAdapter(layoutResId: Int, data: MutableList<Tip?>?) : com.chad.library.adapter.base.BaseQuickAdapter<Tip?, BaseViewHolder>(layoutResId, data) {
    private var focusListener: OnPointActionListener? = null
    /**
     * When this is empty, every edit is reported; otherwise an edit whose text equals this value
     * is not reported.
     */
    private var tipName: String = ""


    fun setFocusListener(listener: OnPointActionListener) {
        this.focusListener = listener
    }

    fun setTipName(tipName: String) {
        this.tipName = tipName
    }

    interface OnPointActionListener {
        fun onItemFocused(pos: Int)
        fun onTipTextChanged(tipName: String, pos: Int)
    }

    override fun convert(helper: BaseViewHolder, item: Tip?) {
        bindTip(helper, item)
    }

    fun bindTip(helper: BaseViewHolder, item: Tip?) {
        // The position is captured at bind time and used by both the focus callback and the
        // watcher.
        val pos = helper.getLayoutPosition()
        val poiAdd: ImageView = helper.getView<ImageView>(R.id.iv_point_add)
        val poiEdit: AppCompatEditText = helper.getView<AppCompatEditText>(R.id.et_point)
        // Any focus change first detaches the watcher saved in the tag, so a reused or refocused
        // field carries at most one watcher and stops reporting once it loses focus.
        poiEdit.setOnFocusChangeListener(
            View.OnFocusChangeListener { view: View?, hasFocus: Boolean ->
                (poiEdit.getTag(R.id.et_point) as? TextWatcher)?.let { poiEdit.removeTextChangedListener(it) }
                poiEdit.setTag(R.id.et_point, null)
                if (hasFocus) {
                    if (focusListener != null) {
                        focusListener!!.onItemFocused(pos)
                    }
                    val watcher = PointTextWatcher(this, pos, poiEdit)
                    poiEdit.addTextChangedListener(watcher)
                    poiEdit.setTag(R.id.et_point, watcher)
                }
            })

        // Icons and hints are set only when there are two or more rows. With 3 rows, row 0 is the
        // start, row 2 is the end, and row 1 (size − 2) also requests focus. With 2 rows, the
        // start branch wins for row 0, so no row requests focus.
        if (data.size >= 2) {
            if (pos == 0) {
                poiAdd.setImageResource(R.mipmap.map_point_green)
                poiEdit.setHint("输入起点")
            } else if (pos == data.size - 1) {
                poiAdd.setImageResource(R.mipmap.map_point_red)
                poiEdit.setHint("输入终点")
            } else if (pos == data.size - 2) {
                poiEdit.requestFocus()
                poiAdd.setImageResource(R.mipmap.map_point_gray)
                poiEdit.setHint("输入途径点")
            } else {
                poiAdd.setImageResource(R.mipmap.map_point_gray)
                poiEdit.setHint("输入途径点")
            }
        }
        // A null item leaves the field's text as it was.
        item?.let { helper.setText(R.id.et_point, it.name) }
        // The delete icon shows on every row once there are more than two rows and is hidden
        // otherwise.
        if (data.size > 2) {
            helper.setGone(R.id.iv_delete, false)
        } else {
            helper.setGone(R.id.iv_delete, true)
        }
    }

    // Reports edits of a point to the listener and keeps the cursor at the end of the text.
    private class PointTextWatcher(
        private val tipAdapter: TipAdapter, private val position: Int, private val editText: AppCompatEditText
    ) : TextWatcher {
        override fun beforeTextChanged(seq: CharSequence?, st: Int, i1: Int, i2: Int) {
            return
        }

        override fun onTextChanged(seq: CharSequence?, st: Int, i1: Int, i2: Int) {
            return
        }

        public override fun afterTextChanged(edit: Editable?) {
            val s: String = edit.toString()
            val len: Int = tipAdapter.tipName.length
            if (len == 0 || tipAdapter.tipName != s) {
                if (tipAdapter.focusListener != null) {
                    tipAdapter.focusListener!!.onTipTextChanged(s, position)
                }
            }
            // Moves the cursor to the end after each change, except when the text is empty.
            if (s.length > 0) {
                editText.setSelection(s.length)
            }
        }
    }

}
