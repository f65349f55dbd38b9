package com.valtelio.breakthrough.network.api

import com.valtelio.breakthrough.pojo.AlarmMessage
import com.valtelio.breakthrough.pojo.AlarmPushConfig
import com.valtelio.breakthrough.pojo.AnnouncementInfo
import com.valtelio.breakthrough.pojo.AppVersion
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.BehaviorGps
import com.valtelio.breakthrough.pojo.BookService
import com.valtelio.breakthrough.pojo.CarBrand
import com.valtelio.breakthrough.pojo.CarSeries
import com.valtelio.breakthrough.pojo.CheckInHistoryInfo
import com.valtelio.breakthrough.pojo.CheckInSettingInfo
import com.valtelio.breakthrough.pojo.DeviceFeature
import com.valtelio.breakthrough.pojo.DeviceGps
import com.valtelio.breakthrough.pojo.DeviceInfo
import com.valtelio.breakthrough.pojo.DeviceSetting
import com.valtelio.breakthrough.pojo.DeviceStatus
import com.valtelio.breakthrough.pojo.DriveBehavior
import com.valtelio.breakthrough.pojo.DriveRecord
import com.valtelio.breakthrough.pojo.GeneralMessage
import com.valtelio.breakthrough.pojo.MathExpression
import com.valtelio.breakthrough.pojo.MyCarDevice
import com.valtelio.breakthrough.pojo.MyInsurance
import com.valtelio.breakthrough.pojo.NewsDetails
import com.valtelio.breakthrough.pojo.NewsItem
import com.valtelio.breakthrough.pojo.NewsType
import com.valtelio.breakthrough.pojo.RealtimePlayInfo
import com.valtelio.breakthrough.pojo.RechargeCenterResult
import com.valtelio.breakthrough.pojo.RechargeHistory
import com.valtelio.breakthrough.pojo.ShopItem
import com.valtelio.breakthrough.pojo.SimRealNameAuthenticationResult
import com.valtelio.breakthrough.pojo.SimValidPeriod
import com.valtelio.breakthrough.pojo.SnapshotResult
import com.valtelio.breakthrough.pojo.StoreInfo
import com.valtelio.breakthrough.pojo.TeamDetails
import com.valtelio.breakthrough.pojo.TeamLoginInfo
import com.valtelio.breakthrough.pojo.TeamSettingInfo
import com.valtelio.breakthrough.pojo.TeamShareState
import com.valtelio.breakthrough.pojo.TeamsInfo
import com.valtelio.breakthrough.pojo.TokenInfo
import com.valtelio.breakthrough.pojo.UseManualInfo

import io.reactivex.Observable

import kb.f_2
import kb.t_2

/**
 * Every endpoint returns an Observable of BaseResponse around its payload type. Kotlin parameter
 * names and their t_2 strings differ in several places (account / phone, carBrandId / deviceId,
 * lastItemDay / lastItemBeginDate), so when matching a call to the server's keys, go by the t_2
 * string.
 */
interface ApiService {

    @f_2("user/loginPassword")
    fun loginWithPassword(@t_2("phone") phone: String?,
                          @t_2("password") password: String?,
                          @t_2("mobileId") mobileId: String?): Observable<BaseResponse<TokenInfo>>

    /**
     * The account parameter is tagged "phone", the same tag used by loginWithPassword and
     * registerUser, so it carries a phone number.
     */
    @f_2("user/loginSmsCode")
    fun loginWithSmsCode(@t_2("phone") account: String?,
                         @t_2("smsCode") smsCode: String?,
                         @t_2("mobileId") mobileId: String?): Observable<BaseResponse<TokenInfo>>

    /**
     * gender is a String? here but an Int in initUserInfo, so each caller converts it in its own
     * way.
     */
    @f_2("user/registerUser")
    fun registerUser(@t_2("smsCode") smsCode: String?,
                     @t_2("phone") phone: String?,
                     @t_2("password") password: String?,
                     @t_2("fullName") fullName: String?,
                     @t_2("gender") gender: String?,
                     @t_2("birthday") birthday: String?,
                     @t_2("mobileId") mobileId: String?): Observable<BaseResponse<TokenInfo>>

