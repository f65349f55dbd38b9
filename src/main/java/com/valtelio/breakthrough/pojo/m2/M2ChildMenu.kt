/*
 * One menu option, identified by a string Id and integer Index.
 */
package com.valtelio.breakthrough.pojo.m2

data class M2ChildMenu(
    val Id: String,
    val Index: Int
)
