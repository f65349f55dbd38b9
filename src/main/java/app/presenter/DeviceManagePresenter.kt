/*
 * Drives device management for a ResultView: loading feature flags, listing car devices, binding a
 * push token, checking SIM real-name status and unbinding devices. It also implements
 * DeviceFeatureView, so getDeviceFeature is one of its own entry points. Its subscribers write
 * into BreakthroughApp.appState: feature results replace deviceFeature, and a successful unbind
 * may clear deviceInfo. The unbind then calls loadCarDeviceList, so the list shown always follows
 * the unbind response.
 */
package app.presenter

import android.util.Log
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.mvp.model.DeviceModel
import com.valtelio.breakthrough.mvp.model.MessageModel
import com.valtelio.breakthrough.network.rx.MySubscriber
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.DeviceFeature
import app.mvp.view.DeviceFeatureView
import app.mvp.view.ResultView

class DeviceManagePresenter(view: ResultView) : BasePresenter(view),
    DeviceFeatureView {

    private val manageView = view

    /**
     * Does nothing when appState.deviceInfo is null; no error reaches the view. showLoading and
     * loadingResId go straight to MySubscriber.
     */
    override fun getDeviceFeature(showLoading: Boolean, loadingResId: Int?) {
        val deviceInfo = BreakthroughApp.appState.deviceInfo
        if (deviceInfo != null) {
            DeviceModel.getDeviceFeature(deviceInfo.id)
                .subscribe(
                    DeviceFeatureSubscriber(
                        showLoading,
                        loadingResId,
                        manageView
                    )
                )
        }
    }

    /**
     * The unique device id comes from the utilcode DeviceUtils helper, and the result is only
     * logged by PushTokenSubscriber.
     */
    fun bindPushToken(id: Int, pushToken: String) {
        MessageModel.bindPushToken(DeviceUtils.getUniqueDeviceId(), id, pushToken)
            .subscribe(PushTokenSubscriber(manageView))
    }

    /**
     * Uses the given id instead of the current device, yet the result still overwrites
     * appState.deviceFeature.
     */
    fun loadFeatureById(id: Int, showLoading: Boolean, loadingResId: Int?) {
        DeviceModel.getDeviceFeature(id).subscribe(
            DeviceFeatureByIdSubscriber(showLoading, loadingResId, manageView)
        )
    }

    fun loadCarDeviceList() {
        DeviceModel.getCarDeviceList().subscribe(
            object :
                MySubscriber<BaseResponse<List<*>>>(manageView, isShowLoadingView = true, isMainActivity = true) {
                override fun onNext(t: BaseResponse<List<*>>) {
                    handleResponse(t)
                }

                private fun handleResponse(t: BaseResponse<List<*>>) {
                    t.data?.let {
                        (mView.get() as ResultView?)?.showItems(it)
                    } ?:run{
                        (mView.get() as ResultView?)?.requestResponseError()
                    }
                }
            }
        )
    }

    /**
     * Nothing is sent when deviceInfo is null. The raw response goes to showResponse, so the view
     * must interpret its contents.
     */
    fun checkSimRealName() {
        Log.d("jdoe", "------设备ID："+BreakthroughApp.appState.deviceInfo?.id)

        val deviceInfo = BreakthroughApp.appState.deviceInfo
        if (deviceInfo != null) {
            DeviceModel.getSimRealNameAuthentication(deviceInfo.id)
                .subscribe(object : MySubscriber<BaseResponse<*>>(manageView) {
                    // A Throwable with a null message shows the text "null", since toString is
                    // called on the nullable message.
                    override fun onError(e: Throwable) {
                        (mView.get() as ResultView?)?.showMessage(e.message.toString())
                    }

                    override fun onNext(t: BaseResponse<*>) {
                        handleResponse(t)
                    }


                    private fun handleResponse(result: BaseResponse<*>) {
                        (mView.get() as ResultView?)?.showResponse(result)
                    }
                })
        }
    }


    /**
     * Inner so that it shares the presenter instance; it handles responses exactly as
     * DeviceFeatureByIdSubscriber does.
     */
    inner class DeviceFeatureSubscriber(
        showLoading: Boolean,
        loadingResId: Int?,
        view: ResultView
    ) :
        MySubscriber<BaseResponse<DeviceFeature>>(view, showLoading, loadingResId) {
        override fun onNext(t: BaseResponse<DeviceFeature>) {
            handleResponse(t)
        }

        private fun handleResponse(t: BaseResponse<DeviceFeature>) {
            // data is stored even when null, which clears any earlier feature before
            // onDeviceFeatureLoaded runs.
            BreakthroughApp.appState.deviceFeature = t.data
            (mView.get() as ResultView?)?.onDeviceFeatureLoaded()
        }
    }

    inner class DeviceFeatureByIdSubscriber(
        showLoading: Boolean,
        loadingResId: Int?,
        view: ResultView
    ) :
        MySubscriber<BaseResponse<DeviceFeature>>(view, showLoading, loadingResId) {
        override fun onNext(t: BaseResponse<DeviceFeature>) {
            handleResponse(t)
        }

        private fun handleResponse(t: BaseResponse<DeviceFeature>) {
            BreakthroughApp.appState.deviceFeature = t.data
            (mView.get() as ResultView?)?.onDeviceFeatureLoaded()
        }
    }

    /**
     * Nested rather than inner, because it touches neither the presenter nor appState.
     */
    class PushTokenSubscriber(
        view: ResultView
    ) :
        MySubscriber<BaseResponse<*>>(view) {
        override fun onNext(t: BaseResponse<*>) {
            handleResponse(t)
        }

        private fun handleResponse(t: BaseResponse<*>) {
            LogUtils.i("push token update success>>>>>>>")
        }
    }

    fun unbindCarDevice(id: Int) {
        DeviceModel.unbindCarDevice(id).subscribe(
            UnbindSubscriber(
                id,
                manageView,
                R.string.device_unbinding
            )
        )
    }

    /**
     * Inner because handleResponse calls the presenter's loadCarDeviceList.
     */
    inner class UnbindSubscriber(
        private val deviceId: Int,
        view: ResultView,
        loadingResId: Int
    ) :
        MySubscriber<BaseResponse<*>>(view, true, loadingResId) {
        override fun onNext(t: BaseResponse<*>) {
            handleResponse(t)
        }

        private fun handleResponse(t: BaseResponse<*>) {
            val appState = BreakthroughApp.appState
            val info = appState.deviceInfo
            if (info != null) {
                // Only the current device is cleared; for example, unbinding id 7 while
                // deviceInfo.id is 7 sets it to null, so later loads report requestResponseError.
                if (deviceId == info.id) {
                    appState.deviceInfo = null
                }
            }
            // The list is reloaded after every unbind response, whether or not the current device
            // changed.
            loadCarDeviceList()
        }
    }
}
