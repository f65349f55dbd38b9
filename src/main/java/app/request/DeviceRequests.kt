/*
 * Wraps device calls on ApiClient.apiService, plus one announcement call on
 * RetrofitManager.service, as Observables. Each one passes through SchedulerUtils.ioToMain before
 * it is returned. Every device call except uploadFile sends custom = 1 and a numeric cmd that
 * selects the operation. The fetchInfo and fetchConfig methods use fixed cmds with par 0, while
 * the setters forward a caller's int or strings.
 */
package app.request

import com.valtelio.breakthrough.network.retrofit.RetrofitManager
import com.valtelio.breakthrough.network.rx.scheduler.SchedulerUtils
import com.valtelio.breakthrough.pojo.AnnouncementInfo
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.m2.M2DeviceInfo
import com.valtelio.breakthrough.pojo.m2.M2SdInfo
import com.valtelio.breakthrough.pojo.m2.M2SetRsp
import com.valtelio.breakthrough.pojo.m2.M2VersionInfo
import io.reactivex.Observable
import net.ellazo.ApiClient
import okhttp3.RequestBody

object DeviceRequests {

    fun fetchInfo2001(): Observable<M2VersionInfo> =
        ApiClient.apiService.getVersionInfo(1, 2001)
            .compose(SchedulerUtils.ioToMain())

    fun fetchInfo2002(): Observable<M2DeviceInfo> =
        ApiClient.apiService.getDeviceInfo(1, 2002)
            .compose(SchedulerUtils.ioToMain())

    fun fetchInfo2004(): Observable<M2SdInfo> =
        ApiClient.apiService.getSdInfo(1, 2004)
            .compose(SchedulerUtils.ioToMain())

    /**
     * Each of these set-style reads sends only its cmd with par fixed at 0, and the answer comes
     * back as M2SetRsp.
     */
    fun fetchInfo1011(): Observable<M2SetRsp> =
        ApiClient.apiService.setDeviceParam(1, 1011, 0)
            .compose(SchedulerUtils.ioToMain())

    fun fetchInfo1010(): Observable<M2SetRsp> =
        ApiClient.apiService.setDeviceParam(1, 1010, 0)
            .compose(SchedulerUtils.ioToMain())

    /**
     * This is the general form of the par setters, with cmd and par passed through unchanged; for
     * example, fetchPage(1011, 0) sends the same request as fetchInfo1011.
     */
    fun fetchPage(cmd: Int, par: Int): Observable<M2SetRsp> =
        ApiClient.apiService.setDeviceParam(1, cmd, par)
            .compose(SchedulerUtils.ioToMain())

    /**
     * The path string goes out as the str query value under cmd 4003.
     */
    fun fetchByPath(path: String): Observable<M2SetRsp> =
        ApiClient.apiService.setDeviceString(1, 4003, path)
            .compose(SchedulerUtils.ioToMain())

    fun fetchAnnouncements(): Observable<BaseResponse<List<AnnouncementInfo>>> =
        RetrofitManager.service.getAnnouncementInfoList()
            .compose(SchedulerUtils.ioToMain())

    /**
     * Under cmd 3032 the three strings go out as the md5, reason and file query parameters, in
     * that order of arguments.
     */
    fun uploadFileReport(fileMd5: String, reason: String, fileName: String): Observable<M2SetRsp> =
        ApiClient.apiService.setFileInfo(1, 3032, fileMd5, reason, fileName)
            .compose(SchedulerUtils.ioToMain())

    /**
     * Unlike every other call here, it sends no custom or cmd, the data travels in the body, and
     * the reply is left untyped as Any.
     */
    fun uploadFile(fileName: String, body: RequestBody): Observable<Any> =
        ApiClient.apiService.uploadFile(fileName, body)
            .compose(SchedulerUtils.ioToMain())

    fun setConfig1100(value: Int): Observable<M2SetRsp> =
        ApiClient.apiService.setDeviceParam(1, 1100, value)
            .compose(SchedulerUtils.ioToMain())

    /**
     * This goes through setDeviceInt, so the value is sent under the str key, whereas
     * setConfig1100 sends its value as par.
     */
    fun setConfig1102(value: Int): Observable<M2SetRsp> =
        ApiClient.apiService.setDeviceInt(1, 1102, value)
            .compose(SchedulerUtils.ioToMain())

    fun fetchConfig1101(): Observable<M2SetRsp> =
        ApiClient.apiService.setDeviceParam(1, 1101, 0)
            .compose(SchedulerUtils.ioToMain())
}
