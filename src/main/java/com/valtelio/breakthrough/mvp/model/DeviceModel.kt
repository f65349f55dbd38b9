/*
 * Wraps the remote device endpoints in one stateless object. Each method passes its arguments
 * straight to the matching call on RetrofitManager.service and applies SchedulerUtils.ioToMain()
 * to the returned Observable. Nothing is cached or checked here, so the BaseResponse envelope and
 * any error reach the caller untouched, and the request runs for whoever subscribes. Where a
 * method takes a CoordinateType it sends its type value, while some methods take the coordinate
 * system as a raw String and pass it on unchanged.
 */
package com.valtelio.breakthrough.mvp.model

import constants.CoordinateType

import com.valtelio.breakthrough.network.retrofit.RetrofitManager
import com.valtelio.breakthrough.network.rx.scheduler.SchedulerUtils
import com.valtelio.breakthrough.pojo.AnnouncementInfo
import com.valtelio.breakthrough.pojo.AppVersion
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.BehaviorGps
import com.valtelio.breakthrough.pojo.DeviceFeature
import com.valtelio.breakthrough.pojo.DeviceGps
import com.valtelio.breakthrough.pojo.DeviceInfo
import com.valtelio.breakthrough.pojo.DeviceSetting
import com.valtelio.breakthrough.pojo.DeviceStatus
import com.valtelio.breakthrough.pojo.DriveBehavior
import com.valtelio.breakthrough.pojo.DriveRecord
import com.valtelio.breakthrough.pojo.MyCarDevice
import com.valtelio.breakthrough.pojo.SimRealNameAuthenticationResult
import com.valtelio.breakthrough.pojo.SimValidPeriod

import io.reactivex.Observable

object DeviceModel {

    /**
     * Arguments are forwarded in this order; carLicense may be null and is passed on as null.
     */
    fun bindCarDevice(carBrandId: Int, carSeriesId: Int, deviceSerialNumber: String, devicePassword: String, carLicense: String?):
            Observable<BaseResponse<DeviceInfo>> {
        return RetrofitManager.service.bindCarDevice(carBrandId, carSeriesId, deviceSerialNumber, devicePassword, carLicense)
                .compose(SchedulerUtils.ioToMain())
    }

