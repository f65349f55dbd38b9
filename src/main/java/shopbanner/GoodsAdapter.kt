package shopbanner

import app.adapter.base.e_2
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.ShopItem
import com.bumptech.glide.load.engine.DiskCacheStrategy
import loadmore.h_2
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import android.widget.ImageView
import java.util.ArrayList

class GoodsAdapter(mGoodsList: ArrayList<ShopItem?>) :
    e_2<ShopItem?, BaseViewHolder>(R.layout.item_goods, mGoodsList), h_2 {

    /**
     * item may be null, so the image model becomes null and the price text becomes "null".
     */
    override fun convert(holder: BaseViewHolder, item: ShopItem?) {

        val imgView = holder.getView<ImageView>(R.id.itemGoodsIvPhoto)

        // Loading through the holder's view and into imgView ties the request to that view, so a
        // recycled row drops its old image request.
        Glide
            .with(holder.itemView)
            .load(item?.imageUrl)
            .error(R.mipmap.img_placeholder)
            .placeholder(R.mipmap.img_placeholder)
            .transform(CenterCrop(), RoundedCorners(30))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imgView)

        holder.setText(R.id.itemGoodsTvProductName, item?.title)
            .setText(R.id.itemGoodsTvPrice, item?.price.toString())
    }
}
