/*
 * Exposes the app's shop, news, car brand and series, feedback, insurance, version, SIM recharge
 * and booking requests as Observables. Each function forwards its arguments unchanged and in the
 * same order to the matching RetrofitManager.service method, then composes
 * SchedulerUtils.ioToMain() onto the result, so every caller gets the same scheduling. The
 * functions share no state and need no call order. Paging values such as offSize, pageSize and
 * lastItemId come from the caller and are never adjusted here.
 */
package com.valtelio.breakthrough.mvp.model

import com.valtelio.breakthrough.network.retrofit.RetrofitManager
import com.valtelio.breakthrough.network.rx.scheduler.SchedulerUtils
import com.valtelio.breakthrough.pojo.AppVersion
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.BookService
import com.valtelio.breakthrough.pojo.CarBrand
import com.valtelio.breakthrough.pojo.CarSeries
import com.valtelio.breakthrough.pojo.MyInsurance
import com.valtelio.breakthrough.pojo.NewsDetails
import com.valtelio.breakthrough.pojo.NewsItem
import com.valtelio.breakthrough.pojo.NewsType
import com.valtelio.breakthrough.pojo.RechargeCenterResult
import com.valtelio.breakthrough.pojo.RechargeHistory
import com.valtelio.breakthrough.pojo.ShopItem

import io.reactivex.Observable

/**
 * Each function wraps one call on RetrofitManager.service and composes
 * SchedulerUtils.ioToMain(). Nothing here retries, caches or unwraps the BaseResponse; callers
 * handle both result and error.
 */
object GeneralModel {
    /**
     * Takes no paging input, unlike getGoodsList, so the whole top list comes back as one
     * ArrayList inside the BaseResponse.
     */
    fun getTopGoodsList(): Observable<BaseResponse<ArrayList<ShopItem>>> =
            RetrofitManager
                    .service
                    .getTopGoodsList()
                    .compose(SchedulerUtils.ioToMain())

    /**
     * offSize and pageSize are both Int and passed by position in this order, so swapping them at
     * either end would still compile but would change the paging.
     */
    fun getGoodsList(offSize: Int, pageSize: Int): Observable<BaseResponse<ArrayList<ShopItem>>> =
            RetrofitManager
                    .service
                    .getGoodsList(offSize, pageSize)
                    .compose(SchedulerUtils.ioToMain())

    fun getNewsTypeList(): Observable<BaseResponse<List<NewsType>>> =
            RetrofitManager
                    .service
                    .getNewsTypeList()
                    .compose(SchedulerUtils.ioToMain())

    /**
     * type and length are not range-checked, so a zero or negative length reaches the service
     * unchanged. A null lastItemId is forwarded as null.
     */
    fun getNewsList(type: Int, length: Int, lastItemId: Int?): Observable<BaseResponse<List<NewsItem>>> =
            RetrofitManager
                    .service
                    .getNewsList(type, length, lastItemId)
                    .compose(SchedulerUtils.ioToMain())

    /**
     * Routes to the service's getNewsDetail and yields a single NewsDetails rather than a list.
     */
    fun getNewsDetails(newsId: Int): Observable<BaseResponse<NewsDetails>> =
            RetrofitManager
                    .service
                    .getNewsDetail(newsId)
                    .compose(SchedulerUtils.ioToMain())

    fun getCarBrandList(): Observable<BaseResponse<List<CarBrand>>> =
            RetrofitManager
                    .service
                    .getCarBrandList()
                    .compose(SchedulerUtils.ioToMain())

    fun getCarSeriesList(carBrandId: Int): Observable<BaseResponse<List<CarSeries>>> =
            RetrofitManager
                    .service
                    .getCarSeriesList(carBrandId)
                    .compose(SchedulerUtils.ioToMain())

    fun addFeedback(content: String, contact: String): Observable<BaseResponse<String>> =
            RetrofitManager
                    .service
                    .addFeedback(content, contact)
                    .compose(SchedulerUtils.ioToMain())

    fun getMyInsuranceList(): Observable<BaseResponse<List<MyInsurance>>> =
            RetrofitManager
                    .service
                    .getInsuranceList()
                    .compose(SchedulerUtils.ioToMain())

    /**
     * Both this and getFirewareInfo yield an AppVersion, but through different service calls. This
     * one calls getVersionInfo with an Int type and a nullable serial number. getFirewareInfo
     * calls getVersionInfo2 with two non-null Strings.
     */
    fun getAppVerInfo(type: Int, serialNumber: String?): Observable<BaseResponse<AppVersion>> =
            RetrofitManager
                    .service
                    .getVersionInfo(type, serialNumber)
                    .compose(SchedulerUtils.ioToMain())

    /**
     * softVersion goes first and serNumber second. Both are Strings, so the order is the only
     * thing keeping them apart.
     */
    fun getFirewareInfo(softVersion: String, serNumber: String): Observable<BaseResponse<AppVersion>> =
            RetrofitManager
                    .service
                    .getVersionInfo2(softVersion, serNumber)
                    .compose(SchedulerUtils.ioToMain())

    /**
     * deviceId is nullable here but required in getRechargeCenterUrl, so a null id can reach only
     * getSimChargeList.
     */
    fun getRechargeHistories(deviceId: Int?): Observable<BaseResponse<List<RechargeHistory>>> =
            RetrofitManager
                    .service
                    .getSimChargeList(deviceId)
                    .compose(SchedulerUtils.ioToMain())

    /**
     * Returns a RechargeCenterResult object rather than a list.
     */
    fun getRechargeCenterUrl(deviceId: Int): Observable<BaseResponse<RechargeCenterResult>> =
            RetrofitManager.service
                    .getSimChargePage(deviceId)
                    .compose(SchedulerUtils.ioToMain())

    /***********--------------- 预约维修/保养 ------------*************/
    fun getBookList(): Observable<BaseResponse<List<BookService>>> =
            RetrofitManager
                    .service
                    .getBookList()
                    .compose(SchedulerUtils.ioToMain())

    /**
     * bookDate and phone are sent exactly as given, with no formatting or checks. The payload type
     * is Any, so callers can rely only on the BaseResponse wrapper.
     */
    fun addBook(devId: Int, type: Int, content: String, bookDate: String, phone: String?): Observable<BaseResponse<Any>> =
            RetrofitManager
                    .service
                    .addBook(devId, type, content, bookDate, phone)
                    .compose(SchedulerUtils.ioToMain())

    /**
     * The reply is untyped like addBook's. id is the only argument and is passed through
     * unchecked.
     */
    fun cancelBook(id: Int): Observable<BaseResponse<Any>> =
            RetrofitManager
                    .service
                    .cancelBook(id)
                    .compose(SchedulerUtils.ioToMain())
}
