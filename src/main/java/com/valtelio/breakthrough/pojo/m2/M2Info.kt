package com.valtelio.breakthrough.pojo.m2

/**
 * Pairs a command number with a status; only status can change later.
 */
data class M2Info(
    val cmd: Int,
    var status: Int
)
