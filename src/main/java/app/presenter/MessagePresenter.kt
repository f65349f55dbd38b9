/*
 * Loads message pages for a PageListView. It implements MessageQueryView, so getMessageList is its
 * entry point. Each page goes to showPage, and a response without data becomes
 * requestResponseError.
 */
package app.presenter

import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.MessageModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import app.mvp.view.MessageQueryView
import app.mvp.view.PageListView

class MessagePresenter(view: PageListView) : BasePresenter(view),
    MessageQueryView {

    private val messageView = view

    /**
     * showLoading goes to MySubscriber, while length, lastItemId and lastItemDay go to the request unchanged.
     */
    override fun getMessageList(length: Int, lastItemId: Long?, lastItemDay: String?, showLoading: Boolean) {
        MessageModel.getMessageList(length, lastItemId, lastItemDay)
            .subscribe(MessageSubscriber(showLoading, messageView))
    }

    /**
     * isRefresh is passed to MySubscriber as isShowLoadingView, so only refresh loads show the
     * loading view.
     */
    inner class MessageSubscriber(isRefresh: Boolean, view: PageListView) :
        MySubscriber<BaseResponse<List<*>>>(view, isShowLoadingView = isRefresh) {
        override fun onNext(t: BaseResponse<List<*>>) {
            handleResponse(t)
        }

        private fun handleResponse(t: BaseResponse<List<*>>) {
            // Items stay untyped as List<*>, so the view must know their element type.
            t.data?.let {
                (mView.get() as PageListView?)?.showPage(it)
            } ?: run {
                (mView.get() as PageListView?)?.requestResponseError()
            }
        }
    }
}
