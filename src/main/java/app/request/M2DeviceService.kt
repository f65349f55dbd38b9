/*
 * Declares Retrofit endpoints for the device. Three GETs hit api/getdeviceinfo/ and differ only in
 * the type the reply is parsed into. Four POSTs hit api/setdeviceinfo/ and differ in which query
 * keys they add. One PUT uploads a raw body. Every argument except that body travels as a URL
 * query parameter.
 */
package app.request

import com.valtelio.breakthrough.pojo.m2.M2DeviceInfo
import com.valtelio.breakthrough.pojo.m2.M2SdInfo
import com.valtelio.breakthrough.pojo.m2.M2SetRsp
import com.valtelio.breakthrough.pojo.m2.M2VersionInfo
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import okhttp3.RequestBody

interface M2DeviceService {
    // GET
    @GET("api/getdeviceinfo/")
    fun getDeviceInfo(@Query("custom") custom: Int, @Query("cmd") cmd: Int): Observable<M2DeviceInfo>

    @GET("api/getdeviceinfo/")
    fun getVersionInfo(@Query("custom") custom: Int, @Query("cmd") cmd: Int): Observable<M2VersionInfo>

    @GET("api/getdeviceinfo/")
    fun getSdInfo(@Query("custom") custom: Int, @Query("cmd") cmd: Int): Observable<M2SdInfo>

    //POST
    @POST("api/setdeviceinfo/")
    fun setDeviceString(@Query("custom") custom: Int, @Query("cmd") cmd: Int, @Query("str") str: String): Observable<M2SetRsp>

    @POST("api/setdeviceinfo/")
    fun setDeviceParam(@Query("custom") custom: Int, @Query("cmd") cmd: Int, @Query("par") par: Int): Observable<M2SetRsp>

    /**
     * The Int is written under the str key, the same key setDeviceString uses; for example,
     * custom=1&cmd=1102&str=5.
     */
    @POST("api/setdeviceinfo/")
    fun setDeviceInt(@Query("custom") custom: Int, @Query("cmd") cmd: Int, @Query("str") str: Int): Observable<M2SetRsp>

    @POST("api/setdeviceinfo/")
    fun setFileInfo(@Query("custom") custom: Int, @Query("cmd") cmd: Int, @Query("md5") md5: String, @Query("reason") reason: String, @Query("file") name: String): Observable<M2SetRsp>

    //Any
    @PUT("upload")
    fun uploadFile(@Query("file") fileName: String, @retrofit2.http.Body body: RequestBody): Observable<Any>
}
