/*
 * Binds ShopItem pages for a banner, loading each image URL with Glide. The local img_default
 * image serves as a quick thumbnail, and img_placeholder is used as the placeholder and on error.
 * Each image is center-cropped with rounded corners.
 */
package shopbanner

import com.bumptech.glide.Glide
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.ShopItem
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import java.util.ArrayList
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop

class ShopBannerAdapter(data: ArrayList<ShopItem>) :
    BannerImageAdapter<ShopItem>(data) {

    override fun onBindView(
        holder: BannerImageHolder?,
        item: ShopItem?,
        position: Int,
        size: Int
    ) {

        Glide
            .with(holder?.itemView!!)
            .load(item?.imageUrl)
            .thumbnail(Glide.with(holder.itemView).load(R.mipmap.img_default))
            .error(R.mipmap.img_placeholder)
            .transform(CenterCrop(), RoundedCorners(30))
            .placeholder(R.mipmap.img_placeholder)
            .into(holder.imageView!!)
    }
}
