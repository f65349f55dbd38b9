/*
 * Reports storage capacity, disk status and free space as plain integers.
 */
package com.valtelio.breakthrough.pojo.m2

data class M2SdInfo(
    val capacity: Int, // 总空间
    val disk_status: Int,
    val free_space: Int // 剩余空间
)
