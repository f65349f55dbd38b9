/*
 * Declares the app's server API as a Retrofit interface. Retrofit generates the implementation,
 * and every method sends an HTTP GET to a relative path. Each argument goes out as a URL query
 * parameter named by its @Query string, and the response body is converted into a BaseResponse
 * around the declared payload type. The paths have no leading slash, so Retrofit resolves them
 * against the base URL's own path, and that base URL must end in a slash. Returning Observable
 * requires an RxJava 2 call adapter on the Retrofit builder. Retrofit leaves out any query
 * parameter whose argument is null, while primitive Int and Float parameters are always sent.
 */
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

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Every endpoint returns an Observable of BaseResponse around its payload type. Kotlin parameter
 * names and their @Query strings differ in several places (account / phone,
 * lastItemDay / lastItemBeginDate), so when matching a call to the server's keys, go by the @Query
 * string.
 */
interface ApiService {

    /**
     * Both login calls return a TokenInfo payload. A null phone, password or mobileId drops that
     * key from the URL rather than sending an empty value.
     */
    @GET("user/loginPassword")
    fun loginWithPassword(@Query("phone") phone: String?,
                          @Query("password") password: String?,
                          @Query("mobileId") mobileId: String?): Observable<BaseResponse<TokenInfo>>

    /**
     * Differs from loginWithPassword only in sending smsCode where that call sends password. The
     * payload is the same TokenInfo, so callers can handle both results the same way.
     */
    @GET("user/loginSmsCode")
    fun loginWithSmsCode(@Query("phone") account: String?,
                         @Query("smsCode") smsCode: String?,
                         @Query("mobileId") mobileId: String?): Observable<BaseResponse<TokenInfo>>

    /**
     * All seven values are nullable Strings, so any that are null are omitted from the request.
     * Here gender is a String, whereas initUserInfo takes it as a non-null Int that is always
     * sent. The result is a TokenInfo, as with the login calls.
     */
    @GET("user/registerUser")
    fun registerUser(@Query("smsCode") smsCode: String?,
                     @Query("phone") phone: String?,
                     @Query("password") password: String?,
                     @Query("fullName") fullName: String?,
                     @Query("gender") gender: String?,
                     @Query("birthday") birthday: String?,
                     @Query("mobileId") mobileId: String?): Observable<BaseResponse<TokenInfo>>

    /**
     * Unlike registerUser, it sends no phone, smsCode or mobileId. Its payload is Any, so callers
     * get the BaseResponse envelope with no typed data.
     */
    @GET("user/initUserInfo")
    fun initUserInfo(@Query("password") password: String?,
                     @Query("fullName") fullName: String?,
                     @Query("gender") gender: Int,
                     @Query("birthday") birthday: String?): Observable<BaseResponse<Any>>

    @GET("insurance/getInsuranceList")
    fun getInsuranceList(): Observable<BaseResponse<List<MyInsurance>>>

    /**
     * carBrandId and carSeriesId are nullable Ints, so a bind request can go out without a brand
     * or series. The serial number, device password and licence are sent as given, and the result
     * is a DeviceInfo.
     */
    @GET("device/bindCarDevice")
    fun bindCarDevice(@Query("carBrandId") carBrandId: Int?,
                      @Query("carSeriesId") carSeriesId: Int?,
                      @Query("deviceSerialNumber") deviceSerialNumber: String?,
                      @Query("devicePassword") devicePassword: String?,
                      @Query("carLicense") carLicense: String?): Observable<BaseResponse<DeviceInfo>>

    @GET("device/getCarDeviceList")
    fun getCarDeviceList(): Observable<BaseResponse<List<MyCarDevice>>>

    /**
     * Neither insurance call takes a parameter, and both payloads are plain Strings. The caller
     * receives whatever text the body holds and must interpret it itself.
     */
    @GET("insurance/getInsuranceDetail")
    fun getInsuranceDetail(): Observable<BaseResponse<String>>

    @GET("insurance/getInsurancePdf")
    fun getInsurancePdf(): Observable<BaseResponse<String>>

    /**
     * deviceId is a non-null Int here, so it is always present in the URL. Compare
     * getSimValidPeriod and getSimChargeList, where a null id drops the key entirely.
     */
    @GET("device/getDeviceFeature")
    fun getDeviceFeature(@Query("deviceId") deviceId: Int): Observable<BaseResponse<DeviceFeature>>

