/*
 * Holds version, patch and board strings plus an integer project id.
 */
package com.valtelio.breakthrough.pojo.m2

data class M2FirewareVersionInfo(
    val version: String,
    val patch: String,
    val board: String,
    val projectId: Int
)
