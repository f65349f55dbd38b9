/*
 * Deletes the user's account with the given password and tells the sync view when the response
 * arrives.
 */
package app.presenter

import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.UserModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import app.mvp.view.SyncView

class DeleteAccountPresenter(private val view: SyncView) : BasePresenter(view) {

    fun deleteAccount(password: String) {
        UserModel.deleteAccount(password).subscribe(DeleteAccountSubscriber(view, R.string.delete_account_now))
    }

    /**
     * Passes true and the delete_account_now string resource to MySubscriber. Only onNext is
     * overridden, so any other outcome is left to MySubscriber.
     */
    inner class DeleteAccountSubscriber(view: SyncView, msgResId: Int) : MySubscriber<BaseResponse<*>>(view, true, msgResId) {
        override fun onNext(t: BaseResponse<*>) {
            (this@DeleteAccountPresenter.mView.get() as SyncView?)?.onAccountDeleted()
        }
    }

}
