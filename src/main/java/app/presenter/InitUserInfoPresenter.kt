/*
 * Sends the user's first-time profile data, including a password, and reports completion to the
 * view.
 */
package app.presenter

import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.UserModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import app.mvp.view.UpdateDoneView

class InitUserInfoPresenter(private val view: UpdateDoneView) : BasePresenter(view) {

    fun initUserInfo(password: String, fullName: String, gender: Int, birthday: String) {
        // Any onNext counts as done, and the response data is not read.
        UserModel.initUserInfo(password, fullName, gender, birthday).subscribe(object : MySubscriber<BaseResponse<*>>(view, true) {
            override fun onNext(t: BaseResponse<*>) {
                (this@InitUserInfoPresenter.mView.get() as UpdateDoneView?)?.onUpdateDone()
            }
        })
    }
}
