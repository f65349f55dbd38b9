/*
 * Version record whose four fields are all nullable and may be absent.
 */
package com.valtelio.breakthrough.pojo

data class AppVersion(
        val desc: String?,
        val url: String?,
        val versionCode: Int?,
        val versionName: String?
)
