/*
 * Manages the live-stream connection to the recorder over Wi-Fi. onViewReady runs checkNetwork,
 * which tells ConnectView whether the phone is on the device's network and, if it is, opens the
 * SocketManager connection. The caller then drives the heartbeat and stream creation on the same
 * SocketManager singleton. The heartbeat subscription is held in disposable, and startHeartBeat
 * always stops the previous one before it starts a new one.
 */
package dvr.presenter

import com.blankj.utilcode.util.NetworkUtils
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.pages.dvr.m11.manager.SocketManager
import app.settings2.DeviceModels
import connect.ConnectView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LiveStreamPresenter(private val view: ConnectView) : BasePresenter(view) {

    private var disposable: Disposable? = null

    /**
     * The device counts as reachable only when Wi-Fi is connected and the SSID starts with the
     * model name prefix from DeviceModels; any other case shows the not-connected state and opens
     * no socket.
     */
    fun checkNetwork() {
        if (!NetworkUtils.isWifiConnected()) {
            (mView.get() as ConnectView?)?.showNotConnect()
            return
        }
        // The !! throws if no SSID is returned.
        val ssid = NetworkUtils.getSSID()!!
        if (!ssid.startsWith(DeviceModels.modelName("811"))) {
            (mView.get() as ConnectView?)?.showNotConnect()
            return
        }
        (mView.get() as ConnectView?)?.showConnect()
        SocketManager.instance.connect("192.168.1.1", 3333)
    }

    fun startHeartBeat() {
        stopHeartBeat()
        // The first heartbeat goes out after 5 seconds, then one every 10 seconds, until
        // stopHeartBeat disposes it.
        disposable = Observable.interval(5, 10, TimeUnit.SECONDS)
            .subscribe {
                SocketManager.instance.sendHeartBeat()
            }
    }

    fun startLiveStream() {
        SocketManager.instance.createLiveStream()
    }

    fun onViewReady() {
        checkNetwork()
    }

    fun stopHeartBeat() {
        // Returns early when the subscription is already disposed; dispose is called otherwise,
        // and a null disposable makes the call a no-op.
        if (disposable != null && disposable?.isDisposed == true) {
            return
        }
        disposable?.dispose()
    }
}
