/*
 * Drives the real-time playback screen for the current device: GPS track, latest snapshot, live
 * stream URL, playback control and remote photo capture. Most requests go through DeviceModel or
 * DvrModel observables, with a MySubscriber that forwards the typed data to the view through
 * mView.get(). controlPlay instead sends a direct OkGo GET carrying a stored session token. Every
 * method either does nothing or reports an error when no device info is set.
 */
package app.presenter

import android.content.Context
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.DeviceModel
import com.valtelio.breakthrough.mvp.model.DvrModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.AlarmMessage
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.DeviceGps
import com.valtelio.breakthrough.pojo.RealtimePlayInfo
import com.valtelio.breakthrough.pojo.SnapshotResult
import constants.Channel
import constants.CoordinateType
import app.mvp.view.RealtimePlayView
import com.valtelio.breakthrough.network.ApiConstants

class DeviceMediaPresenter(private val view: RealtimePlayView) : BasePresenter(view) {

    /**
     * Unlike the other loaders here, this one calls requestResponseError both when no device is
     * set and when the server returns null data, so the view hears back in both of those cases
     * too.
     */
    fun loadDeviceGps() {
        BreakthroughApp.getDeviceInfo()?.run {
            DeviceModel.getDeviceGps(id).subscribe(object : MySubscriber<BaseResponse<*>>(view) {
                override fun onNext(t: BaseResponse<*>) {
                    (t.data as DeviceGps?)?.run {
                        (this@DeviceMediaPresenter.mView.get() as RealtimePlayView?)?.showGpsTrack(this)
                    } ?: (this@DeviceMediaPresenter.mView.get() as RealtimePlayView?)?.requestResponseError()
                }
            })
        } ?: (mView.get() as RealtimePlayView?)?.requestResponseError()
    }

    fun loadLatestSnapshot(channelNo: Channel) {
        BreakthroughApp.getDeviceInfo()?.run {
            DvrModel.getLatestSnapshot(id, channelNo).subscribe(object : MySubscriber<BaseResponse<*>>(view) {
                override fun onNext(t: BaseResponse<*>) {
                    (t.data as SnapshotResult?)?.run {
                        // A snapshot without a media URL is ignored, as is null data, so the view
                        // only ever receives a non-null URL.
                        mediaFileUrl?.let { (this@DeviceMediaPresenter.mView.get() as RealtimePlayView?)?.showLatestSnapshot(it) }
                    }
                }
            })
        }
    }

    fun loadLivingUrl(channelNo: Channel, showLoadingDialog: Boolean) {
        BreakthroughApp.getDeviceInfo()?.run {
            DvrModel.getLivingUrl(id, channelNo)
                    .subscribe(LivingUrlSubscriber(showLoadingDialog, this@DeviceMediaPresenter, view))
        }
    }

    /**
     * The class is nested, not inner, so it holds the presenter explicitly to reach mView.
     * showLoadingDialog is passed as MySubscriber's second argument, so each call chooses whether
     * a loading dialog is used.
     */
    private class LivingUrlSubscriber(showLoadingDialog: Boolean, private val presenter: DeviceMediaPresenter, view: RealtimePlayView) : MySubscriber<BaseResponse<*>>(view, showLoadingDialog) {
        override fun onNext(t: BaseResponse<*>) {
            (t.data as RealtimePlayInfo?)?.let { (presenter.mView.get() as RealtimePlayView?)?.showRealtimePlay(it) }
        }

    }

    fun controlPlay(command: Int, closeType: Int, channelNo: Int) {
        BreakthroughApp.getDeviceInfo()?.let {
            // The token comes from the private breakthrough_ preferences under session_token. If
            // it is absent, the request is still sent with an empty token.
            val token = BreakthroughApp.getContext2().getSharedPreferences("breakthrough_", Context.MODE_PRIVATE)
                    .getString("session_token", "")

            // Unlike the other methods, this bypasses the model layer and MySubscriber, so no
            // MySubscriber handling and no view callback follow the request.
            OkGo.get<String>(ApiConstants.host("https://server.example/ws/app/dvr/realtimePlayControl"))
                    .params("token", token)
                    .params("deviceId", it.id)
                    .params("command", command)
                    .params("closeType", closeType)
                    .params("channelNo", channelNo)
                    .execute(object : StringCallback() {
                        // The response of the control request is ignored.
                        override fun onSuccess(response: Response<String?>?) {
                        }
                    })
        }
    }

    fun startSnapshot(channelNo: Channel) {
        BreakthroughApp.getDeviceInfo()?.run {
            // The alarm message is passed on even when data is null, so onRemotePhotoTaken must
            // accept null.
            DvrModel.startSnapshot(id, channelNo, CoordinateType.GCJ02).subscribe(object : MySubscriber<BaseResponse<*>>(view, true) {
                override fun onNext(t: BaseResponse<*>) {
                    (this@DeviceMediaPresenter.mView.get() as RealtimePlayView?)?.onRemotePhotoTaken(t.data as AlarmMessage?)
                }
            })
        }
    }

}
