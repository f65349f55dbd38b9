/*
 * Pairs an integer command code with an integer value; both are read-only.
 */
package com.valtelio.breakthrough.pojo.m2

data class M2SetRsp(
    val Cmd: Int,
    val Value: Int,
)
