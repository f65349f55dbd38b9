/*
 * Maps a thrown error to a user-facing message and an ErrorStatus category by testing its type
 * against a fixed chain of checks. The result is also stored in shared companion fields, so
 * errorCode and errorMsg hold only the latest call's outcome for every caller.
 */
package com.valtelio.breakthrough.network.exception

import com.google.gson.JsonParseException
import org.json.JSONException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

class ExceptionHandle {
    companion object {

        /**
         * Overwritten on each handleException call; the initial values apply only before the first
         * call.
         */
        var errorCode: Int = ErrorStatus.UNKNOWN_ERROR
        var errorMsg: String = "网络异常，请稍后重试"

        fun handleException(e: Throwable): String {
            e.printStackTrace()

            //是否是服务器请求数据异常  1.是否请求超时， 2请求参数异常 3服务器返回数据异常 4.域名无法解析
            if (e is SocketTimeoutException) {
                errorMsg = "服务器连接超时"
                errorCode = ErrorStatus.NETWORK_ERROR
            } else if (e is ConnectException) {
                errorMsg = "服务器连接异常"
                errorCode = ErrorStatus.NETWORK_ERROR
            } else if (e is JsonParseException || e is JSONException || e is ParseException) {
                errorMsg = "数据解析异常"
                errorCode = ErrorStatus.SERVER_ERROR
            } else if (e is ApiException) {
                //API异常
                errorMsg = e.msg.toString()
                errorCode = ErrorStatus.API_ERROR
            } else if (e is UnknownHostException) { //找不到服务器情况
                //域名解析错误
                errorMsg = "服务器连接异常，请检查手机网络"
                errorCode = ErrorStatus.NETWORK_ERROR
            } else if (e is IllegalArgumentException) {
                //参数错误
                errorMsg = "参数错误"
                errorCode = ErrorStatus.SERVER_ERROR
            } else {
                errorMsg = "未知错误，可能抛锚了吧~"
                errorCode = ErrorStatus.UNKNOWN_ERROR
            }

            return errorMsg
        }
    }
}
