/*
 * Sends a new booking and fetches the booking list through GeneralModel, reporting results to a
 * BookListView. Each method subscribes a MySubscriber whose onNext calls the view only when
 * mView.get() yields non-null. Neither method overrides onError, so failures get only
 * MySubscriber's own handling.
 */
package app.presenter

import app.mvp.view.BookListView
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.GeneralModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.BookService

class BookPresenter(private val view: BookListView) : BasePresenter(view) {
    fun addBook(bookType: Int, content: String, bookDate: String, referrerMobile: String?) {
        // Without stored device info the method returns silently: no request is made and the view
        // is not told.
        val deviceInfo = BreakthroughApp.deviceInfo ?: return
        GeneralModel.addBook(
            deviceInfo.id,
            bookType,
            content,
            bookDate,
            referrerMobile
        ).subscribe(
            object : MySubscriber<BaseResponse<Any>>(view, true, R.string.submitting) {
                override fun onNext(t: BaseResponse<Any>) {
                    (mView.get() as BookListView?)?.onBookAdded()
                }
            }
        )
    }

    fun loadBookList() {
        GeneralModel.getBookList().subscribe(
            object : MySubscriber<BaseResponse<List<BookService>>>(view) {
                override fun onNext(t: BaseResponse<List<BookService>>) {
                    val bookInfoList = t.data
                    // A response without data produces no view call.
                    if (bookInfoList != null) {
                        (mView.get() as BookListView?)?.showBookList(bookInfoList)
                    }
                }
            }
        )
    }
}
