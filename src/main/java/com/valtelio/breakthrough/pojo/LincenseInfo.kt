/*
 * Immutable pair of nullable license strings, so either one may be absent.
 */
package com.valtelio.breakthrough.pojo

data class LincenseInfo(val licenseNumber: String?, val licenseCode: String?)
