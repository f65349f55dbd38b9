/*
 * Drives a camera-related screen by sending device requests through DeviceRequests and reporting
 * each outcome to a ProgressView. Every public method subscribes once to a request. Its callbacks
 * read the current view from mView and skip the update when that is null, so a result that arrives
 * after the view is gone is dropped. Announcements are requested only while
 * BreakthroughApp.deviceFeature is set; otherwise the view gets an error at once.
 */
package app.device.presenter

import android.util.Log
import app.view2.ProgressView
import app.request.DeviceRequests
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.m2.M2SetRsp
import net.ellazo.SilentObserver

class CameraPresenter(private val view: ProgressView) : BasePresenter(view) {

    fun loadAnnouncements() {
        // With no device feature there is nothing to ask for, so the else branch reports an error
        // without sending a request.
        if (BreakthroughApp.deviceFeature != null) {
            DeviceRequests.fetchAnnouncements().subscribe(object : SilentObserver<BaseResponse<*>>() {
                public override fun onNext(repos: BaseResponse<*>) {
                    // Null data falls through to requestResponseError below, and the early return
                    // keeps a successful load from also reporting an error.
                    val data = repos.data as List<*>?
                    if (data != null) {
                        val view = mView.get() as ProgressView?
                        if (view != null) {
                            view.showAnnouncements(data)
                            return
                        }
                    }
                    val view = mView.get() as ProgressView?
                    if (view != null) {
                        view.requestResponseError()
                    }
                }
            })
        } else {
            val view = mView.get() as ProgressView?
            if (view != null) {
                view.requestResponseError()
            }
        }
    }

    fun switchCamera(cameraNo: Int) {
        Log.d("devlog", "--------选择" + (if (cameraNo == 0) "前置" else "后置") + "摄像头")
        // cameraNo goes unchanged to setConfig1102; the log line above treats 0 as one camera and
        // any other value as the other.
        DeviceRequests.setConfig1102(cameraNo).subscribe(object : SilentObserver<M2SetRsp>() {
            public override fun onNext(rsp: M2SetRsp) {
                val view = mView.get() as ProgressView?
                if (view != null) {
                    view.onCameraSwitched()
                }
            }

            override fun onError(throwable: Throwable) {
                val view = mView.get() as ProgressView?
                if (view != null) {
                    view.showError()
                }
            }
        })
    }

    fun takePhoto() {
        Log.d("devlog", "-----图像抓拍")
        DeviceRequests.fetchConfig1101().subscribe(object : SilentObserver<M2SetRsp>() {
            public override fun onNext(item: M2SetRsp) {
                val view = mView.get() as ProgressView?
                if (view != null) {
                    view.onPhotoTaken()
                }
            }

            override fun onError(throwable: Throwable) {
                val view = mView.get() as ProgressView?
                if (view != null) {
                    view.showError()
                }
            }
        })
    }
}
