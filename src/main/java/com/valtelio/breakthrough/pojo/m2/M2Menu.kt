package com.valtelio.breakthrough.pojo.m2

/**
 * One menu: a command number, a name and its M2ChildMenu options.
 */
data class M2Menu(
    val Cmd: Int,
    val MenuList: List<M2ChildMenu>,
    val Name: String
)
