/*
 * Obtains and installs an AMap navigation license for this device. Either grant method reads the
 * saved session token and requests license data from the server with a device id. It parses the
 * JSON reply into BaseResponse<LincenseInfo> and passes the license code and number to
 * activateLicense. activateLicense hands them, with the AMapNavi device id stripped of '#', to
 * LicenseManager.setupLicense, whose status code picks onSuccess or onFailed on the caller's
 * listener. One shared instance is exposed through a lazily built holder object.
 */
package com.valtelio.map

import android.content.Context

import com.amap.api.navi.AMapNavi
import com.amap.apis.utils.core.license.LicenseManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.LincenseInfo
import com.valtelio.breakthrough.network.ApiConstants

class AmapLicenseManager {
    companion object {
        /**
         * Returns the single instance created when Holder is first touched.
         */
        val instance: AmapLicenseManager
            get() = Holder.instance
    }

    /**
     * Strips every '#' from the AMap device id, so "a#b#c" becomes "abc"; the non-null assertion
     * means a null id throws here.
     */
    fun getDeviceId(context: Context): String {
        var deviceId: String? = AMapNavi.getDeviceId(context)
        if (!deviceId.isNullOrEmpty() && deviceId.contains("#")) {
            deviceId = deviceId.replace("#", "")
        }
        return deviceId!!
    }

    /**
     * Sends the same request as grantLicense, but the deviceId parameter is the caller's id
     * instead of the stored device info.
     */
    fun grantGaldeRaLicense(
        context: Context,
        id: Int,
        licenseResultListener: LicenseResultListener
    ) {
        // The token comes from the "session_token" entry of the "breakthrough_" preferences, or is
        // an empty string if none is saved.
        val token = BreakthroughApp.context2.getSharedPreferences("breakthrough_",
            Context.MODE_PRIVATE
        ).getString("session_token", "")
        OkGo.get<String?>(ApiConstants.host("https://license.example/ws/app/map/amapSetupLicense"))
            .params("token", token)
            .params("deviceId", id.toString())
            .params("appType", "1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String?>?) {
                    val body = response?.body()
                    if (body != null) {
                        try {
                            // The anonymous TypeToken subclass keeps the generic type arguments
                            // that erasure would otherwise drop, so Gson can build the nested
                            // LincenseInfo.
                            val type =
                                object : TypeToken<BaseResponse<LincenseInfo?>?>() {}.type
                            val baseResponse =
                                Gson().fromJson<BaseResponse<LincenseInfo?>>(body, type)
                            // If data is null, both credentials go through as null.
                            activateLicense(
                                baseResponse.data?.licenseCode,
                                baseResponse.data?.licenseNumber,
                                context,
                                licenseResultListener
                            )
                        } catch (e: JsonSyntaxException) {
                            // Only malformed JSON is caught here; a null body reaches neither
                            // listener method.
                            e.printStackTrace()
                            licenseResultListener.onFailed()
                        }
                    }
                }

                // Network or HTTP failures report onFailed after the default handling.
                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    licenseResultListener.onFailed()
                }
            })
    }

    /**
     * Requests a license for the device recorded in BreakthroughApp.deviceInfo and activates it
     * through activateLicense.
     */
    fun grantLicense(context: Context, licenseResultListener: LicenseResultListener) {
        val id = BreakthroughApp.deviceInfo?.id
        val token = BreakthroughApp.context2.getSharedPreferences("breakthrough_",
            Context.MODE_PRIVATE
        ).getString("session_token", "")
        OkGo.get<String?>(ApiConstants.host("https://license.example/ws/app/map/amapSetupLicense"))
            .params("token", token)
            .params("deviceId", id.toString())
            .params("appType", "1")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String?>?) {
                    val body = response?.body()
                    if (body != null) {
                        try {
                            val type =
                                object : TypeToken<BaseResponse<LincenseInfo?>?>() {}.type
                            val baseResponse =
                                Gson().fromJson<BaseResponse<LincenseInfo?>>(body, type)
                            activateLicense(
                                baseResponse.data?.licenseCode,
                                baseResponse.data?.licenseNumber,
                                context,
                                licenseResultListener
                            )
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                            licenseResultListener.onFailed()
                        }
                    }
                }

                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    licenseResultListener.onFailed()
                }
            })
    }

    /**
     * licenseKey and licensePassword carry the server's licenseCode and licenseNumber, while
     * setupLicense gets the local AMap device id rather than the id sent in the request.
     */
    fun activateLicense(
        licenseKey: String?,
        licensePassword: String?,
        context: Context,
        licenseResultListener: LicenseResultListener
    ) {
        LicenseManager.getInstance(context)
            .setupLicense(
                licenseKey,
                licensePassword,
                getDeviceId(context)
            ) { statuCode, _ ->
                // Status code 1 means the license was set up successfully
                if (statuCode == 1) {
                    licenseResultListener.onSuccess()
                } else {
                    licenseResultListener.onFailed()
                }
            }
    }

    /**
     * Kotlin initializes this object on first access, so the instance is created lazily and only
     * once.
     */
    private object Holder {
        val instance: AmapLicenseManager = AmapLicenseManager()
    }

    /**
     * Receives the outcome of either grant method or of activateLicense.
     */
    interface LicenseResultListener {
        fun onSuccess()
        fun onFailed()
    }
}
