/*
 * Fetches one news item by id and passes it to the view. Null data is ignored without any
 * callback, and the result is also dropped when mView yields null.
 */
package app.presenter

import app.mvp.view.NewsDetailsView
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.GeneralModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.NewsDetails

class NewsDetailsPresenter(private val view: NewsDetailsView)
    : BasePresenter(view) {

    fun loadNewsDetails(id: Int) {
        GeneralModel.getNewsDetails(id)
                .subscribe(object : MySubscriber<BaseResponse<*>>(view) {
                    override fun onNext(t: BaseResponse<*>) {
                        // The cast to nullable NewsDetails lets a response without data fall
                        // through silently.
                        val details = t.data as NewsDetails?
                        if (details != null) {
                            val view = mView.get() as NewsDetailsView? ?: return
                            view.showNewsDetails(details)
                        }
                    }
                })
    }
}
