/*
 * Wraps a single integer record status under the field RecodStatus.
 */
package com.valtelio.breakthrough.pojo.m2

data class M2RecordSt(
    val RecodStatus: Int
)
