/*
 * Exposes a fixed label list to a picker wheel, with count and order following the list.
 */
package wheel

import com.contrarywind.adapter.WheelAdapter as PickerAdapter

/**
 * The labels of one wheel of the replay date picker, in the order shown.
 */
class WheelAdapter(private val items: List<String>) : PickerAdapter<String> {

    override fun getItemsCount(): Int = items.size

    override fun getItem(index: Int): String = items[index]
}
