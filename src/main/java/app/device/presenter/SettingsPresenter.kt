/*
 * Sends setting changes and information queries to the device through DeviceRequests and relays
 * each result to a SettingsView. Most methods show a loading state with showLoading2 before
 * subscribing. On success each one calls a result-specific view method; on error it calls
 * onRequestFailed, then passes the throwable to the observer's own onError. Each callback reads
 * the view from mView afresh and does nothing if it is null. onPause hides the loading state
 * whatever requests are still running.
 */
package app.device.presenter

import android.util.Log
import app.view2.SettingsView
import app.request.DeviceRequests
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.pojo.m2.M2DeviceInfo
import com.valtelio.breakthrough.pojo.m2.M2SdInfo
import com.valtelio.breakthrough.pojo.m2.M2SetRsp
import com.valtelio.breakthrough.pojo.m2.M2VersionInfo
import net.ellazo.SilentObserver

class SettingsPresenter(private val view: SettingsView) : BasePresenter(view) {

    /**
     * Runs the base pause handling first, then hides any loading state the request methods showed.
     */
    override fun onPause() {
        super.onPause()
        val view = mView.get() as SettingsView?
        if (view != null) {
            view.hideLoading()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * cmd and value go unchanged to fetchPage; on success the response is only logged and the view
     * is told through onSetSuccess.
     */
    fun applySettings(cmd: Int, value: Int) {
        Log.d("devlog", "------修改设置")
        val view = mView.get() as SettingsView?
        if (view != null) {
            view.showLoading2()
        }
        DeviceRequests.fetchPage(cmd, value).subscribe(object : SilentObserver<M2SetRsp>() {
            public override fun onNext(repos: M2SetRsp) {
                Log.d("devlog", "-------请求结果：" + repos)
                val view = mView.get() as SettingsView?
                if (view != null) {
                    view.onSetSuccess()
                }
            }

            // The view is told first, then the throwable goes on to SilentObserver's own onError;
            // every onError override in this class follows the same order.
            override fun onError(throwable: Throwable) {
                val view = mView.get() as SettingsView?
                if (view != null) {
                    view.onRequestFailed()
                }
                super.onError(throwable)
            }
        })
    }

    /**
     * The flag becomes 1 for true and 0 for false, and the same number is handed to
     * onRecordStateChanged after success. No loading state is shown, and errors are left to
     * SilentObserver's default handling.
     */
    fun setRecording(isRecord: Boolean) {
        Log.d("devlog", "------录像控制:" + isRecord)
        DeviceRequests.setConfig1100(if (isRecord) 1 else 0).subscribe(object : SilentObserver<M2SetRsp>() {
            public override fun onNext(repos: M2SetRsp) {
                val view = mView.get() as SettingsView?
                if (view != null) {
                    view.onRecordStateChanged(if (isRecord) 1 else 0)
                }
            }
        })
    }

    /**
     * Sends the format request through fetchInfo1010 and reports success through onFormatSuccess;
     * loading and failure handling match applySettings.
     */
    fun formatSdCard() {
        Log.d("devlog", "------格式化SD卡")
        val view = mView.get() as SettingsView?
        if (view != null) {
            view.showLoading2()
        }
        DeviceRequests.fetchInfo1010().subscribe(object : SilentObserver<M2SetRsp>() {
            public override fun onNext(repos: M2SetRsp) {
                Log.d("devlog", "-------请求结果：" + repos)
                val view = mView.get() as SettingsView?
                if (view != null) {
                    view.onFormatSuccess()
                }
            }

            override fun onError(throwable: Throwable) {
                val view = mView.get() as SettingsView?
                if (view != null) {
                    view.onRequestFailed()
                }
                super.onError(throwable)
            }
        })
    }

    /**
     * Follows the same shape as formatSdCard, using fetchInfo1011 for the request and
     * onResetSuccess for success.
     */
    fun restoreFactorySettings() {
        Log.d("devlog", "------恢复出厂设置")
        val view = mView.get() as SettingsView?
        if (view != null) {
            view.showLoading2()
        }
        DeviceRequests.fetchInfo1011().subscribe(object : SilentObserver<M2SetRsp>() {
            public override fun onNext(repos: M2SetRsp) {
                Log.d("devlog", "-------请求结果：" + repos)
                val view = mView.get() as SettingsView?
                if (view != null) {
                    view.onResetSuccess()
                }
            }

            override fun onError(throwable: Throwable) {
                val view = mView.get() as SettingsView?
                if (view != null) {
                    view.onRequestFailed()
                }
                super.onError(throwable)
            }
        })
    }

    /**
     * Unlike the other queries, this one shows no loading state, and only the version field of the
     * M2VersionInfo reaches the view.
     */
    fun loadFirmwareVersion() {
        Log.d("devlog", "------发送请求: 获取固件版本号")
        DeviceRequests.fetchInfo2001().subscribe(object : SilentObserver<M2VersionInfo>() {
            public override fun onNext(repos: M2VersionInfo) {
                Log.d("devlog", "-------请求结果：M2固件版本" + repos)
                val view = mView.get() as SettingsView?
                if (view != null) {
                    view.onFirmwareVersion(repos.version)
                }
            }

            override fun onError(throwable: Throwable) {
                val view = mView.get() as SettingsView?
                if (view != null) {
                    view.onRequestFailed()
                }
                super.onError(throwable)
            }
        })
    }

    /**
     * Passes the whole M2SdInfo object to onSdInfo rather than picking fields from it.
     */
    fun loadSdInfo() {
        Log.d("devlog", "------发送请求: 获取SD卡信息")
        val view = mView.get() as SettingsView?
        if (view != null) {
            view.showLoading2()
        }
        DeviceRequests.fetchInfo2004().subscribe(object : SilentObserver<M2SdInfo>() {
            public override fun onNext(repos: M2SdInfo) {
                Log.d("devlog", "-------请求结果：" + repos)
                val view = mView.get() as SettingsView?
                if (view != null) {
                    view.onSdInfo(repos)
                }
            }

            override fun onError(throwable: Throwable) {
                val view = mView.get() as SettingsView?
                if (view != null) {
                    view.onRequestFailed()
                }
                super.onError(throwable)
            }
        })
    }

    /**
     * Fetches through fetchInfo2002 and hands the full M2DeviceInfo to onDeviceInfoUpdated.
     */
    fun loadDeviceInfo() {
        Log.d("devlog", "------发送请求: 获取设置信息")
        val view = mView.get() as SettingsView?
        if (view != null) {
            view.showLoading2()
        }
        DeviceRequests.fetchInfo2002().subscribe(object : SilentObserver<M2DeviceInfo>() {
            public override fun onNext(repos: M2DeviceInfo) {
                Log.d("devlog", "-------请求结果：" + repos)
                val view = mView.get() as SettingsView?
                if (view != null) {
                    view.onDeviceInfoUpdated(repos)
                }
            }

            override fun onError(throwable: Throwable) {
                val view = mView.get() as SettingsView?
                if (view != null) {
                    view.onRequestFailed()
                }
                super.onError(throwable)
            }
        })
    }
}