    fun getAnnouncementInfoList(): Observable<BaseResponse<List<AnnouncementInfo>>> {
        return RetrofitManager.service.getAnnouncementInfoList()
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Calls getBehaviorDetailDayList with coordinateType.type; fromDay and toDay are sent as
     * given, with no format check here.
     */
    fun getBehaviorDayList(id: Int, fromDay: String, toDay: String, coordinateType: CoordinateType):
            Observable<BaseResponse<List<DriveBehavior>>> {
        return RetrofitManager.service.getBehaviorDetailDayList(id, fromDay, toDay, coordinateType.type)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Unlike the day and month variants, this takes the coordinate system as a String and allows
     * null dates; all of these are forwarded as is.
     */
    fun getBehaviorGpsList(deviceId: Int, fromDate: String?, toDate: String?, coordinateType: String):
            Observable<BaseResponse<BehaviorGps>> {
        return RetrofitManager.service.getBehaviorGpsList(deviceId, fromDate, toDate, coordinateType)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Same as getBehaviorDayList but against the month endpoint, with fromMonth and toMonth in
     * place of days.
     */
    fun getBehaviorMonthList(id: Int, fromMonth: String, toMonth: String, coordinateType: CoordinateType):
            Observable<BaseResponse<List<DriveBehavior>>> {
        return RetrofitManager.service.getBehaviorDetailMonthList(id, fromMonth, toMonth, coordinateType.type)
                .compose(SchedulerUtils.ioToMain())
    }

    fun getCarDeviceList(): Observable<BaseResponse<List<MyCarDevice>>> {
        return RetrofitManager.service.getCarDeviceList()
                .compose(SchedulerUtils.ioToMain())
    }

    fun getDeviceFeature(id: Int): Observable<BaseResponse<DeviceFeature>> {
        return RetrofitManager.service.getDeviceFeature(id)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Always asks for GCJ02 coordinates, whereas getGpsList takes the coordinate system as a
     * parameter.
     */
    fun getDeviceGps(id: Int): Observable<BaseResponse<DeviceGps>> {
        return RetrofitManager.service.getDeviceGps(id, CoordinateType.GCJ02.type)
                .compose(SchedulerUtils.ioToMain())
    }

    fun getDeviceSettings(deviceId: Int): Observable<BaseResponse<DeviceSetting>> {
        return RetrofitManager.service.getDeviceSettings(deviceId)
            .compose(SchedulerUtils.ioToMain())
    }

    fun getDeviceStatus(id: Int): Observable<BaseResponse<DeviceStatus>> {
        return RetrofitManager.service.getDeviceStatus(id)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * length, lastItemDay and lastItemId are forwarded for the service to page by; the two
     * last-item values are nullable, so a call can leave them out.
     */
    fun getDriveHistoryList(id: Int, length: Int, coordinateType: String, lastItemDay: String?, lastItemId: Long?):
            Observable<BaseResponse<List<DriveRecord>>> {
        return RetrofitManager.service.getDriveHistoryList(id, length, coordinateType, lastItemDay, lastItemId)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Maps onto getDeviceGpsList, sending beginDate and endDate as given together with
     * coordinateType.type.
     */
    fun getGpsList(id: Int, beginDate: String, endDate: String, coordinateType: CoordinateType):
            Observable<BaseResponse<List<DeviceGps>>> {
        return RetrofitManager.service.getDeviceGpsList(id, beginDate, endDate, coordinateType.type)
                .compose(SchedulerUtils.ioToMain())
    }

    fun getSimRealNameAuthentication(deviceId: Int): Observable<BaseResponse<SimRealNameAuthenticationResult>> {
        return RetrofitManager.service.getSimRealNameAuthentication(deviceId)
                .compose(SchedulerUtils.ioToMain())
    }

    fun getSimValidPeriod(deviceId: Int): Observable<BaseResponse<SimValidPeriod>> {
        return RetrofitManager.service.getSimValidPeriod(deviceId)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * serialNumber may be null and is forwarded as null.
     */
    fun getVersionInfo(type: Int, serialNumber: String?): Observable<BaseResponse<AppVersion>> {
        return RetrofitManager.service.getVersionInfo(type, serialNumber)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The payload is typed Any, so callers get the envelope but no typed result.
     */
    fun unbindCarDevice(deviceId: Int): Observable<BaseResponse<Any>> {
        return RetrofitManager.service.unbindCarDevice(deviceId)
                .compose(SchedulerUtils.ioToMain())
    }

    fun updateCarDevice(carInfoId: Int, carBrandId: Int, carSeriesId: Int, carLicense: String?):
            Observable<BaseResponse<Any>> {
        return RetrofitManager.service.updateCarDevice(carInfoId, carBrandId, carSeriesId, carLicense)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Every setting defaults to null, so a caller can name only the ones it changes, for example
     * updateDeviceSettings(deviceId, sleepMode = 1); the other seven settings then go out as null.
     */
    fun updateDeviceSettings(
        deviceId: Int,
        accOnSnapshot: Boolean? = null,
        accOffSnapshot: Boolean? = null,
        shakeSnapshot: Boolean? = null,
        defenseStatus: Boolean? = null,
        defenseRadius: Int? = null,
        impactThreshold: Int? = null,
        shakeThreshold: Int? = null,
        sleepMode: Int? = null,
    ): Observable<BaseResponse<Any>> {
        // The service method is setDeviceSettings and takes these arguments by position, so their
        // order here must match its parameter order.
        return RetrofitManager.service.setDeviceSettings(
            deviceId,
            accOnSnapshot,
            accOffSnapshot,
            shakeSnapshot,
            defenseStatus,
            defenseRadius,
            impactThreshold,
            shakeThreshold,
            sleepMode
        ).compose(SchedulerUtils.ioToMain())
    }
}
