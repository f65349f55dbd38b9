/*
 * Supplies an AdapterView with menu rows, where every element of dataList must be an IconMenu.
 * Each row shows the entry's titleId string and selectedIconId drawable in item_home_menu. Rows
 * are recycled through convertView, with their ImageView and TextView kept in the view's tag so
 * findViewById runs only when a row is first inflated.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.IconMenu
import androidx.core.content.ContextCompat

class HomeMenuAdapter(private val context: Context, private val dataList: List<Any>) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount() = dataList.size

    /**
     * The cast throws ClassCastException for any element that is not an IconMenu.
     */
    override fun getItem(position: Int) = dataList[position] as IconMenu

    /**
     * The id equals the position, so it follows the row's place rather than its content.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val holder: ViewHolder
        if (view == null) {
            view = inflater.inflate(R.layout.item_home_menu, parent, false)
            val icon: ImageView = view.findViewById(R.id.ivIcon)
            val title: TextView = view.findViewById(R.id.tvMenu)
            holder = ViewHolder(icon, title)
            view.tag = holder
        } else {
            // A recycled view must have been inflated by this method, because its tag is cast to
            // ViewHolder.
            holder = view.tag as ViewHolder
        }

        // Bind data
        holder.titleView.text = context.getString((dataList[position] as IconMenu).titleId)
        // Only selectedIconId is ever shown, whatever state the menu entry is in.
        holder.imageView.setImageDrawable(ContextCompat.getDrawable(context, (dataList[position] as IconMenu).selectedIconId))
        return view!!
    }

    data class ViewHolder(val imageView: ImageView, val titleView: TextView)
}
