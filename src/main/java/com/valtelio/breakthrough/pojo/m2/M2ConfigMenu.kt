/*
 * Wraps a list of M2Menu entries, each carrying its own options.
 */
package com.valtelio.breakthrough.pojo.m2

data class M2ConfigMenu(
    val Menu: List<M2Menu>
)
