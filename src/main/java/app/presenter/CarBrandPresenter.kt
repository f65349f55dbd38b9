/*
 * Fetches car brands through GeneralModel for an ItemListView and ends the view's loading state on
 * success, empty data or failure.
 */
package app.presenter

import app.mvp.view.ItemListView
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.GeneralModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.CarBrand

class CarBrandPresenter(private val view: ItemListView) : BasePresenter(view) {
    fun loadCarBrands() {
        GeneralModel.getCarBrandList().subscribe(object : MySubscriber<BaseResponse<List<CarBrand>>>(view) {
            override fun onNext(t: BaseResponse<List<CarBrand>>) {
                val carBrandList = t.data
                // With data, showItems is called. With null data, hideLoading is called instead,
                // so the view does not stay in its loading state.
                carBrandList?.let { (mView.get() as ItemListView?)?.showItems(it) } ?: (mView.get() as ItemListView?)?.hideLoading()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                (mView.get() as ItemListView?)?.hideLoading()
            }
        })
    }
}
