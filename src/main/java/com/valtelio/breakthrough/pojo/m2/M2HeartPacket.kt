/*
 * Carries only a command id, kept as a String rather than Int.
 */
package com.valtelio.breakthrough.pojo.m2

data class M2HeartPacket(
    val cmd_id: String
)
