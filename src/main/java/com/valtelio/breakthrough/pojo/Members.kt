/*
 * Immutable name, role and icon URL record; every field may be null.
 */
package com.valtelio.breakthrough.pojo

data class Members(
    val name:String?,
    val role:String?,
    val iconUrl:String?
)
