/*
 * Submits user feedback text with contact details and notifies the ready view when onNext arrives.
 */
package app.presenter

import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.GeneralModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import app.mvp.view.ReadyView

class FeedbackPresenter(private val view: ReadyView) : BasePresenter(view) {

    fun submitFeedback(content: String, contact: String) {
        GeneralModel.addFeedback(content, contact).subscribe(FeedbackSubscriber(view, R.string.submitting))
    }

    /**
     * Passes true and the submitting string resource to MySubscriber. onFeedbackSent is the only
     * callback this class adds.
     */
    inner class FeedbackSubscriber(view: ReadyView, msgResId: Int)
        : MySubscriber<BaseResponse<*>>(view, true, msgResId) {
        override fun onNext(t: BaseResponse<*>) {
            (this@FeedbackPresenter.mView.get() as ReadyView?)?.onFeedbackSent()
        }
    }

}
