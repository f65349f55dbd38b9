package com.valtelio.breakthrough.pages.profile.activity

import android.widget.ImageView
import android.widget.TextView
import a3.f_2
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.CarBrandSection
import list.item.HeaderItem

/**
 * Header rows use header_dvr_file, so the letter is written into its tvDate view.
 */
class BrandAdapter(headerResId: Int, layoutResId: Int, data: ArrayList<CarBrandSection>)
    : f_2(headerResId, layoutResId, data) {

    /**
     * Both casts assume the data list holds only CarBrandSection items.
     */
    override fun convert(holder: BaseViewHolder, item: Any?) {
        convertBrand(holder, item as CarBrandSection)
    }

    override fun bindSectionItem(holder: BaseViewHolder, t: HeaderItem?) {
        convertHeader(holder, t as CarBrandSection)
    }

    private fun convertBrand(holder: BaseViewHolder, item: CarBrandSection) {
        val tvBrand = holder.getView<TextView>(R.id.tvTitle)
        val ivLogo = holder.getView<ImageView>(R.id.ivLogo)
        tvBrand.text = item.brand.brandName
        // Glide is not called when logoUrl is null.
        item.brand.logoUrl?.let {
            Glide.with(holder.itemView)
                .load(it)
                .centerInside()
                .error(R.mipmap.img_placeholder)
                .placeholder(R.mipmap.img_placeholder)
                .into(ivLogo)
        }
    }

    private fun convertHeader(holder: BaseViewHolder, item: CarBrandSection) {
        val tvLetter = holder.getView<TextView>(R.id.tvDate)
        // The header shows the initial letter of the first brand in its group.
        tvLetter.text = item.brand.beginLetter
    }
}
