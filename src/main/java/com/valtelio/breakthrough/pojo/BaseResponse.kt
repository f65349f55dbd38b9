/*
 * Generic response envelope; covariant out T lets BaseResponse<Child> pass as
 * BaseResponse<Parent>.
 */
package com.valtelio.breakthrough.pojo

data class BaseResponse <out T>(
        val status: Int,
        val msg: String,
        val subMsg: String?,
        val data: T
)
