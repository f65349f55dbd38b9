package app.request

import com.valtelio.breakthrough.pojo.m2.M2DeviceInfo
import com.valtelio.breakthrough.pojo.m2.M2SdInfo
import com.valtelio.breakthrough.pojo.m2.M2SetRsp
import com.valtelio.breakthrough.pojo.m2.M2VersionInfo
import io.reactivex.Observable
import kb.f_2
import kb.o_2
import kb.p_2
import kb.t_2
import okhttp3.RequestBody

/**
 * All three getters hit one path and differ only in the response type. Callers pair each with its
 * own cmd (2001, 2002, 2004), so a mismatched cmd and getter parse the wrong shape.
 */
interface M2DeviceService {
    // GET
    @f_2("api/getdeviceinfo/")
    fun getDeviceInfo(@t_2("custom") custom: Int, @t_2("cmd") cmd: Int): Observable<M2DeviceInfo>

    @f_2("api/getdeviceinfo/")
    fun getVersionInfo(@t_2("custom") custom: Int, @t_2("cmd") cmd: Int): Observable<M2VersionInfo>

    @f_2("api/getdeviceinfo/")
    fun getSdInfo(@t_2("custom") custom: Int, @t_2("cmd") cmd: Int): Observable<M2SdInfo>

    //POST
    @o_2("api/setdeviceinfo/")
    fun setDeviceString(@t_2("custom") custom: Int, @t_2("cmd") cmd: Int, @t_2("str") str: String): Observable<M2SetRsp>

    @o_2("api/setdeviceinfo/")
    fun setDeviceParam(@t_2("custom") custom: Int, @t_2("cmd") cmd: Int, @t_2("par") par: Int): Observable<M2SetRsp>

    /**
     * Sends an Int under the same "str" key that setDeviceString uses for text.
     */
    @o_2("api/setdeviceinfo/")
    fun setDeviceInt(@t_2("custom") custom: Int, @t_2("cmd") cmd: Int, @t_2("str") str: Int): Observable<M2SetRsp>

    /**
     * The name parameter is sent under the "file" key.
     */
    @o_2("api/setdeviceinfo/")
    fun setFileInfo(@t_2("custom") custom: Int, @t_2("cmd") cmd: Int, @t_2("md5") md5: String, @t_2("reason") reason: String, @t_2("file") name: String): Observable<M2SetRsp>

    //Any
    @p_2("upload")
    fun uploadFile(@t_2("file") fileName: String, @kb.a_2 body: RequestBody): Observable<Any>
}