    @f_2("user/initUserInfo")
    fun initUserInfo(@t_2("password") password: String?,
                     @t_2("fullName") fullName: String?,
                     @t_2("gender") gender: Int,
                     @t_2("birthday") birthday: String?): Observable<BaseResponse<Any>>

    @f_2("insurance/getInsuranceList")
    fun getInsuranceList(): Observable<BaseResponse<List<MyInsurance>>>

    /**
     * All five values are nullable here, while updateCarDevice takes brand and series as non-null
     * Int.
     */
    @f_2("device/bindCarDevice")
    fun bindCarDevice(@t_2("carBrandId") carBrandId: Int?,
                      @t_2("carSeriesId") carSeriesId: Int?,
                      @t_2("deviceSerialNumber") deviceSerialNumber: String?,
                      @t_2("devicePassword") devicePassword: String?,
                      @t_2("carLicense") carLicense: String?): Observable<BaseResponse<DeviceInfo>>

    @f_2("device/getCarDeviceList")
    fun getCarDeviceList(): Observable<BaseResponse<List<MyCarDevice>>>

    @f_2("insurance/getInsuranceDetail")
    fun getInsuranceDetail(): Observable<BaseResponse<String>>

    @f_2("insurance/getInsurancePdf")
    fun getInsurancePdf(): Observable<BaseResponse<String>>

    @f_2("device/getDeviceFeature")
    fun getDeviceFeature(@t_2("deviceId") deviceId: Int): Observable<BaseResponse<DeviceFeature>>

    /**
     * The parameter is called carBrandId but is tagged "deviceId", as in getDeviceFeature, so
     * callers pass a device id.
     */
    @f_2("user/getStoreInfo")
    fun getStoreInfo(@t_2("deviceId") carBrandId: Int): Observable<BaseResponse<StoreInfo>>

    @f_2("book/getBookList")
    fun getBookList(): Observable<BaseResponse<List<BookService>>>

    @f_2("news/getNewsTypeList")
    fun getNewsTypeList(): Observable<BaseResponse<List<NewsType>>>

    /**
     * length sets how many items come back, and lastItemId is nullable so a request can be made
     * without one.
     */
    @f_2("news/getNewsList")
    fun getNewsList(@t_2("type") type: Int,
                   @t_2("length") length: Int,
                   @t_2("lastItemId") lastItemId: Int?): Observable<BaseResponse<List<NewsItem>>>

    @f_2("news/getNewsDetail")
    fun getNewsDetail(@t_2("newsId") newsId: Int): Observable<BaseResponse<NewsDetails>>

