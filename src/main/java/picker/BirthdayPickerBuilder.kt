package picker

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import java.util.Calendar
import java.util.Date

/**
 * Builds the birthday picker of the register and profile screens: the platform date picker, limited
 * to a date range, reporting the chosen day. The wheel styling options (text sizes, visible items,
 * line spacing, cyclic wheels, centered labels, dialog or bottom sheet) have no counterpart in the
 * platform picker and are accepted without effect; the picker always shows year, month and day.
 */
class BirthdayPickerBuilder(
    private val context: Context,
    private val listener: (Date, View) -> Unit
) {
    private var title: String? = null
    private var cancelable = true
    private var start: Calendar? = null
    private var end: Calendar? = null
    private var selected: Calendar = Calendar.getInstance()

    fun setTitleText(text: String) = apply { title = text }
    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
    fun setDateRange(start: Calendar, end: Calendar) = apply { this.start = start; this.end = end }
    fun setRangeDate(start: Calendar, end: Calendar) = setDateRange(start, end)
    fun setSelectedDate(date: Calendar) = apply { selected = date }
    fun setDate(date: Calendar) = setSelectedDate(date)

    fun setType(type: BooleanArray) = this
    fun setItemCount(count: Int) = this
    fun setVisibleItemCount(count: Int) = this
    fun setItemVisibleCount(count: Int) = this
    fun setContentSize(size: Int) = this
    fun setContentTextSize(size: Int) = this
    fun setTitleSize(size: Int) = this
    fun setButtonTextSize(size: Int) = this
    fun setCyclic(cyclic: Boolean) = this
    fun setCenterLabel(center: Boolean) = this
    fun setLineSpacing(multiplier: Float) = this
    fun setLineSpacingMultiplier(multiplier: Float) = this
    fun setDialogMode(dialog: Boolean) = this
    fun setDialog(dialog: Boolean) = this

    fun build(): DatePickerDialog {
        val dialog = DatePickerDialog(
            context,
            { view, year, month, day ->
                val date = Calendar.getInstance().apply { clear(); set(year, month, day) }.time
                listener(date, view)
            },
            selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH)
        )
        start?.let { dialog.datePicker.minDate = it.timeInMillis }
        end?.let { dialog.datePicker.maxDate = it.timeInMillis }
        dialog.setTitle(title)
        dialog.setCancelable(cancelable)
        return dialog
    }
}
