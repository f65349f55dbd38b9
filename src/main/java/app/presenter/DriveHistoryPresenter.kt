/*
 * Loads a page of the current device's drive history for the contact-list view, continuing after
 * the last item's day and id. It ends the view's refresh when no device is set or the returned
 * page is empty.
 */
package app.presenter

import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.DeviceModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import constants.CoordinateType
import app.mvp.view.ContactListView

class DriveHistoryPresenter(
        private val view: ContactListView) : BasePresenter(view) {

    fun loadDriveHistory(length: Int, lastItemDay: String?, lastItemId: Long?, showLoadingDialog: Boolean) {
        // The elvis branch is a lambda invoked at once with (), so a missing device still calls
        // finishRefresh rather than leaving the view waiting.
        BreakthroughApp.getDeviceInfo()?.run {
            DeviceModel.getDriveHistoryList(id, length, CoordinateType.GCJ02.type, lastItemDay, lastItemId)
                    .subscribe(DriveHistorySubscriber(showLoadingDialog, this@DriveHistoryPresenter, view))
        } ?: { (mView.get() as ContactListView?)?.finishRefresh() }()
    }

    /**
     * showLoadingDialog is passed as MySubscriber's fourth argument, after false and a null
     * message, unlike the other subscribers in these presenters.
     */
    private class DriveHistorySubscriber(showLoadingDialog: Boolean,
                                         private val presenter: DriveHistoryPresenter, view: ContactListView) : MySubscriber<BaseResponse<*>>(view, false, null, showLoadingDialog) {
        override fun onNext(t: BaseResponse<*>) {
            (t.data as List<*>?)?.run {
                // An empty page calls finishRefresh instead of showDriveRecords. Null data calls
                // neither.
                when {
                    isNotEmpty() -> (presenter.mView.get() as ContactListView?)?.showDriveRecords(this)
                    else -> (presenter.mView.get() as ContactListView?)?.finishRefresh()
                }
            }
        }

    }
}
