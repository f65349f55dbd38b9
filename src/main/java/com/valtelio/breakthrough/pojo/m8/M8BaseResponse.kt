/*
 * Generic response envelope holding a numeric code and a message alongside a payload of type T.
 */
package com.valtelio.breakthrough.pojo.m8

data class M8BaseResponse<out T>(
  val code: Int,
  val msg: String,
  val data: T,
)