    @GET("user/getStoreInfo")
    fun getStoreInfo(@Query("deviceId") deviceId: Int): Observable<BaseResponse<StoreInfo>>

    @GET("book/getBookList")
    fun getBookList(): Observable<BaseResponse<List<BookService>>>

    @GET("news/getNewsTypeList")
    fun getNewsTypeList(): Observable<BaseResponse<List<NewsType>>>

    /**
     * Pages by length and lastItemId. Here lastItemId is an Int?, whereas the alarm and message
     * lists use Long?, so a Long cursor from those cannot be passed without conversion.
     */
    @GET("news/getNewsList")
    fun getNewsList(@Query("type") type: Int,
                   @Query("length") length: Int,
                   @Query("lastItemId") lastItemId: Int?): Observable<BaseResponse<List<NewsItem>>>

    @GET("news/getNewsDetail")
    fun getNewsDetail(@Query("newsId") newsId: Int): Observable<BaseResponse<NewsDetails>>

    /**
     * Every alarm list from here through getAlarmSpeedRoundList uses the same five query keys and
     * a List of AlarmMessage payload; only the path differs. The cursor is the pair
     * lastItemAlarmDate and lastItemId. With both null, deviceId 7 and length 20 produce just
     * deviceId=7&length=20, plus coordinateType when it is non-null.
     */
    @GET("alarm/getAlarmShakeList")
    fun getAlarmShakeList(@Query("deviceId") deviceId: Int,
                          @Query("length") length: Int,
                          @Query("coordinateType") coordinateType: String?,
                          @Query("lastItemAlarmDate") lastItemDate: String?,
                          @Query("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @GET("alarm/getAlarmImpactList")
    fun getAlarmImpactList(@Query("deviceId") deviceId: Int,
                          @Query("length") length: Int,
                          @Query("coordinateType") coordinateType: String?,
                          @Query("lastItemAlarmDate") lastItemDate: String?,
                          @Query("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @GET("alarm/getAlarmRolloverList")
    fun getAlarmRolloverList(@Query("deviceId") deviceId: Int,
                          @Query("length") length: Int,
                          @Query("coordinateType") coordinateType: String?,
                          @Query("lastItemAlarmDate") lastItemDate: String?,
                          @Query("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @GET("alarm/getAlarmAccOnList")
    fun getAlarmAccOnList(@Query("deviceId") deviceId: Int,
                          @Query("length") length: Int,
                          @Query("coordinateType") coordinateType: String?,
                          @Query("lastItemAlarmDate") lastItemDate: String?,
                          @Query("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @GET("alarm/getAlarmAccOffList")
    fun getAlarmAccOffList(@Query("deviceId") deviceId: Int,
                          @Query("length") length: Int,
                          @Query("coordinateType") coordinateType: String?,
                          @Query("lastItemAlarmDate") lastItemDate: String?,
                          @Query("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @GET("alarm/getAlarmDefenseList")
    fun getAlarmDefenseList(@Query("deviceId") deviceId: Int,
                          @Query("length") length: Int,
                          @Query("coordinateType") coordinateType: String?,
                          @Query("lastItemAlarmDate") lastItemDate: String?,
                          @Query("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    /**
     * Sends the same keys as the other alarm lists, but its Kotlin parameters run deviceId, date,
     * id, length, coordinateType. A positional call copied from a sibling therefore puts an Int
     * where a String? is expected and will not compile; use named arguments or follow this order.
     */
    @GET("alarm/getAlarmVoltageList")
    fun getAlarmVoltageList(@Query("deviceId") deviceId: Int,
                          @Query("lastItemAlarmDate") lastItemDate: String?,
                          @Query("lastItemId") lastItemId: Long?,
                          @Query("length") length: Int,
                          @Query("coordinateType") coordinateType: String?): Observable<BaseResponse<List<AlarmMessage>>>

    @GET("alarm/getAlarmTowList")
    fun getAlarmTowList(@Query("deviceId") deviceId: Int,
                            @Query("length") length: Int,
                            @Query("coordinateType") coordinateType: String?,
                            @Query("lastItemAlarmDate") lastItemDate: String?,
                            @Query("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @GET("alarm/getAlarmRemoveList")
    fun getAlarmRemoveList(@Query("deviceId") deviceId: Int,
                            @Query("length") length: Int,
                            @Query("coordinateType") coordinateType: String?,
                            @Query("lastItemAlarmDate") lastItemDate: String?,
                            @Query("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @GET("alarm/getAlarmSpeedOverList")
    fun getAlarmSpeedOverList(@Query("deviceId") deviceId: Int,
                            @Query("length") length: Int,
                            @Query("coordinateType") coordinateType: String?,
                            @Query("lastItemAlarmDate") lastItemDate: String?,
                            @Query("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @GET("alarm/getAlarmSpeedDownList")
    fun getAlarmSpeedDownList(@Query("deviceId") deviceId: Int,
                              @Query("length") length: Int,
                              @Query("coordinateType") coordinateType: String?,
                              @Query("lastItemAlarmDate") lastItemDate: String?,
                              @Query("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @GET("alarm/getAlarmSpeedUpList")
    fun getAlarmSpeedUpList(@Query("deviceId") deviceId: Int,
                              @Query("length") length: Int,
                              @Query("coordinateType") coordinateType: String?,
                              @Query("lastItemAlarmDate") lastItemDate: String?,
                              @Query("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    @GET("alarm/getAlarmSpeedRoundList")
    fun getAlarmSpeedRoundList(@Query("deviceId") deviceId: Int,
                              @Query("length") length: Int,
                              @Query("coordinateType") coordinateType: String?,
                              @Query("lastItemAlarmDate") lastItemDate: String?,
                              @Query("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<AlarmMessage>>>

    /**
     * Not tied to a device. Paging uses length plus a cursor of lastItemId and lastItemCreateDate,
     * and the date goes under its own key rather than the alarm lists' lastItemAlarmDate.
     */
    @GET("msg/getMessageList")
    fun getMessageList(@Query("length") length: Int,
                              @Query("lastItemId") lastItemId: Long?,
                              @Query("lastItemCreateDate") lastItemCreateDate: String?): Observable<BaseResponse<List<GeneralMessage>>>

    /**
     * getDeviceGps returns one DeviceGps, and getDeviceGpsList returns a list for a beginDate to
     * endDate span. The date Strings are passed through unchanged, so the caller must already
     * produce the text form the server expects.
     */
    @GET("gps/getDeviceGps")
    fun getDeviceGps(@Query("deviceId") deviceId: Int,
                              @Query("coordinateType") coordinateType: String?): Observable<BaseResponse<DeviceGps>>

    @GET("gps/getDeviceGpsList")
    fun getDeviceGpsList(@Query("deviceId") deviceId: Int,
                         @Query("beginDate") beginDate: String?,
                         @Query("endDate") endDate: String?,
                         @Query("coordinateType") coordinateType: String?): Observable<BaseResponse<List<DeviceGps>>>

    /**
     * Despite the method name, the payload is a single BehaviorGps, not a list. deviceId is
     * nullable here, unlike the other behavior calls, and the range keys are fromDate and toDate.
     */
    @GET("behavior/getBehaviorGps")
    fun getBehaviorGpsList(@Query("deviceId") deviceId: Int?,
                           @Query("fromDate") fromDate: String?,
                           @Query("toDate") toDate: String?,
                           @Query("coordinateType") coordinateType: String?): Observable<BaseResponse<BehaviorGps>>

    /**
     * Cursor paging for drive records uses lastItemId plus the previous date, sent under
     * lastItemBeginDate. With both null, only deviceId, length and any non-null coordinateType are
     * sent.
     */
    @GET("behavior/getDriveHistoryList")
    fun getDriveHistoryList(@Query("deviceId") deviceId: Int,
                            @Query("length") length: Int,
                            @Query("coordinateType") coordinateType: String?,
                            @Query("lastItemBeginDate") lastItemDay: String?,
                            @Query("lastItemId") lastItemId: Long?): Observable<BaseResponse<List<DriveRecord>>>

    /**
     * The day and month variants share a List of DriveBehavior payload. They differ only in path
     * and range keys: fromDay and toDay here, fromMonth and toMonth in getBehaviorDetailMonthList.
     */
    @GET("behavior/getBehaviorDetailDayList")
    fun getBehaviorDetailDayList(@Query("deviceId") deviceId: Int,
                                 @Query("fromDay") fromDay: String?,
                                 @Query("toDay") toDay: String?,
                                 @Query("coordinateType") coordinateType: String?): Observable<BaseResponse<List<DriveBehavior>>>

    @GET("behavior/getBehaviorDetailMonthList")
    fun getBehaviorDetailMonthList(@Query("deviceId") deviceId: Int,
                                 @Query("fromMonth") fromMonth: String?,
                                 @Query("toMonth") toMonth: String?,
                                 @Query("coordinateType") coordinateType: String?): Observable<BaseResponse<List<DriveBehavior>>>

    /**
     * result is a non-null Int and is therefore always sent along with phone. The response payload
     * is untyped Any.
     */
    @GET("user/getCommonSmsCode")
    fun getCommonSmsCode(@Query("phone") phone: String?,
                         @Query("result") result: Int): Observable<BaseResponse<Any>>

    /**
     * Both SIM calls take a nullable deviceId. Passing null still sends the request, just with no
     * deviceId key.
     */
    @GET("charge/getSimValidPeriod")
    fun getSimValidPeriod(@Query("deviceId") deviceId: Int?): Observable<BaseResponse<SimValidPeriod>>

    @GET("charge/getSimChargeList")
    fun getSimChargeList(@Query("deviceId") deviceId: Int?): Observable<BaseResponse<List<RechargeHistory>>>

    /**
     * Both shop calls return ArrayList rather than List, so the parsed value is a mutable list in
     * the caller's hands.
     */
    @GET("shop/getTopGoods")
    fun getTopGoodsList(): Observable<BaseResponse<ArrayList<ShopItem>>>

    /**
     * offSize may be null and is then omitted, while pageSize is a non-null Int that is always
     * sent; for example, null and 10 yield only pageSize=10.
     */
    @GET("shop/v2/getGoods")
    fun getGoodsList(@Query("offSize") offSize: Int?,
                     @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<ShopItem>>>

    /**
     * Retrofit URL-encodes query values by default, so feedback text with spaces or symbols is
     * encoded before sending. The reply payload is a String.
     */
    @GET("system/addFeedback")
    fun addFeedback(@Query("content") content: String?,
                    @Query("contact") contact: String?): Observable<BaseResponse<String>>

    /**
     * lon, lat and the two warning distances are primitives, so they are always sent, even when
     * they are 0. Only the String fields can be omitted by passing null. The created team comes
     * back as TeamsInfo.
     */
    @GET("team/createTeam")
    fun createTeam(@Query("teamName") teamName: String?,
                   @Query("address") address: String?,
                   @Query("lon") lon: Float,
                   @Query("lat") lat: Float,
                   @Query("password") password: String?,
                   @Query("intervalWarningDistance") intervalWarningDistance: Int,
                   @Query("behindWarningDistance") behindWarningDistance: Int,
                   @Query("closeDate") closeDate: String?,
                   @Query("name") name: String?): Observable<BaseResponse<TeamsInfo>>

    /**
     * Joins by teamNumber and password, with name as a further query value. The TeamLoginInfo
     * payload type is shared with removeDestination.
     */
    @GET("team/joinTeam")
    fun joinTeam(@Query("teamNumber") teamNumber: String?,
                 @Query("password") password: String?,
                 @Query("name") name: String?): Observable<BaseResponse<TeamLoginInfo>>

    /**
     * getTeamDetails and getTeamSettingInfo call the same team/getTeamDetail path with the same
     * key, but parse the body into different types, TeamDetails and TeamSettingInfo. The same
     * response shape is therefore read through two classes.
     */
    @GET("team/getTeamDetail")
    fun getTeamDetails(@Query("teamNumber") teamNumber: String?): Observable<BaseResponse<TeamDetails>>

    @GET("team/quitTeam")
    fun quitTeam(@Query("teamNumber") teamNumber: String?): Observable<BaseResponse<Any>>

    @GET("team/removeDestination")
    fun removeDestination(@Query("teamNumber") teamNumber: String?): Observable<BaseResponse<TeamLoginInfo>>

    /**
     * shareState is a non-null Int. The shareState overload of setTeamSettingInfo sends the same
     * key to team/modifyTeam but returns TeamsInfo instead of TeamShareState.
     */
    @GET("team/changeShareState")
    fun changeShareState(@Query("teamNumber") teamNumber: String?,
                         @Query("shareState") shareState: Int): Observable<BaseResponse<TeamShareState>>

    /**
     * Both arguments are nullable, so passing null for both sends the bare path with no query
     * string.
     */
    @GET("team/getTeams")
    fun getTeamList(@Query("lastTeamNumber") lastTeamNumber: String?,
                    @Query("pageSize") pageSize: Int?): Observable<BaseResponse<ArrayList<TeamsInfo>>>

    @GET("team/getTeamDetail")
    fun getTeamSettingInfo(@Query("teamNumber") teamNumber: String?): Observable<BaseResponse<TeamSettingInfo>>

    /**
     * The three setTeamSettingInfo overloads all call team/modifyTeam and differ only in which
     * keys they send. This one sends teamNumber and shareState alone, for example
     * teamNumber=A1&shareState=1.
     */
    @GET("team/modifyTeam")
    fun setTeamSettingInfo(@Query("teamNumber") teamNumber: String?,
                           @Query("shareState") sharedState: Int): Observable<BaseResponse<TeamsInfo>>

    /**
     * Sends address and position only. lon and lat are primitives, so coordinates are always
     * included with this overload, even when address is null.
     */
    @GET("team/modifyTeam")
    fun setTeamSettingInfo(@Query("teamNumber") teamNumber: String?,
                           @Query("address") address: String?,
                           @Query("lon") lon: Float,
                           @Query("lat") lat: Float): Observable<BaseResponse<TeamsInfo>>

    /**
     * Full update. The Int and Float fields are always present, so using this overload to change
     * only the name still resends coordinates, distances and shareState. The narrower overloads
     * avoid sending values the caller does not have.
     */
    @GET("team/modifyTeam")
    fun setTeamSettingInfo(@Query("teamNumber") teamNumber: String?,
                           @Query("teamName") teamName: String?,
                           @Query("password") password: String?,
                           @Query("address") address: String?,
                           @Query("lon") lon: Float,
                           @Query("lat") lat: Float,
                           @Query("name") name: String?,
                           @Query("intervalWarningDistance") intervalWarningDistance: Int,
                           @Query("behindWarningDistance") behindWarningDistance: Int,
                           @Query("shareState") sharedState: Int): Observable<BaseResponse<TeamsInfo>>

    /**
     * Two version checks share the AppVersion payload. This one sends a numeric type plus
     * serialNumber; getVersionInfo2 sends a softVersion string in place of type.
     */
    @GET("system/getVersion")
    fun getVersionInfo(@Query("type") type: Int,
                       @Query("serialNumber") serialNumber: String?): Observable<BaseResponse<AppVersion>>

    @GET("system/getVersion2")
    fun getVersionInfo2(@Query("softVersion") softVersion: String?,
                       @Query("serialNumber") serialNumber: String?): Observable<BaseResponse<AppVersion>>


    @GET("user/getMathExpression")
    fun getMathExpression(@Query("phone") phone: String?): Observable<BaseResponse<MathExpression>>

    @GET("system/getCarBrandList")
    fun getCarBrandList(): Observable<BaseResponse<List<CarBrand>>>

    @GET("system/getCarSeriesList")
    fun getCarSeriesList(@Query("carBrandId") carBrandId: Int): Observable<BaseResponse<List<CarSeries>>>

    /**
     * lastItemId defaults to null but comes before coordinateType, which has no default, so a
     * caller that skips lastItemId must pass coordinateType by name. Kotlin fills in interface
     * defaults before the Retrofit proxy is called, and the null then leaves the key out.
     */
    @GET("dayCheckIn/getDayCheckInByDeviceId")
    fun getDayCheckInByDeviceId(@Query("deviceId") deviceId: Int,
                                @Query("length") length: Int,
                                @Query("lastItemId") lastItemId: Long? = null,
                                @Query("coordinateType") coordinateType: String?): Observable<BaseResponse<List<CheckInHistoryInfo>>>

    @GET("device/getDeviceSetting")
    fun getDeviceSettings(@Query("deviceId") deviceId: Int): Observable<BaseResponse<DeviceSetting>>

    /**
     * deviceId is always sent, and each nullable setting is included only when it is non-null. A
     * call passing only sleepMode therefore sends just deviceId and sleepMode.
     */
    @GET("device/setDeviceSetting")
    fun setDeviceSettings(@Query("deviceId") deviceId: Int,
                          @Query("accOnSnapshot") accOnSnapshot: Boolean?,
                          @Query("accOffSnapshot") accOffSnapshot: Boolean?,
                          @Query("shakeSnapshot") shakeSnapshot: Boolean?,
                          @Query("defenseStatus") defenseStatus: Boolean?,
                          @Query("defenseRadius") defenseRadius: Int?,
                          @Query("impactThreshold") impactThreshold: Int?,
                          @Query("shakeThreshold") shakeThreshold: Int?,
                          @Query("sleepMode") sleepMode: Int?): Observable<BaseResponse<Any>>

    /**
     * Follows the same omit-when-null pattern as setDeviceSettings, over eight Boolean switches,
     * and returns a String payload. getDevicePushConfig returns an AlarmPushConfig for the same
     * deviceId key.
     */
    @GET("device/setDevicePushConfig")
    fun setDevicePushConfig(@Query("deviceId") deviceId: Int,
                            @Query("accOn") accOn: Boolean?,
                            @Query("remove") remove: Boolean?,
                            @Query("rollover") rollover: Boolean?,
                            @Query("impact") impact: Boolean?,
                            @Query("tow") tow: Boolean?,
                            @Query("defense") defense: Boolean?,
                            @Query("shake") shake: Boolean?,
                            @Query("speedOver") speedOver: Boolean?): Observable<BaseResponse<String>>

    @GET("device/getDevicePushConfig")
    fun getDevicePushConfig(@Query("deviceId") deviceId: Int): Observable<BaseResponse<AlarmPushConfig>>

    /**
     * The three schedule values are opaque Strings passed through unchanged. This call returns a
     * String payload, and getDeviceSetupSettingRecord returns CheckInSettingInfo for the same
     * deviceId.
     */
    @GET("device/setDeviceSetupSettingRecord")
    fun setDeviceSetupSettingRecord(@Query("deviceId") deviceId: Int,
                                    @Query("weekModeSlected") weekModeSelected: String?,
                                    @Query("weekModeTime") weekModeTime: String?,
                                    @Query("clockModeTimes") clockModeTimes: String?): Observable<BaseResponse<String>>


    @GET("device/getDeviceSetupSettingRecord")
    fun getDeviceSetupSettingRecord(@Query("deviceId") deviceId: Int): Observable<BaseResponse<CheckInSettingInfo>>

    /**
     * Identifies the handset by mobileId, the same key sent by the login, registration,
     * setMobileInfo and bindPushToken calls.
     */
    @GET("user/logout")
    fun logout(@Query("mobileId") mobileId: String?): Observable<BaseResponse<Any>>


    @GET("user/modifyPassword")
    fun modifyPassword(@Query("oldPassword") oldPassword: String?,
                       @Query("newPassword") newPassword: String?): Observable<BaseResponse<Any>>

    /**
     * Both reset calls send the number under the phone key. resetPassword adds smsCode and
     * newPassword, and neither call types its payload.
     */
    @GET("user/getResetPasswordSmsCode")
    fun getResetPasswordSmsCode(@Query("phone") phoneNumber: String?): Observable<BaseResponse<Any>>

    @GET("user/resetPassword")
    fun resetPassword(@Query("phone") phoneNumber: String?,
                      @Query("smsCode") smsCode: String?,
                      @Query("newPassword") newPassword: String?): Observable<BaseResponse<Any>>


    /**
     * Unlike getCommonSmsCode and getResetPasswordSmsCode, which return Any, this code request
     * types its payload as String.
     */
    @GET("user/getLoginSmsCode")
    fun getSmsCode(@Query("phone") phoneNumber: String?): Observable<BaseResponse<String>>

    /**
     * The device id is nullable, so callers pass a device id or null.
     */
    @GET("book/addBook")
    fun addBook(@Query("deviceId") deviceId: Int?,
                @Query("type") type: Int,
                @Query("content") content: String?,
                @Query("bookDate") bookDate: String?,
                @Query("phone") phone: String?): Observable<BaseResponse<Any>>

    /**
     * Keyed by bookId alone, with no deviceId, unlike addBook; bookId is non-null, so it is always
     * sent.
     */
    @GET("book/cancelBook")
    fun cancelBook(@Query("bookId") bookId: Int): Observable<BaseResponse<Any>>

    /**
     * getSimChargePage takes a non-null deviceId, whereas getSimRealNameAuthentication takes a
     * nullable one that is dropped from the URL when null.
     */
    @GET("charge/getSimChargePage")
    fun getSimChargePage(@Query("deviceId") deviceId: Int): Observable<BaseResponse<RechargeCenterResult>>

    @GET("charge/simRealNameReg")
    fun getSimRealNameAuthentication(@Query("deviceId") deviceId: Int?): Observable<BaseResponse<SimRealNameAuthenticationResult>>

    /**
     * osType is a non-null Int and is always sent. The other descriptors are Strings passed as
     * given and omitted when null.
     */
    @GET("system/setMobileInfo")
    fun setMobileInfo(@Query("appVersion") appVersion: String?,
                      @Query("mobileId") mobileId: String?,
                      @Query("osType") osType: Int,
                      @Query("mobileModel") mobileModel: String?,
                      @Query("systemVersion") systemVersion: String?,
                      @Query("resolution") resolution: String?): Observable<BaseResponse<String>>

    /**
     * These dvr calls select a camera by deviceId and channelNo, both non-null Ints that always
     * appear in the URL.
     */
    @GET("dvr/realtimePlay")
    fun getRealtimePlayUrl(@Query("deviceId") deviceId: Int,
                         @Query("channelNo") channelNo: Int): Observable<BaseResponse<RealtimePlayInfo>>

    /**
     * Returns an AlarmMessage rather than a SnapshotResult; getLastSnapshotPicture is the call
     * typed SnapshotResult.
     */
    @GET("dvr/snapshotPicture")
    fun sendSnapshot(@Query("deviceId") deviceId: Int,
                     @Query("channelNo") channelNo: Int,
                     @Query("coordinateType") coordinateType: String?): Observable<BaseResponse<AlarmMessage>>

    /**
     * command and closeType are plain Ints with no named values in this interface, so callers must
     * supply the exact numbers the server accepts.
     */
    @GET("dvr/realtimePlayControl")
    fun realtimePlayControl(@Query("deviceId") deviceId: Int,
                            @Query("command") command: Int,
                            @Query("closeType") closeType: Int,
                            @Query("channelNo") channelNo: Int): Observable<BaseResponse<Any>>

    @GET("dvr/getLastSnapshotPicture")
    fun getLastSnapshotPicture(@Query("deviceId") deviceId: Int,
                         @Query("channelNo") channelNo: Int): Observable<BaseResponse<SnapshotResult>>

    @GET("device/getDeviceStatus")
    fun getDeviceStatus(@Query("deviceId") deviceId: Int): Observable<BaseResponse<DeviceStatus>>

    /**
     * Sends only the password; no phone or account key is part of this query.
     */
    @GET("user/cancelUser")
    fun cancelUser(@Query("password") password: String?): Observable<BaseResponse<Any>>

    @GET("system/getAnnouncementList")
    fun getAnnouncementInfoList(): Observable<BaseResponse<List<AnnouncementInfo>>>

    @GET("system/getUseManualList")
    fun getUseManualList(): Observable<BaseResponse<List<UseManualInfo>>>

    /**
     * pushService is a non-null Int and is always sent. mobileId and pushToken are left out when
     * null.
     */
    @GET("system/bindPushToken")
    fun bindPushToken(@Query("mobileId") mobileId: String?,
                      @Query("pushService") pushService: Int,
                      @Query("pushToken") pushToken: String?): Observable<BaseResponse<Any>>

    /**
     * carInfoId, carBrandId and carSeriesId are non-null Ints here, unlike bindCarDevice, where
     * brand and series may be null. Only carLicense can be omitted.
     */
    @GET("device/updateCarDevice")
    fun updateCarDevice(@Query("carInfoId") carInfoId: Int,
                        @Query("carBrandId") carBrandId: Int,
                        @Query("carSeriesId") carSeriesId: Int,
                        @Query("carLicense") carLicense: String?): Observable<BaseResponse<Any>>


    /**
     * Unbinding is keyed by deviceId, whereas updateCarDevice identifies the record by carInfoId.
     */
    @GET("device/unbindCarDevice")
    fun unbindCarDevice(@Query("deviceId") deviceId: Int): Observable<BaseResponse<Any>>
}
