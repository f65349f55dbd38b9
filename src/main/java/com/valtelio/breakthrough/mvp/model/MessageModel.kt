package com.valtelio.breakthrough.mvp.model

import constants.CoordinateType

import com.valtelio.breakthrough.network.retrofit.RetrofitManager
import com.valtelio.breakthrough.network.rx.scheduler.SchedulerUtils
import com.valtelio.breakthrough.pojo.AlarmMessage
import com.valtelio.breakthrough.pojo.AlarmPushConfig
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.CheckInHistoryInfo
import com.valtelio.breakthrough.pojo.CheckInSettingInfo
import com.valtelio.breakthrough.pojo.GeneralMessage

import io.reactivex.Observable

/**
 * The alarm list functions share one paging scheme. Each takes the device id, a page length and
 * the coordinate system, sent as CoordinateType.type. It also takes the day and id of the last
 * item already shown; both are nullable and forwarded unchanged.
 */
object MessageModel {

    fun getRemoveList(id: Int, length: Int, coordinateType: CoordinateType, lastItemDay: String?, lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>> =
            RetrofitManager.getService()
                    .getAlarmRemoveList(id, length, coordinateType.type, lastItemDay, lastItemId)
                    .compose(SchedulerUtils.ioToMain())

    fun getShakeList(id: Int, length: Int, coordinateType: CoordinateType, lastItemDay: String?, lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>> =
            RetrofitManager.getService()
                    .getAlarmShakeList(id, length, coordinateType.type, lastItemDay, lastItemId)
                    .compose(SchedulerUtils.ioToMain())

    /**
     * The service method takes its arguments in a different order from the other alarm lists: id,
     * lastItemDay, lastItemId, length, type. The public signature stays the same as its siblings,
     * so any reordering belongs only in this call.
     */
    fun getVoltageList(id: Int, length: Int, coordinateType: CoordinateType, lastItemDay: String?, lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>> =
            RetrofitManager.getService()
                    .getAlarmVoltageList(id, lastItemDay, lastItemId, length, coordinateType.type)
                    .compose(SchedulerUtils.ioToMain())

    fun getTowList(id: Int, length: Int, coordinateType: CoordinateType, lastItemDay: String?, lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>> =
            RetrofitManager.getService()
                    .getAlarmTowList(id, length, coordinateType.type, lastItemDay, lastItemId)
                    .compose(SchedulerUtils.ioToMain())

    fun getSpeedOverList(id: Int, length: Int, coordinateType: CoordinateType, lastItemDay: String?, lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>> =
            RetrofitManager.getService()
                    .getAlarmSpeedOverList(id, length, coordinateType.type, lastItemDay, lastItemId)
                    .compose(SchedulerUtils.ioToMain())

    fun getSpeedDownList(id: Int, length: Int, coordinateType: CoordinateType, lastItemDay: String?, lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>> =
            RetrofitManager.getService()
                    .getAlarmSpeedDownList(id, length, coordinateType.type, lastItemDay, lastItemId)
                    .compose(SchedulerUtils.ioToMain())

    fun getSpeedUpList(id: Int, length: Int, coordinateType: CoordinateType, lastItemDay: String?, lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>> =
            RetrofitManager.getService()
                    .getAlarmSpeedUpList(id, length, coordinateType.type, lastItemDay, lastItemId)
                    .compose(SchedulerUtils.ioToMain())

    /**
     * Sharp-turn alarms are read from getAlarmSpeedRoundList, whose name differs from this
     * function's.
     */
    fun getSharpTurnList(id: Int, length: Int, coordinateType: CoordinateType, lastItemDay: String?, lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>> =
            RetrofitManager.getService()
                    .getAlarmSpeedRoundList(id, length, coordinateType.type, lastItemDay, lastItemId)
                    .compose(SchedulerUtils.ioToMain())

    fun getRolloverList(id: Int, length: Int, coordinateType: CoordinateType, lastItemDay: String?, lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>> =
            RetrofitManager.getService()
                    .getAlarmRolloverList(id, length, coordinateType.type, lastItemDay, lastItemId)
                    .compose(SchedulerUtils.ioToMain())

    fun getImpactList(id: Int, length: Int, coordinateType: CoordinateType, lastItemDay: String?, lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>> =
            RetrofitManager.getService()
                    .getAlarmImpactList(id, length, coordinateType.type, lastItemDay, lastItemId)
                    .compose(SchedulerUtils.ioToMain())

    /**
     * Fence alarms come from getAlarmDefenseList, the same category as pushConfig.defense in
     * setPushConfig.
     */
    fun getFenceList(id: Int, length: Int, coordinateType: CoordinateType, lastItemDay: String?, lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>> =
            RetrofitManager.getService()
                    .getAlarmDefenseList(id, length, coordinateType.type, lastItemDay, lastItemId)
                    .compose(SchedulerUtils.ioToMain())

    fun getAccOnList(id: Int, length: Int, coordinateType: CoordinateType, lastItemDay: String?, lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>> =
            RetrofitManager.getService()
                    .getAlarmAccOnList(id, length, coordinateType.type, lastItemDay, lastItemId)
                    .compose(SchedulerUtils.ioToMain())

    fun getAccOffList(id: Int, length: Int, coordinateType: CoordinateType, lastItemDay: String?, lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>> =
            RetrofitManager.getService()
                    .getAlarmAccOffList(id, length, coordinateType.type, lastItemDay, lastItemId)
                    .compose(SchedulerUtils.ioToMain())

    /*  *****************   车辆推送消息 ******************    */
    fun getPushConfig(id: Int): Observable<BaseResponse<AlarmPushConfig>> =
            RetrofitManager.getService()
                    .getDevicePushConfig(id)
                    .compose(SchedulerUtils.ioToMain())

    /**
     * The service takes the flags by position in this order: accOn, remove, rollover, impact, tow,
     * defense, shake, speedOver. Swapping two would store one alarm's setting under another
     * without any error. Only these eight values are sent.
     */
    fun setPushConfig(id: Int, pushConfig: AlarmPushConfig): Observable<BaseResponse<String>> =
            RetrofitManager
                    .getService()
                    .setDevicePushConfig(id, pushConfig.accOn, pushConfig.remove,
                            pushConfig.rollover, pushConfig.impact, pushConfig.tow,
                            pushConfig.defense, pushConfig.shake, pushConfig.speedOver)
                    .compose(SchedulerUtils.ioToMain())

    /**
     * Here lastItemId comes before lastItemDay, the reverse of the alarm lists, and no coordinate
     * type is sent.
     */
    fun getMessageList(length: Int, lastItemId: Long?, lastItemDay: String?)
            : Observable<BaseResponse<List<GeneralMessage>>> =
            RetrofitManager.getService()
                    .getMessageList(length, lastItemId, lastItemDay)
                    .compose(SchedulerUtils.ioToMain())

    /** 设备打卡功能 **/
    fun getDayCheckInByDeviceId(id: Int, length: Int, lastItemId: Long?, coordinateType: String)
            : Observable<BaseResponse<List<CheckInHistoryInfo>>> =
            RetrofitManager.getService()
                    .getDayCheckInByDeviceId(id, length, lastItemId, coordinateType)
                    .compose(SchedulerUtils.ioToMain())

    /**
     * weekModeSelected, weekModeTime and clockModeTimes are optional strings forwarded unchanged.
     * Their format is neither built nor checked here, so callers must supply what the service
     * expects.
     */
    fun setDeviceSetupSettingRecord(id: Int, weekModeSelected: String?, weekModeTime: String?, clockModeTimes: String?)
            : Observable<BaseResponse<String>> =
            RetrofitManager.getService()
                    .setDeviceSetupSettingRecord(id, weekModeSelected, weekModeTime, clockModeTimes)
                    .compose(SchedulerUtils.ioToMain())

    fun getDeviceSetupSettingRecord(id: Int)
            : Observable<BaseResponse<CheckInSettingInfo>> =
            RetrofitManager.getService()
                    .getDeviceSetupSettingRecord(id)
                    .compose(SchedulerUtils.ioToMain())

    /** 推送服务 **/
    fun bindPushToken(mobileId: String, pushService: Int, pushToken: String)
            : Observable<BaseResponse<Any>> =
            RetrofitManager.getService()
                    .bindPushToken(mobileId, pushService, pushToken)
                    .compose(SchedulerUtils.ioToMain())
}
