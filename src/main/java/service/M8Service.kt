/*
 * A Retrofit interface in which each method maps to one HTTP call. The returned Observable makes
 * the request when subscribed and emits the parsed wrapper once. Every argument travels as a URL
 * query parameter, also on the POST calls, which send no body. A reply with a nonzero code still
 * arrives through onNext, so callers must check code themselves.
 */
package service

import com.valtelio.breakthrough.pojo.m8.M8BaseResponse
import com.valtelio.breakthrough.pojo.m8.M8FileInfo
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The M8/M18 camera's HTTP API (ApiConstants.M8_URL). Every reply is {code, msg, data}; code 0 is done.
 * File types: 0 loop recordings, 1 locked recordings, 2 photos.
 */
interface M8Service {
    /**
     * Paths are relative and end in a slash, so they resolve against the base URL, which Retrofit
     * requires to end in a slash.
     */
    @GET("api/version/")
    fun getSystemVersion(): Observable<M8BaseResponse<String>>

    /** data: the settings (M8DeviceInfo) as a JSON string. */
    @GET("api/settings/")
    fun getSettings(): Observable<M8BaseResponse<String>>

    /** op 1001 resolution, 1002 loop length, 1003 sound recording. */
    @POST("api/setting/")
    fun updateSettings(@Query("op") op: Int, @Query("val") value: Int): Observable<M8BaseResponse<Any>>

    /** mirror 1 or 0; camera 1 front, 2 free, 0 rear. */
    @POST("api/mirror/")
    fun setMirror(@Query("mirror") mirror: Int, @Query("camera") camera: Int): Observable<M8BaseResponse<Any>>

    /** Five digits 1/0: time, position, direction, dip angle, altitude. */
    @POST("api/watermark/")
    fun setWatermark(@Query("value") value: String): Observable<M8BaseResponse<Any>>

    /**
     * This call has neither a body nor parameters, and its data is left untyped.
     */
    @POST("api/format/")
    fun formatSdCard(): Observable<M8BaseResponse<Any>>

    @POST("api/photo/")
    fun takePhoto(): Observable<M8BaseResponse<Any>>

    /** data: the M8's file list as a JSON string. */
    @GET("api/files/")
    fun getFileListJson(@Query("type") type: Int): Observable<M8BaseResponse<String>>

    /** data: the M18's file list. */
    @GET("api/filelist/")
    fun getFileList(@Query("type") type: Int): Observable<M8BaseResponse<Array<M8FileInfo>>>
}
