/*
 * Pairs a non-null type string with a non-null URL string.
 */
package com.valtelio.breakthrough.pojo

data class UseManualInfo(val type: String,val url: String)
