/*
 * Binds navigation service area entries to rows showing the name, the remaining distance and
 * facility icons. Rows with type 0 get one background, show the maintain, gas, food and toilet
 * icons and hide pay. Every other type gets the other background with exactly the opposite icons.
 */
package app.map.ui

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R

class ServiceAreaAdapter(layoutResId: Int, data: MutableList<AMapServiceAreaInfo>?) : com.chad.library.adapter.base.BaseQuickAdapter<AMapServiceAreaInfo, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: AMapServiceAreaInfo) {
        bindServiceArea(helper, item)
    }

    fun bindServiceArea(helper: BaseViewHolder, item: AMapServiceAreaInfo) {
        helper.setText(R.id.name, item.name)
            .setText(R.id.distance, String.format("%.1f", item.remainDist / 1000f))
        val rl_item: ConstraintLayout = helper.getView<ConstraintLayout>(R.id.itemContent)
        val pay: ImageView = helper.getView<ImageView>(R.id.pay)
        val maintain: ImageView = helper.getView<ImageView>(R.id.maintain)
        val gas: ImageView = helper.getView<ImageView>(R.id.gas)
        val food: ImageView = helper.getView<ImageView>(R.id.food)
        val toilet: ImageView = helper.getView<ImageView>(R.id.toilet)
        // Each branch sets all five icons and the background, because reused rows would otherwise
        // keep the previous item's look.
        if (item.type == 0) {
            rl_item.setBackgroundResource(R.drawable.bg_service_info)
            pay.setVisibility(View.GONE)
            maintain.setVisibility(View.VISIBLE)
            gas.setVisibility(View.VISIBLE)
            food.setVisibility(View.VISIBLE)
            toilet.setVisibility(View.VISIBLE)
        } else {
            rl_item.setBackgroundResource(R.drawable.bg_service_rest)
            pay.setVisibility(View.VISIBLE)
            maintain.setVisibility(View.GONE)
            gas.setVisibility(View.GONE)
            food.setVisibility(View.GONE)
            toilet.setVisibility(View.GONE)
        }
    }
}
