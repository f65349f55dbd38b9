package shopbanner

import app.adapter.base.e_2
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.ShopItem
import e2.j_2
import loadmore.h_2
import l2.g0_2
import l2.l_2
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
            .j(R.mipmap.img_placeholder)
            .W(R.mipmap.img_placeholder)
            .l0(l_2(), g0_2(30))
            .g(j_2.a)
            .into(imgView)

        holder.setText(R.id.itemGoodsTvProductName, item?.title)
            .setText(R.id.itemGoodsTvPrice, item?.price.toString())
    }
}
