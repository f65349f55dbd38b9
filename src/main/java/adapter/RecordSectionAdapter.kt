/*
 * Binds records grouped under date headers with BaseSectionQuickAdapter and adds the library's
 * load-more support through LoadMoreModule. Header rows show the record's beginDate as month and
 * day. Item rows show begin and end times and addresses, the distance, and a background that marks
 * the last item of a group. Both binders read item.record, so header sections must carry a record
 * as well.
 */
package adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.RecordSection
import com.blankj.utilcode.util.TimeUtils

class RecordSectionAdapter(headerResId: Int, layoutResId: Int, dateList: MutableList<RecordSection>) :
        BaseSectionQuickAdapter<RecordSection, BaseViewHolder>(headerResId, layoutResId, dateList), LoadMoreModule {

    /**
     * The library calls convert for item rows and convertHeader for header rows, based on the
     * section's header flag.
     */
    override fun convert(holder: BaseViewHolder, item: RecordSection) {
        bindRecordItem(holder, item)
    }

    override fun convertHeader(holder: BaseViewHolder, item: RecordSection) {
        bindDateHeader(holder, item)
    }

    fun bindRecordItem(holder: BaseViewHolder, item: RecordSection) {
        val tvBeginDate = holder.getView<TextView>(R.id.tvBeginDate)
        val tvBeginAddress = holder.getView<TextView>(R.id.tvBeginAddress)
        val tvEndDate = holder.getView<TextView>(R.id.tvEndDate)
        val tvEndAddress = holder.getView<TextView>(R.id.tvEndAddress)
        val tvMileage = holder.getView<TextView>(R.id.tvMileage)
        val dividerView = holder.getView<View>(R.id.dividerView)
        // The default TimeUtils pattern yyyy-MM-dd HH:mm:ss is parsed and reduced to hour and
        // minute, so a time of 08:30:15 displays as 08:30.
        val beginTime = TimeUtils.date2String(TimeUtils.string2Date(item.record.beginDate), "HH:mm")
        val endTime = TimeUtils.date2String(TimeUtils.string2Date(item.record.endDate), "HH:mm")

        tvBeginDate.text = beginTime
        // A null address shows placeholder text until an address is available.
        tvBeginAddress.text = item.record.beginAddress ?: "地址解析中..."
        tvEndDate.text = endTime
        tvEndAddress.text = item.record.endAddress ?: "地址解析中..."
        // The distance is passed as a string, so R.string.km must use a placeholder that accepts a
        // string, such as %s.
        tvMileage.text = String.format(context.getString(R.string.km), item.record.distance.toString())
        // Both branches set the background and the divider visibility, so a recycled holder never
        // keeps the other state. A footer gets the bottom background with no divider.
        if (item.record.isFooter) {
            holder.itemView.setBackgroundResource(R.mipmap.bg_review_bottom)
            dividerView.visibility = View.GONE
        } else {
            holder.itemView.setBackgroundResource(R.mipmap.bg_review_mid)
            dividerView.visibility = View.VISIBLE
        }
    }

    fun bindDateHeader(holder: BaseViewHolder, item: RecordSection) {
        // SimpleDateFormat parses only the leading yyyy-MM-dd part and ignores any time after it.
        // The result is formatted as a two-digit month and day with the pattern's literal
        // characters.
        holder.getView<TextView>(R.id.tvDate).text = TimeUtils.date2String(TimeUtils.string2Date(item.record.beginDate, "yyyy-MM-dd"), "MM月dd日")
    }
}