    /**
     * The alarm list methods from here to getAlarmSpeedRoundList share one shape: deviceId,
     * length, coordinateType, then lastItemAlarmDate together with lastItemId. Only
     * getAlarmVoltageList orders them differently.
     */
    @f_2("alarm/getAlarmShakeList")
    fun getAlarmShakeList(@t_2("deviceId") deviceId: Int,
                          @t_2("length") length: Int,
                          @t_2("coordinateType") coordinateType: String?,
                          @t_2("lastItemAlarmDate") lastItemDate: String?,
                          @t_2("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @f_2("alarm/getAlarmImpactList")
    fun getAlarmImpactList(@t_2("deviceId") deviceId: Int,
                          @t_2("length") length: Int,
                          @t_2("coordinateType") coordinateType: String?,
                          @t_2("lastItemAlarmDate") lastItemDate: String?,
                          @t_2("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @f_2("alarm/getAlarmRolloverList")
    fun getAlarmRolloverList(@t_2("deviceId") deviceId: Int,
                          @t_2("length") length: Int,
                          @t_2("coordinateType") coordinateType: String?,
                          @t_2("lastItemAlarmDate") lastItemDate: String?,
                          @t_2("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @f_2("alarm/getAlarmAccOnList")
    fun getAlarmAccOnList(@t_2("deviceId") deviceId: Int,
                          @t_2("length") length: Int,
                          @t_2("coordinateType") coordinateType: String?,
                          @t_2("lastItemAlarmDate") lastItemDate: String?,
                          @t_2("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @f_2("alarm/getAlarmAccOffList")
    fun getAlarmAccOffList(@t_2("deviceId") deviceId: Int,
                          @t_2("length") length: Int,
                          @t_2("coordinateType") coordinateType: String?,
                          @t_2("lastItemAlarmDate") lastItemDate: String?,
                          @t_2("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @f_2("alarm/getAlarmDefenseList")
    fun getAlarmDefenseList(@t_2("deviceId") deviceId: Int,
                          @t_2("length") length: Int,
                          @t_2("coordinateType") coordinateType: String?,
                          @t_2("lastItemAlarmDate") lastItemDate: String?,
                          @t_2("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    /**
     * Same tags as the other alarm lists, but the Kotlin order differs: the date and id come
     * second and third, and length and coordinateType come last. A call copied from a sibling puts
     * an Int where String? is expected and will not compile. Named arguments keep calls correct
     * across all of them.
     */
    @f_2("alarm/getAlarmVoltageList")
    fun getAlarmVoltageList(@t_2("deviceId") deviceId: Int,
                          @t_2("lastItemAlarmDate") lastItemDate: String?,
                          @t_2("lastItemId") lastItemId: Long?,
                          @t_2("length") length: Int,
                          @t_2("coordinateType") coordinateType: String?): Observable<BaseResponse<List<AlarmMessage>>>

    @f_2("alarm/getAlarmTowList")
    fun getAlarmTowList(@t_2("deviceId") deviceId: Int,
                            @t_2("length") length: Int,
                            @t_2("coordinateType") coordinateType: String?,
                            @t_2("lastItemAlarmDate") lastItemDate: String?,
                            @t_2("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @f_2("alarm/getAlarmRemoveList")
    fun getAlarmRemoveList(@t_2("deviceId") deviceId: Int,
                            @t_2("length") length: Int,
                            @t_2("coordinateType") coordinateType: String?,
                            @t_2("lastItemAlarmDate") lastItemDate: String?,
                            @t_2("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @f_2("alarm/getAlarmSpeedOverList")
    fun getAlarmSpeedOverList(@t_2("deviceId") deviceId: Int,
                            @t_2("length") length: Int,
                            @t_2("coordinateType") coordinateType: String?,
                            @t_2("lastItemAlarmDate") lastItemDate: String?,
                            @t_2("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @f_2("alarm/getAlarmSpeedDownList")
    fun getAlarmSpeedDownList(@t_2("deviceId") deviceId: Int,
                              @t_2("length") length: Int,
                              @t_2("coordinateType") coordinateType: String?,
                              @t_2("lastItemAlarmDate") lastItemDate: String?,
                              @t_2("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @f_2("alarm/getAlarmSpeedUpList")
    fun getAlarmSpeedUpList(@t_2("deviceId") deviceId: Int,
                              @t_2("length") length: Int,
                              @t_2("coordinateType") coordinateType: String?,
                              @t_2("lastItemAlarmDate") lastItemDate: String?,
                              @t_2("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @f_2("alarm/getAlarmSpeedRoundList")
    fun getAlarmSpeedRoundList(@t_2("deviceId") deviceId: Int,
                              @t_2("length") length: Int,
                              @t_2("coordinateType") coordinateType: String?,
                              @t_2("lastItemAlarmDate") lastItemDate: String?,
                              @t_2("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    /**
     * Messages use lastItemId with lastItemCreateDate, not an alarm date.
     */
    @f_2("msg/getMessageList")
    fun getMessageList(@t_2("length") length: Int,
                              @t_2("lastItemId") lastItemId: Long?,
                              @t_2("lastItemCreateDate") lastItemCreateDate: String?): Observable<BaseResponse<List<GeneralMessage>>>

    @f_2("gps/getDeviceGps")
    fun getDeviceGps(@t_2("deviceId") deviceId: Int,
                              @t_2("coordinateType") coordinateType: String?): Observable<BaseResponse<DeviceGps>>

    @f_2("gps/getDeviceGpsList")
    fun getDeviceGpsList(@t_2("deviceId") deviceId: Int,
                         @t_2("beginDate") beginDate: String?,
                         @t_2("endDate") endDate: String?,
                         @t_2("coordinateType") coordinateType: String?): Observable<BaseResponse<List<DeviceGps>>>

    /**
     * Unlike getDeviceGpsList, deviceId is nullable, the range keys are fromDate and toDate rather
     * than beginDate and endDate, and a single BehaviorGps comes back instead of a list.
     */
    @f_2("behavior/getBehaviorGps")
    fun getBehaviorGpsList(@t_2("deviceId") deviceId: Int?,
                           @t_2("fromDate") fromDate: String?,
                           @t_2("toDate") toDate: String?,
                           @t_2("coordinateType") coordinateType: String?): Observable<BaseResponse<BehaviorGps>>

    /**
     * The date is tagged lastItemBeginDate even though the parameter is named lastItemDay.
     */
    @f_2("behavior/getDriveHistoryList")
    fun getDriveHistoryList(@t_2("deviceId") deviceId: Int,
                            @t_2("length") length: Int,
                            @t_2("coordinateType") coordinateType: String?,
                            @t_2("lastItemBeginDate") lastItemDay: String?,
                            @t_2("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<DriveRecord>>>

    /**
     * The day and month variants differ only in their range keys (fromDay/toDay against
     * fromMonth/toMonth) and share the DriveBehavior payload.
     */
    @f_2("behavior/getBehaviorDetailDayList")
    fun getBehaviorDetailDayList(@t_2("deviceId") deviceId: Int,
                                 @t_2("fromDay") fromDay: String?,
                                 @t_2("toDay") toDay: String?,
                                 @t_2("coordinateType") coordinateType: String?): Observable<BaseResponse<List<DriveBehavior>>>

    @f_2("behavior/getBehaviorDetailMonthList")
    fun getBehaviorDetailMonthList(@t_2("deviceId") deviceId: Int,
                                 @t_2("fromMonth") fromMonth: String?,
                                 @t_2("toMonth") toMonth: String?,
                                 @t_2("coordinateType") coordinateType: String?): Observable<BaseResponse<List<DriveBehavior>>>

    @f_2("user/getCommonSmsCode")
    fun getCommonSmsCode(@t_2("phone") phone: String?,
                         @t_2("result") result: Int): Observable<BaseResponse<Any>>

    @f_2("charge/getSimValidPeriod")
    fun getSimValidPeriod(@t_2("deviceId") deviceId: Int?): Observable<BaseResponse<SimValidPeriod>>

    @f_2("charge/getSimChargeList")
    fun getSimChargeList(@t_2("deviceId") deviceId: Int?): Observable<BaseResponse<List<RechargeHistory>>>

    /**
     * Both shop calls return ArrayList rather than List, so callers get a mutable list type.
     */
    @f_2("shop/getTopGoods")
    fun getTopGoodsList(): Observable<BaseResponse<ArrayList<ShopItem>>>

    /**
     * offSize may be null, but pageSize is always required.
     */
    @f_2("shop/v2/getGoods")
    fun getGoodsList(@t_2("offSize") offSize: Int?,
                     @t_2("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<ShopItem>>>

    @f_2("system/addFeedback")
    fun addFeedback(@t_2("content") content: String?,
                    @t_2("contact") contact: String?): Observable<BaseResponse<String>>

    @f_2("team/createTeam")
    fun createTeam(@t_2("teamName") teamName: String?,
                   @t_2("address") address: String?,
                   @t_2("lon") lon: Float,
                   @t_2("lat") lat: Float,
                   @t_2("password") password: String?,
                   @t_2("intervalWarningDistance") intervalWarningDistance: Int,
                   @t_2("behindWarningDistance") behindWarningDistance: Int,
                   @t_2("closeDate") closeDate: String?,
                   @t_2("name") name: String?): Observable<BaseResponse<TeamsInfo>>

    @f_2("team/joinTeam")
    fun joinTeam(@t_2("teamNumber") teamNumber: String?,
                 @t_2("password") password: String?,
                 @t_2("name") name: String?): Observable<BaseResponse<TeamLoginInfo>>

    /**
     * getTeamSettingInfo uses this same path and reads the response as TeamSettingInfo instead of
     * TeamDetails. A change to what team/getTeamDetail returns affects both types.
     */
    @f_2("team/getTeamDetail")
    fun getTeamDetails(@t_2("teamNumber") teamNumber: String?): Observable<BaseResponse<TeamDetails>>

    @f_2("team/quitTeam")
    fun quitTeam(@t_2("teamNumber") teamNumber: String?): Observable<BaseResponse<Any>>

    @f_2("team/removeDestination")
    fun removeDestination(@t_2("teamNumber") teamNumber: String?): Observable<BaseResponse<TeamLoginInfo>>

    @f_2("team/changeShareState")
    fun changeShareState(@t_2("teamNumber") teamNumber: String?,
                         @t_2("shareState") shareState: Int): Observable<BaseResponse<TeamShareState>>

    /**
     * Team pages are keyed by lastTeamNumber, and pageSize is nullable.
     */
    @f_2("team/getTeams")
    fun getTeamList(@t_2("lastTeamNumber") lastTeamNumber: String?,
                    @t_2("pageSize") pageSize: Int?): Observable<BaseResponse<ArrayList<TeamsInfo>>>

    @f_2("team/getTeamDetail")
    fun getTeamSettingInfo(@t_2("teamNumber") teamNumber: String?): Observable<BaseResponse<TeamSettingInfo>>

    /**
     * Three overloads share team/modifyTeam, each sending a different set of keys. This one sends
     * only the share state, the next only the location, and the last every team field. They differ
     * in parameter count, so Kotlin picks one without ambiguity. The Kotlin name sharedState is
     * tagged "shareState", matching changeShareState.
     */
    @f_2("team/modifyTeam")
    fun setTeamSettingInfo(@t_2("teamNumber") teamNumber: String?,
                           @t_2("shareState") sharedState: Int): Observable<BaseResponse<TeamsInfo>>

    /**
     * Sends teamNumber with address, lon and lat and no other team field.
     */
    @f_2("team/modifyTeam")
    fun setTeamSettingInfo(@t_2("teamNumber") teamNumber: String?,
                           @t_2("address") address: String?,
                           @t_2("lon") lon: Float,
                           @t_2("lat") lat: Float): Observable<BaseResponse<TeamsInfo>>

    /**
     * Sends the full set of fields createTeam takes (except closeDate) plus shareState, so every
     * value has to be supplied, including the ones that are not changing.
     */
    @f_2("team/modifyTeam")
    fun setTeamSettingInfo(@t_2("teamNumber") teamNumber: String?,
                           @t_2("teamName") teamName: String?,
                           @t_2("password") password: String?,
                           @t_2("address") address: String?,
                           @t_2("lon") lon: Float,
                           @t_2("lat") lat: Float,
                           @t_2("name") name: String?,
                           @t_2("intervalWarningDistance") intervalWarningDistance: Int,
                           @t_2("behindWarningDistance") behindWarningDistance: Int,
                           @t_2("shareState") sharedState: Int): Observable<BaseResponse<TeamsInfo>>

    /**
     * Two version endpoints: this one is keyed by a numeric type, and getVersionInfo2 by a
     * softVersion string. Both take serialNumber and return AppVersion.
     */
    @f_2("system/getVersion")
    fun getVersionInfo(@t_2("type") type: Int,
                       @t_2("serialNumber") serialNumber: String?): Observable<BaseResponse<AppVersion>>

    @f_2("system/getVersion2")
    fun getVersionInfo2(@t_2("softVersion") softVersion: String?,
                       @t_2("serialNumber") serialNumber: String?): Observable<BaseResponse<AppVersion>>


    @f_2("user/getMathExpression")
    fun getMathExpression(@t_2("phone") phone: String?): Observable<BaseResponse<MathExpression>>

    @f_2("system/getCarBrandList")
    fun getCarBrandList(): Observable<BaseResponse<List<CarBrand>>>

    @f_2("system/getCarSeriesList")
    fun getCarSeriesList(@t_2("carBrandId") carBrandId: Int): Observable<BaseResponse<List<CarSeries>>>

    /**
     * lastItemId defaults to null but is followed by coordinateType, which has no default. To use
     * the default, pass coordinateType by name, for example getDayCheckInByDeviceId(id, 20,
     * coordinateType = type). Positional calls must supply all four.
     */
    @f_2("dayCheckIn/getDayCheckInByDeviceId")
    fun getDayCheckInByDeviceId(@t_2("deviceId") deviceId: Int,
                                @t_2("length") length: Int,
                                @t_2("lastItemId") lastItemId: Long? = null,
                                @t_2("coordinateType") coordinateType: String?): Observable<BaseResponse<List<CheckInHistoryInfo>>>

    @f_2("device/getDeviceSetting")
    fun getDeviceSettings(@t_2("deviceId") deviceId: Int): Observable<BaseResponse<DeviceSetting>>

    /**
     * Only deviceId is required. Every setting is nullable on its own, so a call can carry any mix
     * of them.
     */
    @f_2("device/setDeviceSetting")
    fun setDeviceSettings(@t_2("deviceId") deviceId: Int,
                          @t_2("accOnSnapshot") accOnSnapshot: Boolean?,
                          @t_2("accOffSnapshot") accOffSnapshot: Boolean?,
                          @t_2("shakeSnapshot") shakeSnapshot: Boolean?,
                          @t_2("defenseStatus") defenseStatus: Boolean?,
                          @t_2("defenseRadius") defenseRadius: Int?,
                          @t_2("impactThreshold") impactThreshold: Int?,
                          @t_2("shakeThreshold") shakeThreshold: Int?,
                          @t_2("sleepMode") sleepMode: Int?): Observable<BaseResponse<Any>>

    /**
     * Each alarm kind has its own nullable flag. Voltage and the speed down, up and round kinds,
     * which have list endpoints above, have no flag here.
     */
    @f_2("device/setDevicePushConfig")
    fun setDevicePushConfig(@t_2("deviceId") deviceId: Int,
                            @t_2("accOn") accOn: Boolean?,
                            @t_2("remove") remove: Boolean?,
                            @t_2("rollover") rollover: Boolean?,
                            @t_2("impact") impact: Boolean?,
                            @t_2("tow") tow: Boolean?,
                            @t_2("defense") defense: Boolean?,
                            @t_2("shake") shake: Boolean?,
                            @t_2("speedOver") speedOver: Boolean?): Observable<BaseResponse<String>>

    @f_2("device/getDevicePushConfig")
    fun getDevicePushConfig(@t_2("deviceId") deviceId: Int): Observable<BaseResponse<AlarmPushConfig>>

    /**
     * The tag is spelled weekModeSlected while the parameter is weekModeSelected. The tag is kept
     * exactly as written, and renaming the parameter leaves it unchanged.
     */
    @f_2("device/setDeviceSetupSettingRecord")
    fun setDeviceSetupSettingRecord(@t_2("deviceId") deviceId: Int,
                                    @t_2("weekModeSlected") weekModeSelected: String?,
                                    @t_2("weekModeTime") weekModeTime: String?,
                                    @t_2("clockModeTimes") clockModeTimes: String?): Observable<BaseResponse<String>>


    /**
     * The setup record comes back as CheckInSettingInfo.
     */
    @f_2("device/getDeviceSetupSettingRecord")
    fun getDeviceSetupSettingRecord(@t_2("deviceId") deviceId: Int): Observable<BaseResponse<CheckInSettingInfo>>

    @f_2("user/logout")
    fun logout(@t_2("mobileId") mobileId: String?): Observable<BaseResponse<Any>>


    @f_2("user/modifyPassword")
    fun modifyPassword(@t_2("oldPassword") oldPassword: String?,
                       @t_2("newPassword") newPassword: String?): Observable<BaseResponse<Any>>

    @f_2("user/getResetPasswordSmsCode")
    fun getResetPasswordSmsCode(@t_2("phone") phoneNumber: String?): Observable<BaseResponse<Any>>

    @f_2("user/resetPassword")
    fun resetPassword(@t_2("phone") phoneNumber: String?,
                      @t_2("smsCode") smsCode: String?,
                      @t_2("newPassword") newPassword: String?): Observable<BaseResponse<Any>>


    /**
     * This returns BaseResponse<String>, while getResetPasswordSmsCode and getCommonSmsCode return
     * BaseResponse<Any>.
     */
    @f_2("user/getLoginSmsCode")
    fun getSmsCode(@t_2("phone") phoneNumber: String?): Observable<BaseResponse<String>>

    /**
     * The parameter is named carBrandId but is tagged "deviceId" and is nullable, so callers pass
     * a device id or null.
     */
    @f_2("book/addBook")
    fun addBook(@t_2("deviceId") carBrandId: Int?,
                @t_2("type") type: Int,
                @t_2("content") content: String?,
                @t_2("bookDate") bookDate: String?,
                @t_2("phone") phone: String?): Observable<BaseResponse<Any>>

    @f_2("book/cancelBook")
    fun cancelBook(@t_2("bookId") bookId: Int): Observable<BaseResponse<Any>>

    @f_2("charge/getSimChargePage")
    fun getSimChargePage(@t_2("deviceId") deviceId: Int): Observable<BaseResponse<RechargeCenterResult>>

    @f_2("charge/simRealNameReg")
    fun getSimRealNameAuthentication(@t_2("deviceId") deviceId: Int?): Observable<BaseResponse<SimRealNameAuthenticationResult>>

    @f_2("system/setMobileInfo")
    fun setMobileInfo(@t_2("appVersion") appVersion: String?,
                      @t_2("mobileId") mobileId: String?,
                      @t_2("osType") osType: Int,
                      @t_2("mobileModel") mobileModel: String?,
                      @t_2("systemVersion") systemVersion: String?,
                      @t_2("resolution") resolution: String?): Observable<BaseResponse<String>>

    @f_2("dvr/realtimePlay")
    fun getRealtimePlayUrl(@t_2("deviceId") deviceId: Int,
                         @t_2("channelNo") channelNo: Int): Observable<BaseResponse<RealtimePlayInfo>>

    /**
     * sendSnapshot returns an AlarmMessage and takes coordinateType, while getLastSnapshotPicture
     * returns a SnapshotResult and does not.
     */
    @f_2("dvr/snapshotPicture")
    fun sendSnapshot(@t_2("deviceId") deviceId: Int,
                     @t_2("channelNo") channelNo: Int,
                     @t_2("coordinateType") coordinateType: String?): Observable<BaseResponse<AlarmMessage>>

    @f_2("dvr/realtimePlayControl")
    fun realtimePlayControl(@t_2("deviceId") deviceId: Int,
                            @t_2("command") command: Int,
                            @t_2("closeType") closeType: Int,
                            @t_2("channelNo") channelNo: Int): Observable<BaseResponse<Any>>

    @f_2("dvr/getLastSnapshotPicture")
    fun getLastSnapshotPicture(@t_2("deviceId") deviceId: Int,
                         @t_2("channelNo") channelNo: Int): Observable<BaseResponse<SnapshotResult>>

    @f_2("device/getDeviceStatus")
    fun getDeviceStatus(@t_2("deviceId") deviceId: Int): Observable<BaseResponse<DeviceStatus>>

    @f_2("user/cancelUser")
    fun cancelUser(@t_2("password") password: String?): Observable<BaseResponse<Any>>

    @f_2("system/getAnnouncementList")
    fun getAnnouncementInfoList(): Observable<BaseResponse<List<AnnouncementInfo>>>

    @f_2("system/getUseManualList")
    fun getUseManualList(): Observable<BaseResponse<List<UseManualInfo>>>

    @f_2("system/bindPushToken")
    fun bindPushToken(@t_2("mobileId") mobileId: String?,
                      @t_2("pushService") pushService: Int,
                      @t_2("pushToken") pushToken: String?): Observable<BaseResponse<Any>>

    /**
     * The car is identified here by carInfoId, not by deviceId.
     */
    @f_2("device/updateCarDevice")
    fun updateCarDevice(@t_2("carInfoId") carInfoId: Int,
                        @t_2("carBrandId") carBrandId: Int,
                        @t_2("carSeriesId") carSeriesId: Int,
                        @t_2("carLicense") carLicense: String?): Observable<BaseResponse<Any>>


    /**
     * The parameter is named carBrandId but is tagged "deviceId", so the value passed is a device
     * id.
     */
    @f_2("device/unbindCarDevice")
    fun unbindCarDevice(@t_2("deviceId") carBrandId: Int): Observable<BaseResponse<Any>>
}
