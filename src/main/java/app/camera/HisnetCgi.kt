/*
 * Builds the relative request paths for the camera's hisnet CGI commands and reads that camera's
 * plain-text replies, with no state of its own. Each builder returns a path under
 * "/cgi-bin/hisnet/", and most string arguments pass through encode2 first, while numeric
 * arguments go in as they are. On the reply side, isSuccess and extractAttr are plain text checks,
 * and parseValue and parseCapabilityList both rest on extractAttr.
 */
package app.camera

import java.net.URLEncoder

object HisnetCgi {
    /**
     * The check is case-sensitive, so a reply with only "success" in lowercase gives false, and a
     * null reply also gives false.
     */
    fun isSuccess(resp: String?): Boolean = resp?.contains("Success", ignoreCase = false) == true
    /**
     * The check ignores case; extractAttr uses it to treat any reply that mentions SvrFuncResult
     * as having no value.
     */
    fun isSvrFuncResult(resp: String?): Boolean = resp?.contains("SvrFuncResult", ignoreCase = true) == true

    /**
     * This is form encoding, so a space becomes "+" and not "%20".
     */
    fun encode2(s: String) = URLEncoder.encode(s, "UTF-8")

    // Reads the quoted value of `attr` from a CGI response; null for blank or error responses.
    fun extractAttr(resp: String?, attr: String = "value"): String? {
        if (resp.isNullOrBlank() || isSvrFuncResult(resp)) return null
        // Only the first match counts. For example, `var value="1080P";` gives "1080P", an empty
        // `value=""` gives "" and not null, and a reply without the attribute gives null.
        return Regex("$attr=\"([^\"]*)\"").find(resp)?.groupValues?.getOrNull(1)
    }

    // The "value" attribute, as the get*param commands answer it.
    fun parseValue(resp: String?): String? = extractAttr(resp)

    fun parseCapabilityList(resp: String?): List<String> {
        // A missing attribute or an error reply becomes "", which the steps below turn into an
        // empty list.
        val caps = extractAttr(resp, "capability").orEmpty()
        // For example, capability="720P, 1080P,,4K" gives [720P, 1080P, 4K], because pieces are
        // trimmed and blank ones are dropped.
        return caps.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }

    fun buildCheckConnect(ip: String) = "/cgi-bin/hisnet/checkconnect.cgi?&-ip=${encode2(ip)}"

    fun buildCheckUpgradePktInfo(model: String, softVersion: String, pktLen: Long) =
        "/cgi-bin/hisnet/checkupgradepktinfo.cgi?&-model=${encode2(model)}&-softversion=${encode2(softVersion)}&-pktlen=${pktLen}"

    fun buildDeleteFile(name: String) = "/cgi-bin/hisnet/deletefile.cgi?&-name=$name"

    fun buildGetCamChannel(camId: Int) = "/cgi-bin/hisnet/getcamchnl.cgi?&-camid=$camId"

    fun buildGetCamNum() = "/cgi-bin/hisnet/getcamnum.cgi?"

    fun buildGetCamParam(type: String) = "/cgi-bin/hisnet/getcamparam.cgi?&-workmode=NORM_REC&-type=${encode2(type)}"

    fun buildGetCamParamCapability(type: String) = "/cgi-bin/hisnet/getcamparamcapability.cgi?&-workmode=NORM_REC&-type=${encode2(type)}"

    fun buildGetCommParam(type: String) = "/cgi-bin/hisnet/getcommparam.cgi?&-type=${encode2(type)}"

    fun buildGetCommParamCapability(type: String) = "/cgi-bin/hisnet/getcommparamcapability.cgi?&-type=${encode2(type)}"

    fun buildGetDeviceAttr() = "/cgi-bin/hisnet/getdeviceattr.cgi?"

    fun buildGetDirCapability() = "/cgi-bin/hisnet/getdircapability.cgi?"

    fun buildGetDirFileCount(dir: String) = "/cgi-bin/hisnet/getdirfilecount.cgi?&-dir=${encode2(dir)}"

    /**
     * start and end go in as decimal text, to pick a range of the directory's file list.
     */
    fun buildGetDirFileList(dir: String, start: Int, end: Int) = "/cgi-bin/hisnet/getdirfilelist.cgi?&-dir=${encode2(dir)}&-start=$start&-end=$end"

    fun buildGetSdStatus() = "/cgi-bin/hisnet/getsdstatus.cgi?"

    fun buildGetWifi() = "/cgi-bin/hisnet/getwifi.cgi?"

    fun buildGetWorkState() = "/cgi-bin/hisnet/getworkstate.cgi?"

    fun buildRegisterClient(ip: String) =
        "/cgi-bin/hisnet/client.cgi?&-operation=register&-ip=${encode2(ip)}"

    fun buildReset() = "/cgi-bin/hisnet/reset.cgi?"
    /**
     * The format command is a bare flag with no value.
     */
    fun buildSdFormat() = "/cgi-bin/hisnet/sdcommand.cgi?&-format"

    fun buildSetCamParam(type: String, value: String) = "/cgi-bin/hisnet/setcamparam.cgi?&-workmode=NORM_REC&-type=${encode2(type)}&-value=${encode2(value)}"

    fun buildSetCommParam(type: String, value: String) = "/cgi-bin/hisnet/setcommparam.cgi?&-type=${encode2(type)}&-value=${encode2(value)}"

    fun buildSetSysTime(value: String) = "/cgi-bin/hisnet/setsystime.cgi?&-time=${encode2(value)}"

    fun buildSetWifi(wifiSsid: String, wifiKey: String) = "/cgi-bin/hisnet/setwifi.cgi?&-wifissid=${encode2(wifiSsid)}&-wifikey=${encode2(wifiKey)}"

    fun buildUnregisterClient(ip: String) =
        "/cgi-bin/hisnet/client.cgi?&-operation=unregister&-ip=${encode2(ip)}"

    fun buildWorkModeCmd(cmd: String) = "/cgi-bin/hisnet/workmodecmd.cgi?&-cmd=${encode2(cmd)}"
}
