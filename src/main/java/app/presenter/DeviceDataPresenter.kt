/*
 * Loads data about the device held in BreakthroughApp.appState.deviceInfo through DeviceModel and
 * passes each result to a DeviceStatusView. Every load method first reads deviceInfo and, when it
 * is null, calls requestResponseError without sending anything. Otherwise it subscribes an
 * anonymous MySubscriber that reaches the view through mView.get(), so results are dropped once
 * that returns null. The methods differ in how they treat a response with no data: the SIM period
 * ignores it, the drive history shows an empty list, and the rest report an error.
 */
package app.presenter

import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.DeviceModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.AnnouncementInfo
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.DriveRecord
import com.valtelio.breakthrough.pojo.DeviceGps
import com.valtelio.breakthrough.pojo.DeviceStatus
import com.valtelio.breakthrough.pojo.SimValidPeriod
import constants.CoordinateType
import app.mvp.view.DeviceStatusView

class DeviceDataPresenter(view: DeviceStatusView) : BasePresenter(view) {

    private val deviceView = view

    /**
     * Only this loader overrides onError, and a missing SIM period is ignored instead of being
     * reported as an error.
     */
    fun loadSimValidPeriod() {
        val deviceInfo = BreakthroughApp.appState.deviceInfo
        if (deviceInfo != null) {
            DeviceModel.getSimValidPeriod(deviceInfo.id)
                .subscribe(object :
                    MySubscriber<BaseResponse<SimValidPeriod>>(deviceView) {
                    // No call to super here, so this replaces MySubscriber's own onError handling
                    // for this request and only clears the shown status.
                    override fun onError(e: Throwable) {
                        (mView.get() as DeviceStatusView?)?.clearStatus()
                    }

                    override fun onNext(t: BaseResponse<SimValidPeriod>) {
                        handleResponse(t)
                    }

                    private fun handleResponse(t: BaseResponse<SimValidPeriod>) {
                        t.data?.let {
                            (mView.get() as DeviceStatusView?)?.showSimPeriod(it)
                        }
                    }
                })
        } else {
            (mView.get() as DeviceStatusView?)?.requestResponseError()
        }
    }

    /**
     * A response whose data is null is reported through requestResponseError, so the view is never
     * handed a null status.
     */
    fun loadDeviceStatus() {
        val deviceInfo = BreakthroughApp.appState.deviceInfo
        if (deviceInfo != null) {
            DeviceModel.getDeviceStatus(deviceInfo.id)
                .subscribe(object :
                    MySubscriber<BaseResponse<DeviceStatus>>(deviceView) {
                    override fun onNext(t: BaseResponse<DeviceStatus>) {
                        handleResponse(t)
                    }

                    private fun handleResponse(t: BaseResponse<DeviceStatus>) {
                        // When mView.get() is null, the let block yields null and the run branch
                        // also executes, but it also finds no view, so nothing is shown.
                        t.data?.let {
                            (mView.get() as DeviceStatusView?)?.showDeviceStatus(it)
                        } ?: run {
                            (mView.get() as DeviceStatusView?)?.requestResponseError()
                        }
                    }
                })
        } else {
            (mView.get() as DeviceStatusView?)?.requestResponseError()
        }
    }

    /**
     * Same flow as loadDeviceStatus, but for the last known position, which goes to
     * showDeviceLocation.
     */
    fun loadDeviceGps() {
        val deviceInfo = BreakthroughApp.appState.deviceInfo
        if (deviceInfo != null) {

            DeviceModel.getDeviceGps(deviceInfo.id)
                .subscribe(object :
                    MySubscriber<BaseResponse<DeviceGps>>(deviceView) {
                    override fun onNext(t: BaseResponse<DeviceGps>) {
                        handleResponse(t)
                    }

                    private fun handleResponse(t: BaseResponse<DeviceGps>) {
                        t.data?.let {
                            (mView.get() as DeviceStatusView?)?.showDeviceLocation(it)
                        } ?: run {
                            (mView.get() as DeviceStatusView?)?.requestResponseError()
                        }
                    }
                })
        } else {
            (mView.get() as DeviceStatusView?)?.requestResponseError()
        }

    }

    /**
     * The announcement request takes no device id, yet it is still only sent while
     * appState.deviceInfo is set.
     */
    fun loadAnnouncements() {
        val deviceInfo = BreakthroughApp.appState.deviceInfo
        if (deviceInfo != null) {
            DeviceModel.getAnnouncementInfoList()
                .subscribe(object :
                    MySubscriber<BaseResponse<List<AnnouncementInfo>>>(deviceView) {

                    override fun onNext(t: BaseResponse<List<AnnouncementInfo>>) {
                        handleResponse(t)
                    }

                    private fun handleResponse(t: BaseResponse<List<AnnouncementInfo>>) {
                        t.data?.let {
                            (mView.get() as DeviceStatusView?)?.showAnnouncements(it)
                        } ?: run {
                            (mView.get() as DeviceStatusView?)?.requestResponseError()
                        }
                    }
                })
        } else {
            (mView.get() as DeviceStatusView?)?.requestResponseError()
        }
    }

    /**
     * page, date and lastId go to the request unchanged, and the coordinate type is always GCJ02.
     */
    fun loadDriveHistory(
        page: Int,
        date: String?,
        lastId: Long?
    ) {
        val deviceInfo = BreakthroughApp.appState.deviceInfo
        if (deviceInfo != null) {
            DeviceModel.getDriveHistoryList(
                deviceInfo.id,
                page,
                CoordinateType.GCJ02.type,
                date,
                lastId
            )
                .subscribe(object :
                    MySubscriber<BaseResponse<List<DriveRecord>>>(deviceView) {
                    override fun onNext(t: BaseResponse<List<DriveRecord>>) {
                        handleResponse(t)
                    }

                    private fun handleResponse(t: BaseResponse<List<DriveRecord>>) {
                        // Missing data becomes an empty list, so paging code in the view gets
                        // showDriveHistory and never an error for an empty page; for example, a
                        // response with null data yields showDriveHistory(ArrayList()).
                        t.data?.let {
                            (mView.get() as DeviceStatusView?)?.showDriveHistory(it)
                        } ?: run {
                            (mView.get() as DeviceStatusView?)?.showDriveHistory(ArrayList<DriveRecord>())
                        }
                    }
                })
        } else {
            (mView.get() as DeviceStatusView?)?.requestResponseError()
        }
    }
}
