/*
 * Fetches the car series for one brand and hands them to an AlarmListView. loadCarSeriesList
 * subscribes to GeneralModel.getCarSeriesList. Each callback re-reads the view through mView.get()
 * and casts it to a nullable AlarmListView, so a result that arrives with no view attached is
 * dropped without error.
 */
package app.presenter

import app.mvp.view.AlarmListView
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.GeneralModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.CarSeries

class CarSeriesPresenter(private val view:AlarmListView):BasePresenter(view){
    fun loadCarSeriesList(brandId:Int){
       val list= GeneralModel.getCarSeriesList(brandId)
        list.subscribe(object :MySubscriber<BaseResponse<List<CarSeries>>>(view){
            override fun onNext(t: BaseResponse<List<CarSeries>>) {
                val l=t.data
                // A null data field hides loading instead of showing a list. An empty list still
                // goes to showCarSeriesList.
                if (l==null){
                    (mView.get() as AlarmListView?)?.hideLoading()
                    return
                }
                (mView.get() as AlarmListView?)?.showCarSeriesList(l)
            }

            // The base subscriber's error handling runs first, then the loading indicator is
            // hidden so the screen does not stay in its loading state.
            override fun onError(e: Throwable) {
                super.onError(e)
                (mView.get() as AlarmListView?)?.hideLoading()
            }
        })
    }
}
