/*
 * Numeric error categories that ExceptionHandle assigns; @JvmField exposes them to Java as static
 * fields.
 */
package com.valtelio.breakthrough.network.exception

object ErrorStatus {
    @JvmField
    val UNKNOWN_ERROR = 1002  // 未知错误
    @JvmField
    val SERVER_ERROR = 1003   // 服务器错误
    @JvmField
    val NETWORK_ERROR = 1004  // 网络错误
    @JvmField
    val API_ERROR = 1005      // API错误
}
