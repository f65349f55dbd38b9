/*
 * Binds saved favourite locations to list rows: convert delegates to bindFavorite, which writes
 * each item's name into tv_poi_name and its address into tv_poi_address, so the same binding can
 * also be called directly.
 */
package app.map.ui

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.MyFavoriteLoc

class FavoriteLocAdapter(layoutResId: Int, data: MutableList<MyFavoriteLoc>?) : com.chad.library.adapter.base.BaseQuickAdapter<MyFavoriteLoc, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MyFavoriteLoc) {
        bindFavorite(helper, item)
    }

    fun bindFavorite(helper: BaseViewHolder, item: MyFavoriteLoc) {
        helper.setText(R.id.tv_poi_name, item.name).setText(R.id.tv_poi_address, item.address)
    }
}
