/*
 * Loads shop items for a DeviceSelectView through GeneralModel: a paged list by page number and
 * size, and a separate top list. Each method delivers data only when the response carries it. A
 * null list leaves the view uncalled, and errors are handled by MySubscriber alone.
 */
package app.presenter

import app.mvp.view.DeviceSelectView
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.GeneralModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.ShopItem

class GoodsPresenter(private val view: DeviceSelectView) : BasePresenter(view) {
    fun loadGoodsList(pageNo: Int, pageSize: Int) {
        // pageNo and pageSize are forwarded without checks. The presenter keeps no paging state,
        // so the caller tracks which page comes next.
        GeneralModel.getGoodsList(pageNo, pageSize).subscribe(object : MySubscriber<BaseResponse<ArrayList<ShopItem>>>(view) {
            override fun onNext(t: BaseResponse<ArrayList<ShopItem>>) {
                val list = t.data
                if (list != null) {
                    (mView.get() as DeviceSelectView?)?.showGoodsList(list)
                }
            }
        })
    }

    fun loadTopGoods() {
        // Top goods feed showTopGoods, separate from the paged list.
        GeneralModel.getTopGoodsList().subscribe(object : MySubscriber<BaseResponse<ArrayList<ShopItem>>>(view) {
            override fun onNext(t: BaseResponse<ArrayList<ShopItem>>) {
                val list = t.data
                if (list != null) {
                    (mView.get() as DeviceSelectView?)?.showTopGoods(list)
                }
            }
        })
    }
}
