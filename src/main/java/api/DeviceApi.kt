/*
 * Wraps each camera and server request in an Observable with the scheduler switch from
 * SchedulerUtils.ioToMain, so each method only picks the service call and passes its arguments
 * through. The camera calls all go through ApiClient.getService(), and only takeRemotePhoto uses
 * RetrofitManager.service. Callers subscribe and read the M8BaseResponse or BaseResponse wrapper
 * themselves, because nothing here checks a result code or retries.
 */
package api

import app.http.ApiClient
import com.valtelio.breakthrough.network.retrofit.RetrofitManager
import com.valtelio.breakthrough.network.rx.scheduler.SchedulerUtils
import com.valtelio.breakthrough.pojo.AlarmMessage
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.m8.M8BaseResponse
import com.valtelio.breakthrough.pojo.m8.M8FileInfo
import constants.Channel
import constants.CoordinateType
import io.reactivex.Observable

/**
 * Requests to the M8/M18 camera (and, for its remote photo, to the app server), answered on the main thread.
 */
object DeviceApi {

    fun getSystemVersion(): Observable<M8BaseResponse<String>> =
        ApiClient.getService().getSystemVersion().compose(SchedulerUtils.ioToMain())

    fun getSettings(): Observable<M8BaseResponse<String>> =
        ApiClient.getService().getSettings().compose(SchedulerUtils.ioToMain())

    /**
     * op picks the setting and value is its new value. Both are passed to the device unchanged,
     * and no range is checked here.
     */
    fun updateSettings(op: Int, value: Int): Observable<M8BaseResponse<Any>> =
        ApiClient.getService().updateSettings(op, value).compose(SchedulerUtils.ioToMain())

    fun setMirror(mirror: Int, camera: Int): Observable<M8BaseResponse<Any>> =
        ApiClient.getService().setMirror(mirror, camera).compose(SchedulerUtils.ioToMain())

    fun setWatermark(value: String): Observable<M8BaseResponse<Any>> =
        ApiClient.getService().setWatermark(value).compose(SchedulerUtils.ioToMain())

    fun formatSdCard(): Observable<M8BaseResponse<Any>> =
        ApiClient.getService().formatSdCard().compose(SchedulerUtils.ioToMain())

    fun takePhoto(): Observable<M8BaseResponse<Any>> =
        ApiClient.getService().takePhoto().compose(SchedulerUtils.ioToMain())

    /**
     * Sends the same request type as fetchFileList, but the body stays a raw String for the caller
     * to parse, where fetchFileList yields an M8FileInfo array.
     */
    fun fetchFileListJson(type: Int): Observable<M8BaseResponse<String>> =
        ApiClient.getService().getFileListJson(type).compose(SchedulerUtils.ioToMain())

    fun fetchFileList(type: Int): Observable<M8BaseResponse<Array<M8FileInfo>>> =
        ApiClient.getService().getFileList(type).compose(SchedulerUtils.ioToMain())

    /** The app server asks the camera (over its mobile link) for a photo of channel; the answer is the alarm it made. */
    fun takeRemotePhoto(deviceId: Int, channel: Channel, coordinateType: CoordinateType): Observable<BaseResponse<AlarmMessage>> =
        RetrofitManager.service.sendSnapshot(deviceId, channel.number, coordinateType.type).compose(SchedulerUtils.ioToMain())
}
