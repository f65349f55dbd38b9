package shopbanner

import com.bumptech.glide.Glide
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.ShopItem
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import java.util.ArrayList
import l2.g0_2
import l2.l_2

class ShopBannerAdapter(data: ArrayList<ShopItem>) :
    BannerImageAdapter<ShopItem>(data) {

    override fun onBindView(
        holder: BannerImageHolder?,
        item: ShopItem?,
        position: Int,
        size: Int
    ) {

        // Both holder and its imageView are forced non-null, so a null one throws
        // NullPointerException here.
        Glide
            .with(holder?.itemView!!)
            .load(item?.imageUrl)
            .I0(Glide.with(holder.itemView).load(R.mipmap.img_default))
            .j(R.mipmap.img_placeholder)
            .l0(l_2(), g0_2(30))
            .W(R.mipmap.img_placeholder)
            .into(holder.imageView!!)
    }
}
